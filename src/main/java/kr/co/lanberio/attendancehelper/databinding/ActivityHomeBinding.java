/*
 * View binding for activity_home. inflate builds the layout with no parent, and the constructor
 * looks up the toolbar, drawer and navigation view once, so callers use typed fields. getRoot()
 * returns the view to pass to setContentView.
 */
package kr.co.lanberio.attendancehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;

import kr.co.lanberio.attendancehelper.R;

/**
 * View binding of activity_home.xml.
 */
public final class ActivityHomeBinding {
    private final View root;
    public final Toolbar toolbar;
    public final DrawerLayout drawer;
    public final NavigationView mainDrawerView;

    private ActivityHomeBinding(View root) {
        this.root = root;
        // findViewById returns null for an id absent from the layout, and the field is then null.
        toolbar = root.findViewById(R.id.toolbar);
        drawer = root.findViewById(R.id.drawer);
        mainDrawerView = root.findViewById(R.id.main_drawer_view);
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is returned detached and its layout params from the XML
        // apply only once it is attached.
        return new ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null, false));
    }

    public View getRoot() {
        return root;
    }
}
