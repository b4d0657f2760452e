// Stand-in of the ad network's loader: the ad network is not part of this project and is not
// rebuilt here (see README.md). It never has an ad: banners leave their layout empty and the
// interstitial is never available, so every action goes on at once.
package com.mivorio.dev908196.app1056432;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private static InterstitialHelperBase interstitial;

    private AdLoader() {
    }

    public static void showBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }

    /**
     * Sets up the app's interstitial once; later calls keep it.
     */
    public static void init() {
        if (interstitial == null) {
            interstitial = new NoAdInterstitial(MivorioApplication.getInstance());
            interstitial.load();
        }
    }

    public static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    public static void onInterstitialFinished() {
        if (interstitial != null) {
            interstitial.load();
        }
    }
}
