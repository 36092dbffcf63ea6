/*
 * Base screen for pages shown in a WebView: onCreate inflates layout, puts title on the toolbar
 * with an up arrow, and loads url with JavaScript on. A subclass changes these fields in its
 * constructor, which runs before onCreate reads them.
 */
package kr.co.lanberio.attendancehelper;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Shows the notice board page in a WebView.
 */
public class InformActivity extends AppCompatActivity {
    /**
     * The layout, title and page of this screen; HelpActivity gives its own.
     */
    int layout = R.layout.activity_inform;
    String title = "공지사항";
    String url = "https://www.attendance.example/webapp/notice/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        setSupportActionBar(findViewById(R.id.toolbar));
        // requireNonNull fails at once if the toolbar did not become the action bar; the next line
        // relies on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes the screen, returning to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
