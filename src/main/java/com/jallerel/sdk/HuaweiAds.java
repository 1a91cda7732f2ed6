/*
 * Runs consent, sign-in, ads and analytics for the game through the CommonSdk base. init either
 * starts the services at once, when consent was stored earlier, or starts them only after the
 * privacy dialog's agree button is pressed. initSdk starts the ad and analytics services and
 * launches the account sign-in page; its result only counts if the activity forwards
 * onActivityResult here. initAd needs the activity and the container that init set, so it must
 * come after init. Analytics calls go to the log until setSendToService turns on sending.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.BannerView;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Huawei wrapper: Huawei's ads and account sign-in, with events going to the analytics service.
 * appKeys are, in order, the analytics app key, then the banner, interstitial, reward-video and
 * splash slot ids.
 */
public class HuaweiAds extends CommonSdk {
    /**
     * Least time between two interstitials, in milliseconds.
     */
    static final long INTER_AD_INTERVAL = 30 * 1000;
    /**
     * Pairs the sign-in startActivityForResult call with the check in onActivityResult.
     */
    static final int REQUEST_SIGN_IN = 1001;
    /**
     * Huawei's account sign-in page, in the HMS Core app.
     */
    static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";
    /**
     * setPackage limits the sign-in intent to this one package, so no other app can answer it.
     */
    static final String HMS_PACKAGE = "com.huawei.hwid";

    /**
     * Entries 0 to 3 are read here, so the array needs at least four elements.
     */
    String[] appKeys;
    /**
     * Set in init. initAd adds the banner to it.
     */
    RelativeLayout container;
    boolean sendToService = false;
    /**
     * Stays false until a RESULT_OK arrives for REQUEST_SIGN_IN. A later cancelled result sets it
     * back to false.
     */
    boolean signIn = false;
    InterstitialAd interstitialAd;
    RewardAd rewardAd;
    BannerView bannerView;

    public HuaweiAds(Application application, String[] appKeys) {
        super(application, "HuaweiAds");
        this.appKeys = appKeys;
    }

    /**
     * From then on events go to the analytics service; before it they only go to the log.
     */
    public void setSendToService() {
        sendToService = true;
    }

    /**
     * At first start the privacy policy is shown, and initSdk waits for consent.
     */
    @Override
    public void init(Activity activity, RelativeLayout relativeLayout) {
        super.init(activity, relativeLayout);
        container = relativeLayout;
        // Consent saved on an earlier start skips the dialog.
        if (getPrivacy()) {
            initSdk();
            return;
        }
        // show() runs the dialog's onCreate and builds its layout before showPrivacy and the
        // button handlers are set on it.
        PrivacyDialog privacyDialog = new PrivacyDialog(activity, this);
        privacyDialog.show();
        privacyDialog.showPrivacy();
        privacyDialog.setAgree(view -> {
            // Consent is saved before initSdk, so the next start takes the getPrivacy branch
            // above.
            setPrivacy();
            privacyDialog.dismiss();
            initSdk();
        });
        privacyDialog.setNoAgree(view -> {
            privacyDialog.dismiss();
            // Refusal saves nothing, so the next start asks again.
            activity.finish();
        });
    }

    @Override
    public void initSdk() {
        HwAds.init(application);
        UMConfigure.init(application, appKeys[0], getChannel());
        // The result returns through onActivityResult with REQUEST_SIGN_IN.
        mActivity.startActivityForResult(new Intent(SIGN_IN_ACTION).setPackage(HMS_PACKAGE), REQUEST_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN_IN) {
            // Results for other request codes are ignored.
            signIn = resultCode == Activity.RESULT_OK;
        }
    }

    public boolean checkSign() {
        return signIn;
    }

    @Override
    public void initAd() {
        interstitialAd = new InterstitialAd(application, appKeys[2]);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // A failed load is only logged. isLoaded stays false until a later loadAd
                // succeeds.
                log("interstitial failed: " + errorCode);
            }
        });
        interstitialAd.loadAd();
        rewardAd = new RewardAd(application, appKeys[3]);
        rewardAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onRewarded() {
                // Hands each earned reward to the game's callback from CommonSdk.
                videoCallBack.onReward();
            }

            @Override
            public void onAdClosed() {
                // Starts the next load on close, so a later showRewardAd can find one ready.
                rewardAd.loadAd();
            }

            @Override
            public void onAdFailed(int errorCode) {
                log("reward video failed: " + errorCode);
            }
        });
        rewardAd.loadAd();
        bannerView = new BannerView(mActivity);
        bannerView.setAdId(appKeys[1]);
        // The banner spans the container's width at its own height. Its top or bottom edge is then
        // set from the stored isBannerBottom.
        container.addView(bannerView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        changeBannerPosition(isBannerBottom);
    }

    @Override
    public void changeBannerPosition(boolean bottom) {
        isBannerBottom = bottom;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        // The opposite rule is removed first, so the two rules never both apply and pull the
        // banner to both edges. With bottom true, ALIGN_PARENT_TOP is removed and
        // ALIGN_PARENT_BOTTOM is added.
        params.removeRule(bottom ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
        bannerView.setLayoutParams(params);
    }

    @Override
    public boolean showInterAd() {
        // The ad is refused when ads are off, when none is created or loaded, or when the interval
        // has not passed. For example, with the last show at 100000 ms and now at 120000 ms, the
        // gap is 20000 < 30000, so the call returns false.
        if (!isAdOpen() || interstitialAd == null || !interstitialAd.isLoaded()
                || System.currentTimeMillis() - getInterLastTime() < INTER_AD_INTERVAL) {
            return false;
        }
        interstitialAd.show(mActivity);
        // The time is recorded only after a real show. The reload prepares the next interstitial.
        setInterLastTime(System.currentTimeMillis());
        interstitialAd.loadAd();
        return true;
    }

    /**
     * With none loaded, loading starts and false is returned.
     */
    @Override
    public boolean showRewardAd() {
        if (rewardAd == null) {
            return false;
        }
        if (rewardAd.isLoaded()) {
            rewardAd.show(mActivity);
            return true;
        }
        // The caller gets false and must ask again once the load finishes.
        rewardAd.loadAd();
        return false;
    }

    @Override
    public void onEvent(String event) {
        if (sendToService) {
            MobclickAgent.onEvent(application, event);
        } else {
            log("onEvent " + event);
        }
    }

    @Override
    public void onEvent(String event, String label) {
        if (sendToService) {
            MobclickAgent.onEvent(application, event, label);
        } else {
            log("onEvent " + event + " " + label);
        }
    }

    /**
     * Sends the three values as one "ad_event" with a map of fields. A null value is put into the
     * map as null.
     */
    public void onAdEvent(String type, String level, String extra) {
        Map<String, String> values = new HashMap<>();
        values.put("type", type);
        values.put("level", level);
        values.put("extra", extra);
        if (sendToService) {
            MobclickAgent.onEvent(application, "ad_event", values);
        } else {
            log("onEvent ad_event " + values);
        }
    }

    @Override
    public void onResume() {
        // Opens and closes the analytics session page. The activity must call these from its own
        // resume and pause.
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onUmengExit(Context context) {
        // Called just before the game quits, as KingExitDialog does before finish().
        MobclickAgent.onKillProcess(context);
    }
}
