/*
 * Callbacks for an HTTP request's outcome: parsed JSON on success, response code on failure.
 */
package kr.co.lanberio.attendancehelper.interfaces;

import com.google.gson.JsonObject;

public interface IHTTPListener {
    void onSuccess(int statusCode, String message, JsonObject data, Object obj);
    void onFail(int responseCode);
}
