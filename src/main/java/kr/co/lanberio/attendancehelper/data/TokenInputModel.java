/*
 * Request pairing a user phone number and device ID with a Firebase Cloud Messaging token; its
 * response type adds no fields to the base response.
 */
package kr.co.lanberio.attendancehelper.data;

import com.google.gson.annotations.Expose;

/**
 * FCM Token 정보
 */
public class TokenInputModel {
    public static class RS extends BaseResponseModel {

    }

    public static class RQ {
        @Expose
        public String userHP;
        @Expose
        public String jsDeviceID;
        @Expose
        public String fcmToken;

        public RQ(String userHP, String jsDeviceID, String fcmToken) {
            this.userHP = userHP;
            this.jsDeviceID = jsDeviceID;
            this.fcmToken = fcmToken;

        }
    }
}
