/*
 * Presents a centred privacy-consent dialog that cannot be cancelled and works in two stages. The
 * first refusal swaps the first text and button row for a second text and button row, and refusing
 * again finishes the host activity. Agreeing at either stage stores the consent flag through
 * PreferenceUtil, notifies the callback if one was given, and dismisses the dialog.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.widget.AgreementTextView;

import app.base.BaseDialog;

import app.util3.PreferenceUtil;

/**
 * 隐私政策弹窗
 */
public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    public AgreementTextView contentView;
    public AgreementTextView content1View;
    public View btn1Layout;
    public View btn2Layout;

    /**
     * Notified when the user agrees, after the consent flag has been stored and before the dialog
     * is dismissed.
     */
    public interface PrivacyCallback {
        /**
         * 接受
         */
        void onAgree();
    }

    public PrivacyCallback callback;

    public PrivacyDialog(@NonNull BaseActivity activity, PrivacyCallback callback) {
        super(activity, R.style.center_dialog);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The first refusal closes nothing; it only switches visibility so the second-stage text
        // and buttons replace the first ones.
        if (i == R.id.tv_refuse) {
            // 拒绝
            btn1Layout.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.VISIBLE);
            content1View.setVisibility(View.VISIBLE);
        } else if (i == R.id.tv_refuse2) {
            // 退出应用
            activity.finish();
        } else if (i == R.id.tv_agree || i == R.id.tv_agree2) {
            // 同意
            PreferenceUtil.putBoolean("novice_kye_privacy", true);

            // The callback may be null; consent is still stored and the dialog still closes.
            if (callback != null) {
                callback.onAgree();
            }

            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Back presses and outside taps cannot close the dialog, so only the agree or refuse
        // buttons end it.
        setCancelable(false);

        btn1Layout = findViewById(R.id.ll_btn1);
        btn2Layout = findViewById(R.id.ll_btn2);
        contentView = findViewById(R.id.tv_content);
        contentView.setPrivacyAgreement(getContext().getString(R.string.privacy_content));
        content1View = findViewById(R.id.tv_content1);
        content1View.setPrivacyAgreement(getContext().getString(R.string.privacy_content1));
        // The second-stage text starts hidden and appears only after the first refusal.
        content1View.setVisibility(View.GONE);
        findViewById(R.id.tv_refuse).setOnClickListener(this);
        findViewById(R.id.tv_refuse2).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_agree2).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
}
