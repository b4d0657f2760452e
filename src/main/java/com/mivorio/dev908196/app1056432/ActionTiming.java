/*
 * Plain int codes for the moment an interstitial runs its action; AdsTest checks that each code
 * runs the action exactly once.
 */
package com.mivorio.dev908196.app1056432;

/**
 * When an interstitial runs the action it was shown with; see InterstitialHelperBase.showWithAction.
 */
public final class ActionTiming {
    public static final int IMMEDIATELY = 0;
    public static final int ON_SHOWN = 1;
    public static final int ON_SHOWN_OR_DISMISSED = 2;
    public static final int AFTER_SHOW = 3;

    private ActionTiming() {
    }
}
