/*
 * Base for interstitial-ad helpers. showWithAction stores a Runnable, and the subclass's
 * ActionTiming state decides whether it runs at once, right after the call when no ad is
 * available, or later in handleShown or handleDismissed. Each of these paths also tells AdLoader
 * that the interstitial has finished. Static fields hold one application context, one local
 * broadcast manager and one audio receiver shared by every helper.
 */
package com.mivorio.dev908196.app1056432;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Random;

public abstract class InterstitialHelperBase {
  static boolean audioPaused;
  static AudioItem pendingAudioItem;
  static Context appContext;
  static LocalBroadcastManager broadcastManager;
  static AudioServiceReceiver audioReceiver;
  boolean enabled = true;
  private Runnable pendingAction;

  /**
   * The first interstitial the app sets up registers the one audio receiver, for the action the
   * receiver checks.
   */
  protected InterstitialHelperBase(Context context) {
    if (audioReceiver == null) {
      appContext = context.getApplicationContext();
      broadcastManager = LocalBroadcastManager.getInstance(appContext);
      audioReceiver = new AudioServiceReceiver();
      broadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
    }
  }

  /**
   * nextInt(3) + 2 yields 2, 3 or 4. The value is saved to the interstitial preferences and also
   * returned.
   */
  static int randomizeEventCount(Context context) {
    int eventCount = new Random().nextInt(3) + 2;
    saveEventCount(context, eventCount);
    return eventCount;
  }

  static void saveEventCount(Context context, int eventCount) {
    SharedPreferences sharedPrefs = context.getSharedPreferences(
        "com.mivorio.dev908196.app1056432.interstitial",
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPrefs.edit();
    editor.putInt("interstitialAdEventCount", eventCount);
    editor.apply();
  }

  protected abstract int getState();
  protected abstract boolean isLoaded();

  protected abstract boolean isAvailable();

  protected abstract boolean isReady();

  protected abstract void load();

  protected void onAdClosed() {

  }

  protected abstract boolean showAd(Activity activity);

  /**
   * The action runs at most once, because it is cleared after running and later handlers find
   * nothing to run.
   */
  private void runPendingAction() {
    if (this.pendingAction != null) {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }

  protected final void handleShown() {
    // ON_SHOWN and ON_SHOWN_OR_DISMISSED run the action when the ad appears; ON_SHOWN_OR_DISMISSED
    // also runs it on dismissal if it has not run yet.
    if (this.getState() == ActionTiming.ON_SHOWN || this.getState() == ActionTiming.ON_SHOWN_OR_DISMISSED) {
      this.runPendingAction();
    }
    AdLoader.onInterstitialFinished();
  }

  protected final void handleDismissed() {
    if (this.getState() == ActionTiming.ON_SHOWN_OR_DISMISSED) {
      this.runPendingAction();
    }
    AdLoader.onInterstitialFinished();
  }

  /**
   * Returns isAvailable() whether or not the action has already run. With AFTER_SHOW, or with no
   * ad available, the action runs before this returns.
   */
  public final boolean showWithAction(Runnable action) {
    pendingAction = action;
    if (this.getState() == ActionTiming.IMMEDIATELY) {
      this.runPendingAction();
      AdLoader.onInterstitialFinished();
    }
    boolean available = this.isAvailable();
    if (!available || this.getState() == ActionTiming.AFTER_SHOW) {
      this.runPendingAction();
      AdLoader.onInterstitialFinished();
    }
    return available;
  }

  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        if ("".equals(intent.getAction()) ) {
          String eventString = intent.getStringExtra("");
          switch(AudioService.State.valueOf(eventString)) {
            case Paused:
              // Stores the item carried by the intent only while audioPaused is set, then clears
              // the flag, so only the first Paused event after that keeps its item.
              if (audioPaused) {
                pendingAudioItem = intent.getParcelableExtra("");
                audioPaused = false;
              }
              break;
            default:
              break;
          }
        }
      }
    }
  }
}
