/*
 * Fragment whose constructor hands fragment_one to the Fragment base to inflate; nothing else.
 */
package kr.co.lanberio.attendancehelper;

import androidx.fragment.app.Fragment;

/**
 * Tab 0 of MyPageActivity.
 */
public class OneFragment extends Fragment {
    public OneFragment() {
        super(R.layout.fragment_one);
    }
}
