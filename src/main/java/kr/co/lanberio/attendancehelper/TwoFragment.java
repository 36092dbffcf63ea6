/*
 * Fragment whose constructor hands fragment_two to the Fragment base to inflate; nothing else.
 */
package kr.co.lanberio.attendancehelper;

import androidx.fragment.app.Fragment;

/**
 * Tab 1 of MyPageActivity.
 */
public class TwoFragment extends Fragment {
    public TwoFragment() {
        super(R.layout.fragment_two);
    }
}
