package kr.co.lanberio.attendancehelper;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 서버로 부터 값을 받아오기 위한 프로토콜
 */
 class WorkSchedule {
    // 서버로 부터 전달받을 workInfo list
    public List<JsonObject> workInfo;
    /**
     * Gson fills these fields by JSON key name. Absent keys stay null, or 0 for centerId.
     */
    public String centerName;
    public int centerId;
    public String status;
}
