/*
 * Counts the app's started activities so the app's move to and from the background can be seen.
 * When the count falls to zero, the time is stamped. When the count next rises from zero, an
 * interstitial is requested if enough time has passed. The callback must be registered before the
 * first activity starts; otherwise the count can go below zero and never return to zero.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Hot start: when the app comes back to the foreground after at least the given seconds away, the
 * shared sdk is asked for an interstitial.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Threshold in seconds, compared against elapsedRealtime in milliseconds.
     */
    int seconds;
    int started = 0;
    long backgroundTime = 0;

    public ActivityLifecycle(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // On the very first start, backgroundTime is still 0, so no ad is shown. For example, with
        // seconds 5 and a stop stamped at 10000 ms, a return at 12000 gives 2000 < 5000, so no ad;
        // a return at 15000 gives 5000 >= 5000, so an ad is requested.
        if (started++ == 0 && backgroundTime > 0
                && SystemClock.elapsedRealtime() - backgroundTime >= seconds * 1000L) {
            CommonSdk.getInstance().showInterAd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            // Only the last visible activity stopping counts as leaving. elapsedRealtime keeps
            // counting through deep sleep.
            backgroundTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
