// Stand-in of the ad network's interstitial: the ad network is not part of this project and is not
// rebuilt here (see README.md). It never loads an ad, so showWithAction runs its action at once.
package com.mivorio.dev908196.app1056432;

import android.app.Activity;
import android.content.Context;

final class NoAdInterstitial extends InterstitialHelperBase {

    NoAdInterstitial(Context context) {
        super(context);
    }

    @Override
    protected int getState() {
        return ActionTiming.ON_SHOWN_OR_DISMISSED;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
