/*
 * Holds a status string and a raw JSON worker object together.
 */
package kr.co.lanberio.attendancehelper;

import com.google.gson.JsonObject;

class WorkerModel {
    public String status;
    public JsonObject worker;
}
