/*
 * Robolectric tests of the ad plumbing. They check that no screen adds a banner or asks for an
 * interstitial, that each ActionTiming code runs the action exactly once at its event, and that
 * the stored event count counts down and refills. They also check that a paused-audio broadcast
 * clears the audioPaused flag. ShownInterstitial reports a loaded, ready ad with a chosen timing,
 * so the test can drive the shown and dismissed events by hand.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial whose ad is there, shown with the given timing. */
    private static final class ShownInterstitial extends InterstitialHelperBase {
        /**
         * getState hands this ActionTiming code back to InterstitialHelperBase.
         */
        private final int timing;

        ShownInterstitial(int timing) {
            super(RuntimeEnvironment.getApplication());
            this.timing = timing;
        }

        @Override protected int getState() { return timing; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean isAvailable() { return true; }
        @Override protected boolean isReady() { return true; }
        @Override protected void load() { }
        /**
         * Returns true without opening any window, so showWithAction goes ahead as if an ad had
         * shown.
         */
        @Override protected boolean showAd(Activity activity) { return true; }
    }

    private static int adViews(Activity activity) {
        // Counts the children of the banner container; zero means no ad view was added.
        return ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount();
    }

    @Test
    public void noScreenShowsAnAdAndNavigationGoesOnAtOnce() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        Gallery223507 index = Robolectric.buildActivity(Gallery223507.class).setup().get();
        Gallery223507_Content viewer = Robolectric.buildActivity(Gallery223507_Content.class).setup().get();
        assertEquals(0, adViews(dashboard) + adViews(index) + adViews(viewer));
        assertFalse(index.shouldShowInterstitial());
        assertFalse(viewer.shouldShowInterstitial());

        // The app's interstitial never has an ad, so it runs the action at once, and once.
        AtomicInteger runs = new AtomicInteger();
        // False because no ad was shown; the action has already run, and the handleShown that
        // follows must not run it again.
        assertFalse(AdLoader.getInterstitial().showWithAction(runs::incrementAndGet));
        AdLoader.getInterstitial().handleShown();
        assertEquals(1, runs.get());
    }

    @Test
    public void anActionRunsOnceAtTheMomentItsTimingNames() {
        int[] atOnce = {ActionTiming.IMMEDIATELY, ActionTiming.AFTER_SHOW};
        // Both codes must have run the action exactly once by the end of showWithAction, shown and
        // dismissed.
        for (int timing : atOnce) {
            AtomicInteger runs = new AtomicInteger();
            InterstitialHelperBase interstitial = new ShownInterstitial(timing);
            assertTrue(interstitial.showWithAction(runs::incrementAndGet));
            interstitial.handleShown();
            interstitial.handleDismissed();
            assertEquals(1, runs.get());
        }

        AtomicInteger runs = new AtomicInteger();
        InterstitialHelperBase onShown = new ShownInterstitial(ActionTiming.ON_SHOWN);
        onShown.showWithAction(runs::incrementAndGet);
        // Dismissal alone does not fire an ON_SHOWN action.
        onShown.handleDismissed();
        assertEquals(0, runs.get());
        onShown.handleShown();
        // A second shown event must not repeat it.
        onShown.handleShown();
        assertEquals(1, runs.get());

        InterstitialHelperBase either = new ShownInterstitial(ActionTiming.ON_SHOWN_OR_DISMISSED);
        // runs carries over from the ON_SHOWN case, so the expected count goes from 1 to 2; the
        // dismissal fires the action and the later shown event does not.
        either.showWithAction(runs::incrementAndGet);
        assertEquals(1, runs.get());
        either.handleDismissed();
        either.handleShown();
        assertEquals(2, runs.get());
    }

    @Test
    public void anInterstitialIsDueEachTimeTheStoredEventCountRunsOut() {
        Context context = RuntimeEnvironment.getApplication();
        // Twenty draws check the range and that each draw is also what the prefs now hold.
        for (int i = 0; i < 20; i++) {
            int stored = InterstitialHelperBase.randomizeEventCount(context);
            assertTrue(stored >= 2 && stored <= 4);
            assertEquals(stored, context.getSharedPreferences("com.mivorio.dev908196.app1056432.interstitial",
                    Context.MODE_PRIVATE).getInt("interstitialAdEventCount", 0));
        }

        MivorioActivity.InterstitialTracker tracker = new MivorioActivity.InterstitialTracker();
        // Starting at 2: "none" leaves it alone, then 2 to 1 gives false, 1 to 0 gives true with a
        // refill, and the refill is at least 2, so the next call gives false.
        InterstitialHelperBase.saveEventCount(context, 2);
        assertFalse(tracker.shouldShow(context, "none"));
        assertFalse(tracker.shouldShow(context, "interstitial"));
        assertTrue(tracker.shouldShow(context, "interstitial"));
        assertFalse(tracker.shouldShow(context, "interstitial"));
    }

    @Test
    public void aPausedAudioBroadcastIsTakenWhileAudioIsPaused() {
        // The dashboard is set up first, so something is listening when the broadcast is sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Set by hand so that the test can see the receiver clear it.
        InterstitialHelperBase.audioPaused = true;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("").putExtra("", AudioService.State.Paused.name()));
        // LocalBroadcastManager delivers through the main looper, which must be idled before the
        // flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
