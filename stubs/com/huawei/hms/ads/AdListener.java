// Stand-in for Huawei's ad service: what an ad tells the app.
package com.huawei.hms.ads;

public class AdListener {
    public static final int ERROR_NO_AD_SLOT = 1;

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
