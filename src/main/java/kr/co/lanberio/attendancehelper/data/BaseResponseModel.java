package kr.co.lanberio.attendancehelper.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * The fields every reply of the service carries; ApiManager hands them to IHTTPListener.onSuccess.
 */
public class BaseResponseModel {
    @Expose
    public int status;
    @Expose
    public String message;
    @Expose
    public JsonObject data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}
