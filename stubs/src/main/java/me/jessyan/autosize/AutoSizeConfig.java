// Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize, not served): holds the options the app sets.
package me.jessyan.autosize;

import android.content.Context;

/** The adaptation options; they are kept only, since this stand-in changes no density. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    volatile Context mContext;
    private volatile boolean mCustomFragment;
    private volatile boolean mExcludeFontScale;
    private volatile boolean mUseDeviceSize;
    private volatile onAdaptListener mOnAdaptListener;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        mCustomFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        mExcludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        mOnAdaptListener = listener;
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        mUseDeviceSize = useDeviceSize;
        return this;
    }
}
