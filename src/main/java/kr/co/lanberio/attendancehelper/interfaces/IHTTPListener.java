package kr.co.lanberio.attendancehelper.interfaces;

import com.google.gson.JsonObject;

public interface IHTTPListener {
    void onSuccess(int responseCode, String taskID, JsonObject response, Object data);
    /**
     * Failure passes only the status code, with no response body.
     */
    void onFail(int responseCode);
}
