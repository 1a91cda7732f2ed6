// Stand-in for Huawei's ad service: an interstitial that loads for any non-empty slot id; showing it
// puts nothing on screen, it logs the slot id and tells its listener.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    final String adId;
    protected AdListener listener = new AdListener();
    boolean loaded;

    public InterstitialAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !adId.isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(AdListener.ERROR_NO_AD_SLOT);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike Huawei's, this ignores the activity and fires opened and closed at once.
     */
    public void show(Activity activity) {
        if (!loaded) return;
        loaded = false;
        Log.i("HwAds", "show " + adId);
        listener.onAdOpened();
        onShown();
        listener.onAdClosed();
    }

    protected void onShown() {
    }
}
