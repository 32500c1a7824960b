/*
 * Shows a centered, full-width confirmation or notice dialog whose four text views are looked up
 * in onCreate and filled by showHint. Both convenience methods lead into showHint, which calls
 * show() first so that onCreate has run and the view fields are non-null before any text or
 * listener is set. Types -1 and 0 use fixed titles and questions, close on cancel and pass confirm
 * to the caller's listener. Type 1 shows the caller's title and tip with a single confirm button
 * that only closes the dialog.
 */
package com.gardaro.mall.dialog.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.RefreshView;

public class AppHintDialog extends Dialog {
    public RefreshView nameView;
    public RefreshView tipView;
    public RefreshView cancelView;
    public RefreshView confirmView;

    public AppHintDialog(@NonNull Context context) {
        super(context, R.style.center_dialog);
    }

    /**
     * Passes an empty title and tip, which types -1 and 0 ignore because they set fixed text.
     */
    public void showWithListeners(int type, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
        showHint(type, "", "", cancelClickListener, confirmClickListener);
    }

    /**
     * Suits type 1, whose confirm button dismisses the dialog by itself, so no listeners are
     * passed.
     */
    public void showWithText(int type, String name, String tip) {
        showHint(type, name, tip, null, null);
    }

    /**
     * 弹框类型
     * type: -1.零售提货 0.转让提货,带确认点击事件  1.提示弹框 ,带标题和内容
     */
    public void showHint(int type, String name, String tip, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
        // Must run before the view fields are used: the first show() triggers onCreate, which
        // assigns them.
        show();

        // Any type other than -1, 0 or 1 only shows the dialog with the layout's default content.
        if (type == -1) {
            nameView.setText("零售提货");
            tipView.setText("是否确认零售提货？");
            cancelView.setOnClickListener(v -> dismiss());
            confirmView.setOnClickListener(confirmClickListener);
        } else if (type == 0) {
            nameView.setText("转让提货");
            tipView.setText("是否确认转让提货？");
            cancelView.setOnClickListener(v -> dismiss());
            confirmView.setOnClickListener(confirmClickListener);
        } else if (type == 1) {
            nameView.setText(name);
            tipView.setText(tip);

            cancelView.setVisibility(View.GONE);
            confirmView.setText(getContext().getString(R.string.understood));
            confirmView.setOnClickListener(v -> dismiss());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_app_hint);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        nameView = findViewById(R.id.tv_name);
        tipView = findViewById(R.id.tv_tip);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
    }
}
