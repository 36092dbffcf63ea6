package kr.co.lanberio.attendancehelper;

/**
 * Shows the help page in a WebView.
 */
public class HelpActivity extends InformActivity {
    public HelpActivity() {
        layout = R.layout.activity_help;
        title = "도움말";
        url = "https://www.attendance.example/webapp/help/";
    }
}
