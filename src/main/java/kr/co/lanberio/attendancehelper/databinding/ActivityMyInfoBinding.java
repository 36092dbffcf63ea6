/*
 * View binding for activity_my_info: inflate builds the layout without a parent, the toolbar is
 * looked up once, and getRoot() is what goes to setContentView.
 */
package kr.co.lanberio.attendancehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import kr.co.lanberio.attendancehelper.R;

/**
 * View binding of activity_my_info.xml.
 */
public final class ActivityMyInfoBinding {
    private final View root;
    public final Toolbar toolbar;

    private ActivityMyInfoBinding(View root) {
        this.root = root;
        // Null if the layout has no view with this id.
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static ActivityMyInfoBinding inflate(LayoutInflater inflater) {
        return new ActivityMyInfoBinding(inflater.inflate(R.layout.activity_my_info, null, false));
    }

    public View getRoot() {
        return root;
    }
}
