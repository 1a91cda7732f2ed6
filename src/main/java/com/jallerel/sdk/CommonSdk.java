/*
 * Holds the shared state and default behaviour behind ISdk. The constructor makes the newest
 * instance the process-wide singleton, reads the package name, app name, version and channel
 * meta-data, and opens a SharedPreferences file named after the tag. Methods that CommonSdk does
 * not define, such as initSdk, initAd, showInterAd and the onEvent overloads, must come from a
 * concrete subclass. init must supply an Activity before any dialog or toast method runs, because
 * those post their work to mActivity's UI thread. Privacy acceptance, the personalisation choice
 * and the last interstitial time persist in preferences, while the ad, banner and reward switches
 * live only in fields.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jallerel.common.R;

import java.util.List;

public abstract class CommonSdk implements ISdk {
    static public String NEED_JUMP="needJump";
    static public String TARGET_ACTIVITY="";
    /**
     * Every constructor call overwrites this, so getInstance returns the most recently built
     * subclass instance.
     */
    static ISdk mSdk;
    public Application application;
    public Activity mActivity;
    public SharedPreferences sharedPreferences;

    VideoCallBack videoCallBack;
    /**
     * One editor is shared by every write, and each write applies or commits right after its put.
     */
    public SharedPreferences.Editor editor;
    String PACKAGE_NAME;
    String channel="";
    String APP_NAME;
    String TAG;
    /**
     * If the package lookup in the constructor fails, this stays -1 and versionName stays empty.
     */
    int versionCode=-1;
    String versionName="";
    boolean commentOpen = false;
    /**
     * Both stay null until their setters run, and PrivacyDialog falls back to built-in addresses
     * when either is null or empty.
     */
    String pryUrl,usrUrl;
    /**
     * PrivacyDialog passes this as the comp query parameter and maps it to a prefix in getPrefix:
     * 2, 1, or anything else.
     */
    int SPLASH_TYPE = 0;
    /**
     * adOpen gates isRewardOpen and isBannerOpen, so when it is false both report false whatever
     * rewardOpen and bannerOpen hold.
     */
    boolean adOpen = true;
    boolean switchOpen = false;
    boolean rewardOpen = true;
    boolean bannerOpen = true;

    String companyInfo="";
    InitCallBack initCallBack;


    boolean isBannerBottom = true;
    boolean hasInit = false;
    public CommonSdk(Application application,String tag){
        this.application = application;
        mSdk = this;
        PACKAGE_NAME = application.getPackageName();
        APP_NAME = application.getResources().getString(R.string.app_name);
        TAG = tag;
        // The tag doubles as the preferences file name, so two instances built with the same tag
        // share the privacy, personalisation and interstitial-time values.
        sharedPreferences = application.getSharedPreferences(tag,Context.MODE_PRIVATE);
        editor =  sharedPreferences.edit();
        PackageManager packageManager = application.getPackageManager();
        PackageInfo packageInfo=null;
        try {
            packageInfo = packageManager.getPackageInfo(PACKAGE_NAME, 0);
            versionCode=packageInfo.versionCode;
            versionName=packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (null != metaData) {
                // Bundle.getString returns null for an absent key, which replaces the empty
                // default, so getChannel can return null and the log then prints "channel:null".
                channel = metaData.getString("UMENG_CHANNEL");
            }
            Log.e(TAG,"channel:"+channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns null until some subclass has been constructed.
     */
    public static ISdk getInstance() {
        return mSdk;
    }

    @Override
    public void registerLifecycleCallback(int seconds){
        // Each call registers one more callback, so calling this twice leaves two active.
        this.application.registerActivityLifecycleCallbacks(new ActivityLifecycle(seconds));
    }
    @Override
    public void init(Activity activity, RelativeLayout relativeLayout){
        mActivity = activity;
    }

    @Override
    public void setVideoCallback(VideoCallBack videoCallback){
        this.videoCallBack = videoCallback;
    }

    void setInterLastTime(long t){
        // apply writes asynchronously, and getInterLastTime returns 0 until a time has been
        // stored.
        editor.putLong("INTER_AD_SHOWTIME",t).apply();
    }


    @Override
    public void setCompanyInfo(String str){
        companyInfo = str;
    }

    @Override
    public String getCompanyInfo(){
        return companyInfo;
    }


    long getInterLastTime(){
        return sharedPreferences.getLong("INTER_AD_SHOWTIME",0);
    }

    public void log(String str){
        Log.i(TAG,str);
    }
    @Override
    public void esc() {
        // The dialog is created on the UI thread, so esc can be called from any thread.
        mActivity.runOnUiThread(()->{
            KingExitDialog kingExitDialog = new KingExitDialog(mActivity);
            kingExitDialog.show();
        });
    }

    @Override
    public void showPrivacy(int flag) {
        mActivity.runOnUiThread(()->{
            PrivacyDialog privacyDialog = new PrivacyDialog(mActivity,mSdk);
            privacyDialog.show();
            if (flag == 0) {
                privacyDialog.showUserAgree();

            }else if (flag ==1) {
                privacyDialog.showPrivacyAgree();
            }

        });

    }

    @Override
    public void rate() {

    }

    @Override
    public void showFeedback() {
        mActivity.runOnUiThread(()->{
            CommonDialog commonDialog = new CommonDialog(mActivity,mSdk);
            commonDialog.showFeedBack().show();
        });
    }

    @Override
    public void showReport(){
        mActivity.runOnUiThread(()->{
            CommonDialog commonDialog = new CommonDialog(mActivity,mSdk);
            commonDialog.showReport().show();
        });
    }

    @Override
    public boolean isAdOpen() {
        return adOpen;
    }

    @Override
    public boolean isSwitchOpen() {
        return switchOpen;
    }

    /**
     * Base default is false. PrivacyDialog uses it to decide whether the personalisation row shows
     * before privacy has been accepted.
     */
    @Override
    public boolean defaultSwitchOpen() {
        return false;
    }

    int age_level = 0;
    @Override
    public int getAgeLevel() {
        return age_level;
    }

    @Override
    public void setAgeLevel(int ageLevel) {
        age_level = ageLevel;

    }
    /**
     * Both flags must be true. For example, adOpen false with rewardOpen true gives false.
     */
    @Override
    public boolean isRewardOpen() {
        return adOpen&&rewardOpen;
    }

    @Override
    public boolean isBannerOpen() {
        return adOpen&&bannerOpen;
    }

    @Override
    public void setBannerOpen(boolean bannerOpen) {
        this.bannerOpen = bannerOpen;
    }
    @Override
    public boolean isCommentOpen() {
        return commentOpen;
    }
    @Override
    public boolean getPrivacy() {
        // Reads false until setPrivacy has run once, and nothing here resets it.
        return sharedPreferences.getBoolean("show_privacy",false);
    }

    @Override
    public void setPrivacy() {
        // Unlike the apply used for the interstitial time, commit writes synchronously, so the
        // flag is on disk when setPrivacy returns.
        editor.putBoolean("show_privacy",true).commit();
    }

    public void setPryUrl(String pryUrl) {
        this.pryUrl = pryUrl;
    }

    public void setUsrUrl(String usrUrl) {
        this.usrUrl = usrUrl;
    }

    @Override
    public String getPryUrl() {
        return pryUrl;
    }

    @Override
    public String getUsrUrl() {
        return usrUrl;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public int getSplashType() {
        return SPLASH_TYPE;
    }

    @Override
    public void setSplashType(int type) {
        SPLASH_TYPE = type;
    }

    @Override
    public boolean getPersonal(){
        // Defaults to true, so personalisation stays on until setPersonal(false) is stored.
        return sharedPreferences.getBoolean("personal",true);
    }

    @Override
    public void setPersonal(boolean personal){
        editor.putBoolean("personal",personal).commit();
    }

    @Override
    public String getChannel() {
        return channel;
    }
    /**
     * All four coloured toasts go through getToast with white text and differ only in the colour
     * resource that tints the background.
     */
    @Override
    public void showRedToast(String str){
        mActivity.runOnUiThread(()->{
            getToast(application,str,Toast.LENGTH_SHORT,Color.WHITE,application.getResources().getColor(R.color.red_light)).show();
        });
    }
    @Override
    public void showBlueToast(String str){
        mActivity.runOnUiThread(()->{
            getToast(application,str,Toast.LENGTH_SHORT,Color.WHITE,application.getResources().getColor(R.color.blue_light)).show();
        });
    }

    @Override
    public void showYellowToast(String str){
        mActivity.runOnUiThread(()->{
            getToast(application,str,Toast.LENGTH_SHORT,Color.WHITE,application.getResources().getColor(R.color.yellow_light)).show();
        });
    }

    @Override
    public void showGreenToast(String str) {
        mActivity.runOnUiThread(()->{
            getToast(application,str,Toast.LENGTH_SHORT,Color.WHITE,application.getResources().getColor(R.color.green_light)).show();
        });
    }

    @Override
    public void showToast(String str){
        mActivity.runOnUiThread(()->{
            // A plain system toast built on mActivity, unlike the coloured toasts, which use the
            // application context.
            Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
        });
    }



    /**
     * Inflates toast_layout and hides its icon. bgColor -1 keeps the untinted frame. Because
     * Color.WHITE is also -1 as an ARGB int, opaque white can never be used as a tint here.
     */
    Toast getToast(Context c,String text,int duration,int textColor,int bgColor){
        Toast toast = Toast.makeText(c,"",duration);
        View view = View.inflate(c, R.layout.toast_layout,null);
        ImageView iconImg = view.findViewById(R.id.toast_icon);
        TextView textView = view.findViewById(R.id.toast_text);
        if (bgColor != -1) {
            view.setBackground(getToastDraw(c,bgColor));
        }else {
            view.setBackground(getToastDraw(c));
        }
        iconImg.setVisibility(View.GONE);
        textView.setText(text);
        textView.setTextColor(textColor);
        toast.setView(view);
        return toast;
    }

    NinePatchDrawable getToastDraw(Context c,int color){
        NinePatchDrawable np = getToastDraw(c);
        // SRC_IN keeps the nine-patch's shape and alpha but paints every visible pixel in the
        // given colour.
        np.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return np;
    }
    NinePatchDrawable getToastDraw(Context c){
        // The cast requires toast_frame to be a nine-patch resource, and any other drawable type
        // throws ClassCastException.
        return (NinePatchDrawable) ContextCompat.getDrawable( c, R.drawable.toast_frame);

    }
    public String WorkStr(final String str) {

        //十六进制转换成2进制
        byte[] bs = new byte[str.length() / 2];
        // Each pair of hex digits becomes one byte, so "ff01" yields {-1, 1}. An odd length throws
        // StringIndexOutOfBoundsException on the last substring, and a non-hex digit throws
        // NumberFormatException.
        for (int i = 0; i < str.length(); i += 2) {
            bs[i / 2] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
        }
        return Work(bs);
    }
    /**
     * Transforms the caller's array in place with a keystream drawn from a fresh genKey table, so
     * every call starts from the same state. The result is decoded with the platform default
     * charset.
     */
    public String Work(byte[] Emsg)
    {
        byte[] key = genKey();
        int x = 0;
        int y = 0;
        // Only bytes before the last 16 are XORed, so an array of 16 bytes or fewer comes back
        // unchanged.
        for (int i = 0; i < Emsg.length - 16; i++) {
            x += 1;
            x &= 0xff;
            // Table entries are signed bytes, but every sum is masked with 0xff, so the index
            // arithmetic is still modulo 256.
            y += key[x];
            y &= 0xff;
            swapByte(key, y, x);
            Emsg[i] = (byte) (Emsg[i] ^ key[(key[y] + key[x]) & 0xff]);
        }
        String msg = new String(Emsg);
        return msg;
    }

    //交换字节
    public void swapByte(byte[] data, int x, int y) {
        byte temp = data[x];
        data[x] = data[y];
        data[y] = temp;
    }


    //生成密钥
    public byte[] genKey() {
        // Starts from the identity table 0..255 and permutes it, with j mixing in table and key
        // bytes modulo 256 and k cycling through the 16 key bytes. The result depends only on
        // rc4_key, so every call returns the same table.
        byte[] key = new byte[256];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) i;
        }
        byte[] rc4_key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0, j = 0, k = 0; i < key.length; i++) {
            j = (j + key[i] + rc4_key[k]) & 0xff;
            swapByte(key, i, j);
            k = (k + 1) % rc4_key.length;
        }
        return key;
    }



    /**
     * Matches this process's pid against the running-process list. Returns null when the list is
     * unavailable or no matching entry has a name.
     */
    public static String getProcessName(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                if (proInfo.processName != null) {
                    return proInfo.processName;
                }

            }
        }
        return null;
    }




    public boolean checkNavigationShow(Window window) {

        // True when neither navigation-hiding flag is set on mActivity's decor view. For example,
        // visibility holding only SYSTEM_UI_FLAG_FULLSCREEN gives true.
        int visibility = mActivity.getWindow().getDecorView().getSystemUiVisibility();
        return (visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)) == 0;
    }
    /**
     * 隐藏底部的虚拟按键
     */
    public static void hideNavigationBar(final Window window) {
        // The first call only hides navigation. The listener then reapplies the full immersive
        // sticky set on every visibility change, so the bar hides again after the user reveals it.
        // It replaces any listener already on the decor view.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        );
                    }
                });
    }



        /**
         * FLAG_NOT_FOCUSABLE stops the window from taking input focus, and clearFocusNotAle
         * removes the flag again.
         */
        public static void focusNotAle(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    public static void clearFocusNotAle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * No-op default that a subclass may override, as are initVivoSdk and showBanner below.
     */
    @Override
    public void hideBanner() {

    }

    @Override
    public void initVivoSdk() {

    }

    @Override
    public boolean isLocalPrivacy() {
        // Returning false makes PrivacyDialog load remote pages rather than the bundled asset
        // pages.
        return false;
    }

    @Override
    public boolean isOppo() {
        return false;
    }

    @Override
    public void showBanner() {

    }
}
