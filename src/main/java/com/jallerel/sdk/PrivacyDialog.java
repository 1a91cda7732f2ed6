/*
 * Shows the privacy policy or the user agreement in a WebView with JavaScript enabled, plus an
 * optional row holding a personalisation switch. Views are looked up in onCreate, so the show
 * methods and the setNoAgree and setAgree hooks work only after show() has created the dialog. The
 * page address is a configured URL, a built-in fallback, or a bundled asset page when
 * isLocalPrivacy is true. Toggling the switch stores the choice at once through setPersonal.
 */
package com.jallerel.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jallerel.common.R;

/**
 * 两个按钮的dialog
 */
public class PrivacyDialog extends Dialog {
    WebView webView;
    TextView noAgree, agree,tv_personal;
    LinearLayout ll_personal;
    Context mContext;
    Switch switcher;
    ISdk sdk;
    public PrivacyDialog(Context context,ISdk sdk) {
        super(context);
        mContext = context;
        this.sdk = sdk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside touches do not close the dialog, but the back key still can, since cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
        webView = findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        noAgree = findViewById(R.id.tv_no_agree);
        ll_personal = findViewById(R.id.ll_personal);
        tv_personal = findViewById(R.id.tv_personal);
        switcher = findViewById(R.id.switcher);
        noAgree = findViewById(R.id.tv_no_agree);
        // The decline button starts hidden and only setNoAgree shows it. Both buttons simply
        // dismiss until their listeners are replaced.
        noAgree.setVisibility(View.GONE);
        noAgree.setOnClickListener(view -> {
            dismiss();
        });
        agree = findViewById(R.id.tv_agree);
        agree.setOnClickListener(view -> {
            dismiss();
        });

        switcher.setOnCheckedChangeListener((compoundButton, b)->{
            // Setting the same state again does not fire the listener a second time, because
            // CompoundButton ignores unchanged values.
            switcher.setChecked(b);
            sdk.setPersonal(b);
        });


    }

    public void setNoAgree(View.OnClickListener onClickListener) {
        noAgree.setVisibility(View.VISIBLE);
        noAgree.setOnClickListener(onClickListener);
    }

    public void setAgree(View.OnClickListener onClickListener) {
        agree.setOnClickListener(onClickListener);
    }


    public void showPrivacy(){
        String pryUrl = sdk.getPryUrl();
        // A null or empty configured URL falls back to a built-in address carrying package_channel
        // and the splash type.
        if (pryUrl == null || pryUrl.equals("")) {
            pryUrl ="http://policy.example/privacy/pry.php?pkg="+sdk.getPackageName()+"_"+sdk.getChannel()+"&comp="+sdk.getSplashType();
        }


        // When isLocalPrivacy is true the bundled asset page is used, and the configured or
        // fallback URL is ignored.
        String path = sdk.isLocalPrivacy()?"file:///android_asset/html/pry_content.html?comp="+sdk.getSplashType()+"&app="+
                sdk.getAppName()+"&pkg="+sdk.getPackageName()+"&channel="+sdk.getChannel():pryUrl;

        webView.loadUrl(path);
        // Before privacy is accepted, defaultSwitchOpen decides whether the switch row shows.
        // Afterwards, isSwitchOpen decides.
        if (!sdk.getPrivacy()) {
            ll_personal.setVisibility(!sdk.defaultSwitchOpen()?View.GONE:View.VISIBLE);
        }else {
            ll_personal.setVisibility(!sdk.isSwitchOpen() ?View.GONE:View.VISIBLE);
        }

        tv_personal.setText("\u4e2a \u6027 \u5316 \u63a8 \u8350");
        // Reflects the stored choice, which defaults to true. If this changes the switch state,
        // the listener writes the same value back.
        switcher.setChecked(sdk.getPersonal());

    }
    public void showUser(){
        String usrUrl = sdk.getUsrUrl();

        if (usrUrl == null || usrUrl.equals("")) {
            usrUrl ="http://policy.example/privacy/usr.php?pkg="+sdk.getPackageName()+"_"+sdk.getChannel()+"&comp="+sdk.getSplashType();
        }

        String path = sdk.isLocalPrivacy()?"file:///android_asset/html/usr_content.html?comp="+sdk.getSplashType()+"&app="+
                sdk.getAppName()+"&pkg="+sdk.getPackageName()+"&channel="+sdk.getChannel():usrUrl;

        webView.loadUrl(path);
        // The user agreement never shows the personalisation row.
        ll_personal.setVisibility(View.GONE);
    }

    /**
     * Both Agree variants hide the decline button and relabel the confirm button before loading
     * their page.
     */
    public void showPrivacyAgree() {
        noAgree.setVisibility(View.GONE);
        agree.setText("\u5173\u95ed");
        showPrivacy();
    }

    public void showUserAgree() {
        noAgree.setVisibility(View.GONE);
        agree.setText("\u5173\u95ed");
        showUser();
    }

    public String getPrefix() {

        // Splash types 2 and 1 get their own prefixes, and every other value, including the
        // default 0, gets the third.
        if (sdk.getSplashType() ==2) {
            return "ql";
        }else  if (sdk.getSplashType() ==1) {
            return "kw";
        }else {
            return "nb";
        }

    }

}
