/*
 * Reuses CustomBootstrapStyle with the sub_btn_* colour resources for fill and edge in each state;
 * the text colours stay the ones the parent constructor fixes.
 */
package kr.co.lanberio.attendancehelper;

import android.content.Context;

/**
 * Colours of the home screen's secondary buttons (sub_btn_*).
 */
public class SubBootstrapStyle extends CustomBootstrapStyle {
    public SubBootstrapStyle(Context context) {
        super(context, R.color.sub_btn_default_fill, R.color.sub_btn_default_edge, R.color.sub_btn_active_fill,
                R.color.sub_btn_active_edge, R.color.sub_btn_disabled_fill, R.color.sub_btn_disabled_edge);
    }
}
