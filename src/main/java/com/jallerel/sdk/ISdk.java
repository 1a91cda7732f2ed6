/*
 * Defines the contract that the SDK implementations and their dialogs share: initialisation and
 * lifecycle hooks, ad display and ad switch queries, privacy and personalisation preferences,
 * policy page addresses, app identity, toasts and analytics events. PrivacyDialog depends only on
 * this interface. It reads the URLs, package, channel, splash type and switch flags through it and
 * writes the personalisation choice back with setPersonal. CommonSdk supplies defaults for most
 * methods and leaves the ad, event and init hooks to its subclasses.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public interface ISdk {
    public void registerLifecycleCallback(int seconds);
    public void init(Activity activity, RelativeLayout relativeLayout);
    public void initSdk();
    public void initAd();
    public void initVivoSdk();
    public void onUmengExit(Context context);
    /**
     * In CommonSdk, flag 0 selects the user agreement and 1 the privacy policy.
     */
    public void showPrivacy(int flag);

    public void showFeedback();
    void showReport();
    public boolean isAdOpen();

    public boolean isSwitchOpen();

    public boolean defaultSwitchOpen();
    public int getAgeLevel();
    public void setAgeLevel(int ageLevel);


    public boolean isRewardOpen();
    public boolean isBannerOpen();
    public void setBannerOpen(boolean bannerOpen);

    public boolean isCommentOpen();
    public boolean getPrivacy();
    public void setPrivacy();
    public String getPryUrl();
    public String getUsrUrl();
    public String getPackageName();
    public String getAppName();
    public int getSplashType();
    public void setSplashType(int type);

    public boolean getPersonal();
    public void setPersonal(boolean personal);

    public String getChannel();
    public void showRedToast(String str);
    public void showBlueToast(String str);
    public void showYellowToast(String str);
    public void showGreenToast(String str);
    public void showToast(String str);
    public void changeBannerPosition(boolean bottom);

    public boolean isLocalPrivacy();

    public void showBanner();
    public void hideBanner();

    public String getCompanyInfo();

    public boolean showInterAd();
    public boolean showRewardAd();
    public void setVideoCallback(VideoCallBack videoCallback);
    public void onPause();
    public void onResume();

    public void rate();
    public void onEvent(String event);
    public void onEvent(String event,String label);
    public boolean isOppo();
    public void esc();
    void setCompanyInfo(String str);
}
