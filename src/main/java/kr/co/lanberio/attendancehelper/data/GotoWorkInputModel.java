/*
 * Request and response shapes for clock-in: RQ carries two integer IDs and two survey or payment
 * strings, serialized by Gson under their field names, and RS adds an integer calory field to the
 * base response.
 */
package kr.co.lanberio.attendancehelper.data;

import com.google.gson.annotations.Expose;

/**
 * 출근 처리 Model
 */
public class GotoWorkInputModel {
    public static class RS extends BaseResponseModel {
        @Expose
        public int calory;
    }

    public static class RQ {
        @Expose
        public int workInfo;
        @Expose
        public int jobSeeker;
        @Expose
        public String gotoWorkConfirm; //출근확인설문조사
        @Expose
        public String paymentType; //환급 지급 유형

        public RQ(int workInfo, int jobSeeker, String gotoWorkConfirm, String paymentType) {
            this.workInfo = workInfo;
            this.jobSeeker = jobSeeker;
            this.gotoWorkConfirm = gotoWorkConfirm;
            this.paymentType = paymentType;
        }
    }
}
