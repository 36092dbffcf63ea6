/*
 * Supplies the fill, edge and text colours a Bootstrap button asks for in its default, active and
 * disabled states. The constructor resolves every colour resource once through ContextCompat and
 * keeps the resulting colour ints, so each getter ignores the Context it is passed and returns the
 * stored value. The public constructor uses the custom_* colours. The package-private one lets a
 * subclass pass its own six resource ids, while the text stays white, or black when the button is
 * disabled.
 */
package kr.co.lanberio.attendancehelper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;

/**
 * Colours of the home screen's main buttons (custom_*), white text, dark text when disabled.
 */
public class CustomBootstrapStyle implements BootstrapBrand {
    /**
     * Resolved colour ints, not resource ids; each is set once in the constructor and never
     * changes.
     */
    private final int defaultFill, defaultEdge, activeFill, activeEdge, disabledFill, disabledEdge;
    private final int textColor, disabledTextColor;

    public CustomBootstrapStyle(Context context) {
        this(context, R.color.custom_default_fill, R.color.custom_default_edge, R.color.custom_active_fill,
                R.color.custom_active_edge, R.color.custom_disabled_fill, R.color.custom_disabled_edge);
    }

    /**
     * Each argument is a colour resource id; an id with no matching resource makes
     * ContextCompat.getColor throw while the style is being built.
     */
    CustomBootstrapStyle(Context context, int defaultFill, int defaultEdge, int activeFill, int activeEdge,
                         int disabledFill, int disabledEdge) {
        this.defaultFill = ContextCompat.getColor(context, defaultFill);
        this.defaultEdge = ContextCompat.getColor(context, defaultEdge);
        this.activeFill = ContextCompat.getColor(context, activeFill);
        this.activeEdge = ContextCompat.getColor(context, activeEdge);
        this.disabledFill = ContextCompat.getColor(context, disabledFill);
        this.disabledEdge = ContextCompat.getColor(context, disabledEdge);
        // Text colours are fixed here rather than passed in, so every subclass shares them.
        this.textColor = ContextCompat.getColor(context, R.color.white);
        this.disabledTextColor = ContextCompat.getColor(context, R.color.black);
    }

    @Override
    public int defaultFill(Context context) {
        return defaultFill;
    }

    @Override
    public int defaultEdge(Context context) {
        return defaultEdge;
    }

    @Override
    public int defaultTextColor(Context context) {
        return textColor;
    }

    @Override
    public int activeFill(Context context) {
        return activeFill;
    }

    @Override
    public int activeEdge(Context context) {
        return activeEdge;
    }

    @Override
    public int activeTextColor(Context context) {
        return textColor;
    }

    @Override
    public int disabledFill(Context context) {
        return disabledFill;
    }

    @Override
    public int disabledEdge(Context context) {
        return disabledEdge;
    }

    @Override
    public int disabledTextColor(Context context) {
        return disabledTextColor;
    }

    /**
     * The brand's single colour is taken to be the default fill.
     */
    @Override
    public int getColor() {
        return defaultFill;
    }
}
