/*
 * Confirms quitting the game. Cancel only closes the dialog. Confirm closes it, tells the shared
 * sdk to end the analytics session, and then finishes the activity that was passed in.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.jallerel.common.R;

/**
 * Asks whether to quit the game. Confirm ends the analytics session and finishes the activity.
 */
public class KingExitDialog extends Dialog {
    Activity mActivity;

    public KingExitDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            dismiss();
            // Runs before finish() so the session ends while the activity still exists.
            CommonSdk.getInstance().onUmengExit(mActivity);
            mActivity.finish();
        });
    }
}
