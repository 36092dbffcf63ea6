/*
 * Request carrying a single integer last work centre value; its response adds no fields to the
 * base response model.
 */
package kr.co.lanberio.attendancehelper.data;

import com.google.gson.annotations.Expose;

public class LastWorkCenterModel {
    public static class RS extends BaseResponseModel {

    }

    public static class RQ {
        @Expose
        public int lastWorkCenter;

        public RQ(int lastWorkCenter) {

            this.lastWorkCenter = lastWorkCenter;
        }
    }
}
