/*
 * Hosts the Cocos game and exposes static entry points that game scripts call to drive ads,
 * analytics and privacy screens through one shared SDK object. onCreate must run first: it
 * overlays a full-screen RelativeLayout, hands it to the SDK and fills the static sdk and layout
 * fields that every static method later reads. Banner visibility changes are posted to a Handler
 * instead of being applied directly. A rewarded video is requested with a type string kept in
 * videoType, and when the reward arrives videoCallback maps that string to a JavaScript call run
 * on the game thread.
 */
package com.garronex.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.jallerel.sdk.HuaweiAds;

public class MainActivity extends AppActivity {

    public static final int COUNT_2 = 0;
    public static final int COUNT_3 = 0;
    /**
     * Per-outcome counters read by gamePause; a counter is incremented only while negative and
     * reset to 0 around an interstitial, so from the initial 0 every matching event requests an
     * ad.
     */
    static int fail_count = 0;
    static int pass_count = 0;
    static int pause_count = 0;
    /**
     * Null until onCreate runs; the handler toggles its visibility.
     */
    static RelativeLayout layout;
    /**
     * Taken from the application object in onCreate; the static methods assume it is already set.
     */
    static HuaweiAds sdk;
    /**
     * Modes accepted by gamePause; any other mode does nothing.
     */
    final static int GAME_PAUSE = 0;
    static final int GAME_PASS = 1;
    static final int GAME_FAIL = 2;
    /**
     * Message codes for mHandler, a numbering separate from the game modes, so SHOW_AD and
     * GAME_PASS can both be 1.
     */
    static final int SHOW_AD = 1;
    static final int HIDE_AD = 2;
    static final int TOAST = 3;
    static final int RATE = 0;
    /**
     * Reward type from the latest playVideoAd call, read only when the reward callback fires, so a
     * second request before the first reward completes changes which reward is granted.
     */
    static String videoType;
    /**
     * Reward keys passed from game scripts to playVideoAd and matched in videoCallback; several
     * keys can map to the same script call.
     */
    public final static String WORD_TIP = "word_tip";
    public final static String WORD_SKIP = "word_skip";

    public final static String BOX_HINT = "box_hint";
    public final static String BOX_BOMB = "box_bomb";
    public final static String BOX_PASS = "box_pass";

    public final static String SCREW_DRIVER = "screw_driver";
    public final static String SCREW_REPLAY = "screw_replay";
    public final static String SCREW_UNDO = "screw_undo";
    public final static String SCREW_ADD_TIME = "screw_add_time";
    public final static String SCREW_ADD_HOLE = "screw_add_hole";

    public final static String HANZI_TIP = "hanzi_tip";
    public final static String HANZI_SKIP = "hanzi_skip";

    public final static String TOILET_TIP = "toilet_tip";
    public final static String TOILET_SKIP = "toilet_skip";

    public final static String JIELONG_TIP = "jielong_tip";
    public final static String JIELONG_SKIP = "jielong_skip";

    public final static String IDIOM1_TIP="idiom1_tip";
    public final static String IDIOM1_ADD_TIME="idiom1_add_time";
    public final static String IDIOM1_SKIP="idiom1_skip";

    public final static String IDIOM2_TIP="idiom2_tip";
    public final static String IDIOM2_SKIP="idiom2_skip";

    public final static String BUBBLE_ADD_BALL = "bubble_add_ball";
    public final static String BUBBLE_BOMB = "bubble_bomb";
    public final static String BUBBLE_LINE = "bubble_line";
    public final static String BUBBLE_MUL = "bubble_mul";
    public final static String BUBBLE_STEEL = "bubble_steel";
    public final static String UNBLOCK_F_TIP = "unblock_f_tip";
    public final static String UNBLOCK_N_TIP = "unblock_n_tip";
    public final static String UNBLOCK_F_SKIP = "unblock_f_skip";

    public final static String DOG_TIP = "dog_tip";
    public final static String DOG_SKIP = "dog_skip";
    public final static String DOG_3STAR = "dog_3star";

    public final static String ZHAOZI_TIP = "zhaozi_tip";
    public final static String ZHAOZI_SKIP = "zhaozi_skip";

    public final static String MATCHES_F_TIP="match_f_tip";
    public final static String MATCHES_N_TIP="match_n_tip";

    public final static String ARTICLE_ADD_TIME="article_add_time";
    public final static String ARTICLE_SKIP="article_skip";
    public final static String ARTICLE_TIP="article_tip";

    public final static String SPOT_TIP="spot_tip";
    public final static String SPOT_SKIP="spot_skip";

    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class, so
     * posted messages run on that thread whichever thread sends them.
     */
    @SuppressLint("HandlerLeak")
    static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes not listed are ignored.
            switch (msg.what) {
                case HIDE_AD:
                    layout.setVisibility(View.GONE);
                    break;
                case TOAST:
                    sdk.showGreenToast("账号注销成功!");
                    break;
                case SHOW_AD:
                    layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen container laid over the game content. The banner handlers toggle its
        // visibility.
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView adds the overlay on top of the content already set by the superclass
        // rather than replacing it.
        addContentView(layout, adParams);

        // The SDK instance belongs to the application object built in MyApplication.onCreate, so
        // it outlives this activity; init binds it to this activity and the overlay.
        sdk = MyApplication.application.sdk;
        sdk.init(this, layout);


    }


    /**
     * Not calling super keeps the default back handling, which would finish the activity, from
     * running.
     */
    @Override
    public void onBackPressed() {
        // back key is ignored
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lifecycle callbacks and activity results are forwarded to the SDK after the superclass
     * handles them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    /**
     * Fixed flags; because isAdOpen returns true, showFullAd, showBanner and playVideoAd always
     * take their ad path.
     */
    public static boolean isAdOpen() {
        return true;
    }

    public static boolean isTest() {
        return false;
    }

    public static boolean isBigBanner() {
        return true;
    }

    public static boolean hasRewardVideo() {
        return true;
    }

    /**
     * Logs an event keyed by mode, then may show an interstitial. For pause and pass the counter
     * resets only when showFullAd reports success; for fail it resets regardless. The msg + ""
     * concatenation turns a null msg into the text "null".
     */
    public static void gamePause(int mode, String msg) {
        switch (mode) {
            case GAME_PAUSE:
                sdk.onEvent("game_pause", msg + "");
                if (pause_count >= 0) {
                    if (showFullAd())
                        pause_count = 0;
                } else
                    pause_count++;
                break;
            case GAME_PASS:
                sdk.onEvent("game_pass", msg + "");
                // Pass events also report an ad event with msg in the middle slot, whereas
                // videoCallback passes the video type first.
                sdk.onAdEvent("", msg, "");
                if (pass_count >= 0) {
                    if (showFullAd())
                        pass_count = 0;
                } else
                    pass_count++;
                break;
            case GAME_FAIL:
                sdk.onEvent("game_fail", msg + "");
                if (fail_count >= 0) {
                    showFullAd();
                    fail_count = 0;
                } else
                    fail_count++;
                break;
        }
    }

    /**
     * Returns the SDK's result for showing an interstitial, or false without asking the SDK when
     * ads are off.
     */
    private static boolean showFullAd() {
        if (isAdOpen())
            return sdk.showInterAd();
        return false;
    }

    /**
     * Mode 0 and 1 open the SDK privacy screen, 2 does nothing, 3 shows a toast; any other value
     * reaches default, where only a negative one opens feedback. For example -1 calls
     * showFeedback, while 4 does nothing.
     */
    public static void showPrivacy(int mode) {
        switch (mode) {
            case 0:
            case 1:
                sdk.showPrivacy(mode);
                break;
            case 2:
                break;
            case 3:
                sdk.showToast("账号注销成功!");
                break;
            default:
                if (mode < 0)
                    sdk.showFeedback();
                break;
        }
    }

    /**
     * Posted through the handler so the visibility change runs on the handler's thread.
     */
    public static void showBanner() {
        if (!isAdOpen()) return;
        mHandler.sendEmptyMessage(SHOW_AD);
    }

    public static String getChannel() {
        return sdk.getChannel();
    }

    public static boolean isSignIn() {
        return sdk.checkSign();
    }

    public static void hideFeed() {
    }

    /**
     * Unlike showBanner, hiding is posted even when ads are off.
     */
    public static void hideBanner() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    /**
     * Registers the reward callback, so it must run before a rewarded video completes; the
     * callback logs the reward type and then grants it through videoCallback.
     */
    public static void initAd() {
        sdk.initAd();
        sdk.setVideoCallback(() -> {
            sdk.onEvent("reward_type", videoType + "");
            videoCallback();
        });
    }

    /**
     * Reports the ad event, then runs the script call on the game thread via CocosHelper.
     * Switching on a null videoType throws NullPointerException inside that runnable, and an
     * unmatched type does nothing.
     */
    static void videoCallback() {
        sdk.onAdEvent(videoType, "", "");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                switch (videoType) {
                    // Each case finds a node by path, gets a named component and calls one method
                    // on it; some cases also show a toast before or after that call.
                    case WORD_TIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"WordOne\").showTip();");
                        sdk.showToast("恭喜！您已获得提示！");
                        break;
                    case WORD_SKIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"WordOne\").skip();");
                        sdk.showToast("恭喜！已为您跳过本关！");
                        break;
                    case BOX_BOMB:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BoxGame\").showBoom();");
                        break;
                    case BOX_HINT:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BoxGame\").showTip();");
                        break;
                    case BOX_PASS:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BoxGame\").showPass();");
                        break;
                    // The three screw props trigger the same script method, and which prop was
                    // earned is not passed from here.
                    case SCREW_DRIVER:
                    case SCREW_REPLAY:
                    case SCREW_UNDO:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ScrewGame\").useProp();");
                        break;
                    case SCREW_ADD_TIME:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ScrewGame\").addTime();");
                        break;
                    case SCREW_ADD_HOLE:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ScrewGame\").addHole();");
                        break;
                    case HANZI_TIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"HanGame\").showTip();");
                        sdk.showToast("恭喜！您已获得提示！");
                        break;
                    case HANZI_SKIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"HanGame\").skip();");
                        sdk.showToast("恭喜！已为您跳过本关！");
                        break;
                    case TOILET_SKIP:
                        sdk.showToast("恭喜！已为您跳过本关！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ToiletGame\").onSkip();");
                        break;
                    case TOILET_TIP:
                        sdk.showToast("恭喜！您已获得提示！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ToiletGame\").showTip();");
                        break;
                    case JIELONG_SKIP:
                        sdk.showToast("恭喜！已为您跳过本关！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"GameSolitaire\").skip();");
                        break;
                    case JIELONG_TIP:
                        sdk.showToast("恭喜！您已获得提示！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"GameSolitaire\").showTip();");
                        break;
                    case IDIOM1_SKIP:
                        sdk.showToast("恭喜！已为您跳过本关！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Idiom1\").skip();");
                        break;
                    case IDIOM1_TIP:
                        sdk.showToast("恭喜！您已获得提示！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Idiom1\").showTip();");
                        break;
                    case IDIOM1_ADD_TIME:
                        sdk.showToast("恭喜！已为您加时！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Idiom1\").addTime();");
                        break;
                    case IDIOM2_SKIP:
                        sdk.showToast("恭喜！已为您跳过本关！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Idiom2\").skip();");
                        break;
                    case IDIOM2_TIP:
                        sdk.showToast("恭喜！您已获得提示！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Idiom2\").showTip();");
                        break;
                    case BUBBLE_ADD_BALL:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BubbleGame\").onReward();");
                        break;
                    // The four bubble props share one script method, so the chosen prop is not
                    // passed from here.
                    case BUBBLE_STEEL:
                    case BUBBLE_LINE:
                    case BUBBLE_MUL:
                    case BUBBLE_BOMB:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BubbleGame\").onPropReward();");
                        break;
                    // Skip and tip for this puzzle both open the hint dialog.
                    case UNBLOCK_F_SKIP:
                    case UNBLOCK_F_TIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"UnblockPuzzle\").showHintDialog();");
                        break;
                    case UNBLOCK_N_TIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"UnblockNumber\").onReward();");
                        break;
                    case ZHAOZI_TIP:
                        sdk.showToast("恭喜！您已获得提示！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"GameZhaozi\").showTip();");
                        break;
                    case ZHAOZI_SKIP:
                        sdk.showToast("恭喜！已为您跳过本关！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"GameZhaozi\").skip();");
                        break;
                    case DOG_TIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"DogGame\").showTip();");
                        break;
                    case DOG_SKIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"DogGame\").showSkip();");
                        break;
                    case DOG_3STAR:
                        // This path points at the win dialog node under Canvas rather than at
                        // Canvas itself.
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/dialogWin\").getComponent(\"DogDialogWin\").get3Star();");
                        break;
                    case MATCHES_N_TIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"MatchesNumber\").onRewardHint();");
                        break;
                    case MATCHES_F_TIP:
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"MatchesFigure\").onRewardHint();");
                        break;
                    case ARTICLE_TIP:
                        sdk.showToast("恭喜！您已获得提示！");
                        // Article rewards target a component on Canvas/bg, and the skip reward
                        // calls showSuccess rather than a skip method.
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/bg\").getComponent(\"ArticleGame\").showHint();");
                        break;
                    case ARTICLE_ADD_TIME:
                        sdk.showToast("恭喜！已为您加时！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/bg\").getComponent(\"ArticleGame\").addTime();");
                        break;
                    case ARTICLE_SKIP:
                        sdk.showToast("恭喜！已为您跳过本关！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/bg\").getComponent(\"ArticleGame\").showSuccess();");
                        break;
                    case SPOT_TIP:
                        sdk.showToast("恭喜！您已获得提示！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"SpotGame\").showTip();");
                        break;
                    case SPOT_SKIP:
                        sdk.showToast("恭喜！已为您跳过本关！");
                        CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"SpotGame\").skip();");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Stores the type before requesting the ad so the later callback knows which reward to grant;
     * with ads off the reward is granted at once with no video.
     */
    public static void playVideoAd(String type) {
        videoType = type;
        if (isAdOpen())
            sdk.showRewardAd();
        else
            videoCallback();
    }

    public static void onEvent(String key, String msg) {
        sdk.onEvent(key, msg);
    }

    public static boolean isAllOpen() {
        // Returns the negation of the SDK's comment flag.
        return !sdk.isCommentOpen();
    }

    public static void esc() {
        sdk.esc();
    }
}
