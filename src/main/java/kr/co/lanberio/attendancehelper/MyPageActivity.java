/*
 * Hosts a two-tab pager. TabPagerAdapter supplies the fragment for each page, and
 * TabLayoutMediator links the pager to the tab strip, labelling each tab from arrTabMenu by
 * position. The toolbar's up button finishes the activity, as on the other screens.
 */
package kr.co.lanberio.attendancehelper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Objects;

import kr.co.lanberio.attendancehelper.databinding.ActivityMyPageBinding;

public class MyPageActivity extends AppCompatActivity {
    private static final String TAG = "MyPageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 화면 안꺼지도록 하기
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ActivityMyPageBinding binding = ActivityMyPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // setSupportActionBar above installs the toolbar, so the action bar is present here and
        // the later unchecked calls rely on that.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);

        //Android Back button 활성화
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("마이 페이지");

        // 구직자 아이디를 전달받음 (사용되지 않음)
        getIntent().getIntExtra("workerId", 0);

        // 2개 탭: 근무 현황, 내 정보 확인
        String[] arrTabMenu = {"근무 현황", "내 정보 확인"};

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager2 = findViewById(R.id.pager);
        // The adapter has to be set before attach() below, since the mediator reads it to know how
        // many tabs to create.
        viewPager2.setAdapter(new TabPagerAdapter(this));

        // attach() makes one tab per adapter item (two here), so arrTabMenu needs at least as many
        // entries as getItemCount returns, or the lookup below goes out of bounds.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // A fresh TextView replaces the tab's default label, so its text takes plain
                // TextView styling rather than the TabLayout text appearance.
                TextView tabTextView = new TextView(MyPageActivity.this);
                tabTextView.setText(arrTabMenu[position]);
                tab.setCustomView(tabTextView);
            }
        }).attach();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The up arrow sends android.R.id.home; finishing returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so keys behave as in the base activity.
        return super.onKeyDown(keyCode, event);
    }
}
