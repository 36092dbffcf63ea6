package kr.co.lanberio.attendancehelper;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppBridge {
    // 컨텍스트 저장용 멤버 변수
    Context mContext;

    // 인터페이스 생성자를 통해 컨텍스트 객체 얻기
    WebAppBridge(Context c) {
        mContext = c;
    }

    /**
     * Assumes mContext is a WorkerRegistrationActivity; any other context throws
     * ClassCastException.
     */
    @JavascriptInterface
    public void successJoin(String phone) {
        ((WorkerRegistrationActivity)mContext).putWorkerDevice(phone);
    }
}
