/*
 * Dialog built from dialog_bind_identify, with the negative button hidden by default so it shows
 * one button until setModel(2). Each button click only forwards to the listener's doConfirm or
 * doCancel. Nothing here dismisses the dialog, so closing it is left to the listener.
 */
package com.aircert.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvalor.safeclient.certcreation.R;

/**
 * 标题、HTML内容和一个或两个按钮的对话框
 */
public class BindIdentifyDialog extends Dialog {

    private TextView title;
    private TextView message;
    private Button negative;
    private Button positive;
    private ClickListenerInterface clickListener;

    public BindIdentifyDialog(Context context) {
        super(context);
        // 构造时建好内容，setter在show前后都生效
        setContentView(R.layout.dialog_bind_identify);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);
        negative = (Button) findViewById(R.id.dialog_negative);
        positive = (Button) findViewById(R.id.dialog_positive);
        negative.setVisibility(View.GONE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (clickListener != null) {
                    clickListener.doCancel();
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doConfirm();
                }
            }
        });
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides Dialog.setTitle to fill the layout's own title view rather than the window
        // title.
        title.setText(titleId);
    }

    public void setMessage(String html) {
        // The text is parsed with Html.fromHtml, so markup such as the <br/> breaks from
        // HTMLText.formatPermissionText renders as line breaks.
        message.setText(Html.fromHtml(html));
    }

    // 2: 两个按钮，其他: 只有确定按钮
    public void setModel(int model) {
        // Any value but 2 hides the negative button again; for example, setModel(1) after
        // setModel(2) returns to one button.
        negative.setVisibility(model == 2 ? View.VISIBLE : View.GONE);
    }

    public void setNegativeButtonText(int resId) {
        negative.setText(resId);
    }

    public void setPositiveButtonText(int resId) {
        positive.setText(resId);
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
