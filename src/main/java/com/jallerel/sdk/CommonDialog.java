/*
 * One dialog for two forms. showFeedBack or showReport must be called before show(), because
 * onCreate reads the title and event they set. Submit trims the typed text. Empty text brings up a
 * prompt toast and leaves the dialog open. Otherwise the text goes to the sdk as the label of an
 * event named by `event`, a thank-you toast built from the title is shown, and the dialog closes.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerel.common.R;

/**
 * Feedback or report: the text the player submits is sent as an analytics event.
 */
public class CommonDialog extends Dialog {
    ISdk sdk;
    /**
     * Both stay null until showFeedBack or showReport is called. The title is set into the view
     * only once, at first creation.
     */
    String title, event;

    public CommonDialog(Activity activity, ISdk sdk) {
        super(activity);
        this.sdk = sdk;
    }

    public CommonDialog showFeedBack() {
        title = "意见反馈";
        event = "feedback";
        return this;
    }

    public CommonDialog showReport() {
        title = "举报";
        event = "report";
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        // A transparent window lets the layout's own background shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        EditText et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_close).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            // Trimming makes whitespace-only input count as empty.
            String text = et_content.getText().toString().trim();
            if (text.isEmpty()) {
                sdk.showToast("请输入内容");
                return;
            }
            sdk.onEvent(event, text);
            sdk.showToast("感谢您的" + title + "！");
            dismiss();
        });
    }
}
