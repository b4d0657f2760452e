/*
 * The shared base of the app's screens. onCreate applies a theme picked by isDetailActivity before
 * the superclass call, then asks the subclass for its layout. Subclasses supply setContentLayout
 * and may override the title, subtitle, detail flag and interstitial hooks; setupActionBar reads
 * these hooks but is not called here. InterstitialTracker keeps a countdown of navigation events
 * in shared preferences.
 */
package com.mivorio.dev908196.app1056432;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content layout, action bar and the hooks the screens override.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Counts navigation events in the "<package>.interstitial" prefs and asks for an interstitial
     * each time the stored count runs out.
     */
    public static class InterstitialTracker {

        /**
         * Example from AdsTest: with 2 stored, the first call lowers it to 1, saves it and returns
         * false; the second reaches 0, stores a fresh random count and returns true.
         */
        public boolean shouldShow(Context context, String mode) {
            // The "none" mode returns before the prefs are read, so the stored count is left as it
            // is.
            if ("none".equals(mode)) {
                return false;
            }
            SharedPreferences prefs = context.getSharedPreferences(
                    "com.mivorio.dev908196.app1056432.interstitial", Context.MODE_PRIVATE);
            // With no count stored, a fresh random one is written and used at once; AdsTest shows
            // it falls between 2 and 4.
            int eventCount = prefs.contains("interstitialAdEventCount")
                    ? prefs.getInt("interstitialAdEventCount", 0)
                    : InterstitialHelperBase.randomizeEventCount(context);
            if (--eventCount > 0) {
                InterstitialHelperBase.saveEventCount(context, eventCount);
                return false;
            }
            // The value 0 is never saved; randomizeEventCount writes the next countdown instead.
            InterstitialHelperBase.randomizeEventCount(context);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which builds the window from the theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    protected int getThemeStyle() {
        // Detail screens get the detail theme here and, through setupActionBar, an Up button.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected abstract void setContentLayout();

    /**
     * Section names relative to the package, in dashboard order.
     */
    public String[] getActivityClasses() {
        // OptionsMenuHelper.getContentId and the dashboard tiles both index into this same array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    protected String getActivityType() {
        // Null leaves the action bar with no subtitle.
        return null;
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setSubtitle(getActivityType());
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
        }
    }

    public void refreshAds() {
    }

    protected boolean shouldShowInterstitial() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper handles only Up; every other item falls through to the framework.
        return OptionsMenuHelper.handleItem(this, item) || super.onOptionsItemSelected(item);
    }
}
