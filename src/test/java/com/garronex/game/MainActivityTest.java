/*
 * Robolectric tests that start MainActivity and check the sdk's behaviour from the outside. Most
 * tests call start(), which saves consent first so the privacy dialog is skipped. Calls are
 * checked by what they logged under each tag, and by the latest dialog and toast the shadows hold.
 * Ad loads and CocosHelper.runOnGameThread post to the main looper, so many steps are followed by
 * idle() before their effects can be seen.
 */
package com.garronex.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hms.ads.BannerView;
import com.jallerel.common.R;
import com.jallerel.sdk.HuaweiAds;
import com.jallerel.sdk.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The messages logged under one tag, oldest first. The tests use list positions and sizes to
     * count calls.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Runs every task now queued on the main looper. The paused clock does not move.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** A start after the player has agreed to the privacy policy. */
    static ActivityController<MainActivity> start() {
        // With consent saved, HuaweiAds.init goes straight to initSdk and shows no dialog.
        MyApplication.application.sdk.setPrivacy();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startBuildsTheSdkAndLaysTheAdContainerOverTheGameView() {
        MainActivity activity = start().get();
        HuaweiAds sdk = MyApplication.application.sdk;
        assertSame(sdk, MainActivity.sdk);
        assertEquals(2, sdk.getSplashType());
        assertTrue(sdk.getCompanyInfo().startsWith("著作权人"));
        assertEquals(MainActivity.class.getName(), HuaweiAds.TARGET_ACTIVITY);
        assertSame(activity, sdk.mActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view is at index 0. The ad container is added after it, at index 1, so it is
        // drawn above the game, and it fills the screen's height.
        assertEquals(2, content.getChildCount());
        assertSame(MainActivity.layout, content.getChildAt(1));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.layout.getLayoutParams().height);
    }

    @Test
    public void consentAgreeStartsTheSdkAndLaterStartsSkipTheDialog() {
        // No consent is saved here, so the privacy dialog appears. The sign-in request stays
        // unsent until agree is pressed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_no_agree).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MainActivity.sdk.getPrivacy());
        // Agreeing runs initSdk, which launches the sign-in page for a result.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog is still the first one, which proves the second start showed no
        // privacy dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(later).getNextStartedActivityForResult());
    }

    @Test
    public void consentRefusedFinishesTheActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Refusal finishes the activity and leaves consent unsaved.
        dialog.findViewById(R.id.tv_no_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(MainActivity.sdk.getPrivacy());
    }

    @Test
    public void signInResultIsHandedOnToTheSdk() {
        MainActivity activity = start().get();
        // The request that initSdk started. Each receiveResult is delivered to the activity's
        // onActivityResult.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves signIn false. The later RESULT_OK turns it true.
        assertFalse(MainActivity.isSignIn());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertTrue(MainActivity.isSignIn());
    }

    @Test
    public void eventsReachTheAnalyticsServiceOnlyOnceSendingIsOn() {
        start();
        MainActivity.onEvent("level_start", "3");
        assertTrue(logs("MobclickAgent").contains("onEvent level_start 3"));

        // A fresh instance has sendToService still false, so its event appears only under its own
        // "HuaweiAds" log tag.
        HuaweiAds quiet = new HuaweiAds(MyApplication.application, MyApplication.application.appKeys);
        quiet.onEvent("level_start", "4");
        assertFalse(logs("MobclickAgent").contains("onEvent level_start 4"));
        assertTrue(logs("HuaweiAds").contains("onEvent level_start 4"));
    }

    @Test
    public void gamePassSendsItsEventsAndShowsOneInterstitialPerInterval() {
        start();
        // The ads are created, then idle() finishes the interstitial's posted load so it is ready.
        MainActivity.initAd();
        idle();
        MainActivity.gamePause(1, "level3");
        assertTrue(logs("MobclickAgent").contains("onEvent game_pass level3"));
        assertTrue(logs("MobclickAgent").contains("onEvent ad_event {level=level3, extra=, type=}"));
        // Index 0 is the log line from HwAds.init. Index 1 is the interstitial's show.
        assertEquals("show APP_KEY_3", logs("HwAds").get(1));

        // Runs the reload that followed the show.
        idle();
        MainActivity.gamePause(0, "level4");
        MainActivity.gamePause(7, "level5");
        assertTrue(logs("MobclickAgent").contains("onEvent game_pause level4"));
        assertFalse(logs("MobclickAgent").toString().contains("level5"));
        // The count stays at two: no second show is logged within the 30-second interval. Code 7
        // sent no event carrying its level.
        assertEquals(2, logs("HwAds").size());
    }

    @Test
    public void rewardRunsTheScriptForItsTypeOnly() {
        start();
        MainActivity.initAd();
        idle();
        // Only a reward type that has a script runs that script. Unknown types still send the
        // reward_type event but add no bridge log, so the count stays at 2.
        MainActivity.playVideoAd(MainActivity.WORD_TIP);
        idle();
        assertTrue(logs("MobclickAgent").contains("onEvent reward_type word_tip"));
        assertEquals(List.of("cc.find(\"Canvas\").getComponent(\"WordOne\").showTip();"), logs("CocosJavascriptJavaBridge"));
        assertEquals("恭喜！您已获得提示！", ShadowToast.getTextOfLatestToast());

        MainActivity.playVideoAd(MainActivity.IDIOM1_ADD_TIME);
        idle();
        assertEquals("cc.find(\"Canvas\").getComponent(\"Idiom1\").addTime();", logs("CocosJavascriptJavaBridge").get(1));
        assertEquals("恭喜！已为您加时！", ShadowToast.getTextOfLatestToast());

        MainActivity.playVideoAd("no_such_type");
        idle();
        assertTrue(logs("MobclickAgent").contains("onEvent reward_type no_such_type"));
        assertEquals(2, logs("CocosJavascriptJavaBridge").size());
    }

    @Test
    public void bannerSitsInTheContainerWhichShowAndHideToggle() {
        start();
        MainActivity.initAd();
        // initAd puts the banner first in the container. The default position is the bottom.
        View banner = MainActivity.layout.getChildAt(0);
        assertTrue(banner instanceof BannerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The same params object is changed in place, so the earlier reference shows the move: the
        // top rule is added and the bottom rule is cleared to 0.
        MainActivity.sdk.changeBannerPosition(false);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Hiding and showing act on the whole container, which becomes GONE and then VISIBLE, once
        // the posted work has run.
        MainActivity.hideBanner();
        idle();
        assertEquals(View.GONE, MainActivity.layout.getVisibility());
        MainActivity.showBanner();
        idle();
        assertEquals(View.VISIBLE, MainActivity.layout.getVisibility());
    }

    @Test
    public void channelComesFromTheManifest() {
        start();
        assertEquals("huawei", MainActivity.getChannel());
        assertTrue(MainActivity.isAllOpen());
    }

    @Test
    public void lifecycleGoesToTheAnalyticsSessionAndBackKeepsTheGame() {
        ActivityController<MainActivity> controller = start();
        // Pausing the activity reaches the analytics session as onPause.
        controller.pause();
        assertTrue(logs("MobclickAgent").contains("onPause MainActivity"));
        controller.get().onBackPressed();
        // A back press does not finish the activity.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void hotStartShowsAnInterstitialAfterLongEnoughAway() {
        // Registered before the activity is built, so the counter sees the first start. Registered
        // later, the stop would take it to -1 and never stamp a background time.
        MyApplication.application.sdk.registerLifecycleCallback(5);
        ActivityController<MainActivity> controller = start();
        MainActivity.initAd();
        idle();
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds away is less than the five required, so only the HwAds init line is logged.
        controller.restart().resume();
        assertEquals(1, logs("HwAds").size());

        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds meets the threshold, so the return shows the interstitial.
        controller.restart().resume();
        assertEquals("show APP_KEY_3", logs("HwAds").get(1));
    }

    @Test
    public void privacyPagesLoadTheirUrlWithOneCloseButton() {
        start();
        // Code 0 opens the user-agreement page and code 1 the privacy page. Both show a single
        // relabelled close button, and the page is checked by the WebView's URL.
        MainActivity.showPrivacy(0);
        idle();
        Dialog user = ShadowDialog.getLatestDialog();
        assertEquals("http://policy.example/privacy/usr.php?pkg=com.garronex.game_huawei&comp=2",
                ((WebView) user.findViewById(R.id.wv)).getUrl());
        assertEquals(View.GONE, user.findViewById(R.id.tv_no_agree).getVisibility());
        assertEquals("关闭", ((TextView) user.findViewById(R.id.tv_agree)).getText().toString());

        MainActivity.showPrivacy(1);
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("http://policy.example/privacy/pry.php?pkg=com.garronex.game_huawei&comp=2",
                ((WebView) privacy.findViewById(R.id.wv)).getUrl());
        assertEquals(View.GONE, privacy.findViewById(R.id.ll_personal).getVisibility());
        ((Switch) privacy.findViewById(R.id.switcher)).toggle();
        assertFalse(MainActivity.sdk.getPersonal());

        MainActivity.showPrivacy(2);
        // Codes 2 and 3 open no new dialog. The latest toast afterwards is the text that the TOAST
        // message also shows.
        MainActivity.showPrivacy(3);
        idle();
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertEquals("账号注销成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsTextAndSendsItAsAnEvent() {
        start();
        // Code -1 opens the feedback form.
        MainActivity.showPrivacy(-1);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("意见反馈", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        idle();
        // Empty input keeps the dialog open and shows a prompt toast.
        assertTrue(dialog.isShowing());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("第三关太难");
        dialog.findViewById(R.id.tv_submit).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The typed text becomes the label of the feedback event.
        assertTrue(logs("MobclickAgent").contains("onEvent feedback 第三关太难"));
        assertEquals("感谢您的意见反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksFirstAndConfirmFinishes() {
        MainActivity activity = start().get();
        // esc asks first. Cancel closes the dialog and the game keeps running.
        MainActivity.esc();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        MainActivity.esc();
        idle();
        // Confirm ends the analytics session and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(logs("MobclickAgent").contains("onKillProcess"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastMessageShowsTheGreenFrameWithWhiteText() {
        start();
        // The TOAST message shows a custom toast view with white text, no icon and a nine-patch
        // background.
        MainActivity.mHandler.sendEmptyMessage(MainActivity.TOAST);
        idle();
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view.findViewById(R.id.toast_text);
        assertEquals("账号注销成功!", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(View.GONE, view.findViewById(R.id.toast_icon).getVisibility());
        assertTrue(view.getBackground() instanceof NinePatchDrawable);
    }
}
