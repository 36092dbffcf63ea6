package kr.co.lanberio.attendancehelper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * Each fragment is created once and returned again for its position. Only positions 0 and 1
     * are valid, and the tab count follows the array length.
     */
    Fragment[] fragments = {
            new OneFragment(),
            new TwoFragment()};

    public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
