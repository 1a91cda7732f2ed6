/*
 * Creates the shared SDK object when the process starts, sets its splash, reporting and company
 * options, and publishes itself through a static field so MainActivity can fetch that same
 * instance.
 */
package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.jallerel.sdk.HuaweiAds;

public class MyApplication extends MultiDexApplication {
    public static MyApplication application;
    public HuaweiAds sdk;
    String[] appKeys = {
            "APP_KEY_1",
            "APP_KEY_2",
            "APP_KEY_3",
            "APP_KEY_4",
            "APP_KEY_5",
    };

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        sdk = new HuaweiAds(this, appKeys);
        sdk.setSplashType(2);
        sdk.setSendToService();
        sdk.setCompanyInfo("著作权人：示例科技有限公司\n软著登记号：0000SA0000000");
        // Names the activity class the SDK is given as its target.
        HuaweiAds.TARGET_ACTIVITY = "com.garronex.game.MainActivity";


    }
}
