/*
 * Checks the gates of showInterAd one at a time: a loaded ad, ads switched on, and the 30-second
 * interval. The shared sdk is reached through CommonSdk.getInstance. The main looper is drained so
 * the posted interstitial loads finish before each check.
 */
package com.jallerel.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garronex.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAdsTest {

    @Test
    public void interstitialNeedsAdsOnALoadedAdAndTheInterval() {
        HuaweiAds sdk = (HuaweiAds) CommonSdk.getInstance();
        sdk.setPrivacy();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The interstitial from this test's initAd has not been created or loaded yet, so the call
        // returns false.
        assertFalse(sdk.showInterAd());

        sdk.initAd();
        shadowOf(getMainLooper()).idle();
        sdk.adOpen = false;
        // With adOpen false, the call is refused even though an ad is loaded.
        assertFalse(sdk.showInterAd());
        sdk.adOpen = true;
        assertTrue(sdk.showInterAd());

        shadowOf(getMainLooper()).idle();
        // The reload is done, but the show just now was less than 30 seconds ago.
        assertFalse(sdk.showInterAd());
        // Moving the last show back one full interval makes the gap at least INTER_AD_INTERVAL, so
        // the next call shows.
        sdk.setInterLastTime(System.currentTimeMillis() - HuaweiAds.INTER_AD_INTERVAL);
        assertTrue(sdk.showInterAd());
    }
}
