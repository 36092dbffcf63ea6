/*
 * Request and response shapes for clock-out: an integer overtime value and two survey answer
 * strings, with a response that adds no fields to the base response model.
 */
package kr.co.lanberio.attendancehelper.data;

import com.google.gson.annotations.Expose;

/**
 * 퇴근 처리 Model
 */
public class OffWorkInputModel {
    public static class RS extends BaseResponseModel {

    }

    public static class RQ {
        @Expose
        public int overTime;
        @Expose
        public String overTimeConfirm; //연장근로확인설문조사
        @Expose
        public String offWorkConfirm; //퇴근확인설문조사

        public RQ(int overTime, String overTimeConfirm, String offWorkConfirm) {
            this.overTime = overTime;
            this.overTimeConfirm = overTimeConfirm;
            this.offWorkConfirm = offWorkConfirm;
        }
    }


}
