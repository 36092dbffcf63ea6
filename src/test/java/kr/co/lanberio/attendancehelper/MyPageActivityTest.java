/*
 * Checks that the my-page screen builds two tabs with text titles and sets its action bar title.
 * It also checks that the tab pager adapter makes page 1 as a TwoFragment and makes a new fragment
 * on every call for the same position.
 */
package kr.co.lanberio.attendancehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {
    @Test
    public void showsTwoTabsTitledFromTheMenu() {
        MyPageActivity activity = Robolectric.setupActivity(MyPageActivity.class);
        // The tabs get their custom views from work posted to the main looper, so it is idled
        // before the tabs are read.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("근무 현황", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("내 정보 확인", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals("마이 페이지", activity.getSupportActionBar().getTitle().toString());

        // a page the pager makes again gets a fragment of its own
        TabPagerAdapter pages = new TabPagerAdapter(activity);
        assertEquals(TwoFragment.class, pages.createFragment(1).getClass());
        // Two calls for position 0 must give different objects, so a page that is made again never
        // reuses a fragment that was already handed out.
        assertNotSame(pages.createFragment(0), pages.createFragment(0));
    }
}
