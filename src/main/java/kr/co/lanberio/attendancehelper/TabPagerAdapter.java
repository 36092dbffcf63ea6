package kr.co.lanberio.attendancehelper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * The pager asks for a new fragment whenever it makes a page again. Only positions 0 and 1 are
     * valid.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return position == 0 ? new OneFragment() : new TwoFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
