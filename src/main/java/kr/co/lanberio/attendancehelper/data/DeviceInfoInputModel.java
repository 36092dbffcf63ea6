/*
 * Request pairing the device ID with a phone number for device registration; RS adds nothing to
 * the base response.
 */
package kr.co.lanberio.attendancehelper.data;

import com.google.gson.annotations.Expose;

public class DeviceInfoInputModel {
    public static class RS extends BaseResponseModel {

    }

    public static class RQ {
        @Expose
        public String jsDeviceID;
        @Expose
        public String jsHP;

        public RQ(String jsDeviceID, String jsHP) {
            this.jsDeviceID = jsDeviceID;
            this.jsHP = jsHP;
        }
    }
}
