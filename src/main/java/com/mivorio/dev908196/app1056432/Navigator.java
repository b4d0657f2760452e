/*
 * The one static entry point for moving between screens; the current screen decides whether an
 * interstitial comes before the start.
 */
package com.mivorio.dev908196.app1056432;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    /**
     * Starts the intent, after an interstitial when the screen asks for one; the interstitial runs
     * the start whether or not it has an ad.
     */
    public static void navigate(final Activity activity, final Intent intent) {
        InterstitialHelperBase interstitial = AdLoader.getInterstitial();
        // Only MivorioActivity screens can ask for an interstitial; a null interstitial or any
        // other activity starts the intent at once.
        if (interstitial != null && activity instanceof MivorioActivity
                && ((MivorioActivity) activity).shouldShowInterstitial()) {
            interstitial.showWithAction(new Runnable() {
                @Override
                public void run() {
                    // The activity and intent are captured, so the start happens whenever the
                    // interstitial decides to run its action.
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }
}
