/*
 * The launcher screen, built on DashboardActivity; it only overrides two hooks and inherits
 * everything else.
 */
package com.mivorio.dev908196.app1056432;

/**
 * The launcher: the dashboard with its action bar and without banners (the app's ad mode is "none").
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }
}
