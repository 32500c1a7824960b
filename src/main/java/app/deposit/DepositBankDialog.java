/*
 * A bottom-anchored dialog collects phone, name, ID card and bank card number, checks them in that
 * order, and hands all four to a listener once every check passes. onCreate inflates the layout,
 * stretches the window to full width and binds the inputs. The inputs stay null until then, and
 * onClick depends on that binding.
 */
package app.deposit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.MyEditText;

import util.IdCardValidator;
import app.util3.StringValidator;

import app.ui.widget.ToastUtil;

public class DepositBankDialog extends Dialog implements View.OnClickListener {
    public MyEditText phoneInput, nameInput, idCardInput, bankCardInput;

    public OnConfirmListener listener;

    public DepositBankDialog(@NonNull Context context, OnConfirmListener listener) {
        // Uses the bottom_theme style. listener may be null, and then confirming only dismisses
        // the dialog.
        super(context, R.style.bottom_theme);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            this.dismiss();
        } else if (id == R.id.bank_confirm) {
            // Validation stops at the first failing field. It shows a toast naming that field and
            // returns with the dialog still open.
            String phone = phoneInput.getTextString();
            String name = nameInput.getTextString();
            String idCard = idCardInput.getTextString();
            String cardNumber = bankCardInput.getTextString();
            if (!StringValidator.isMobilePhone(phone)) {
                ToastUtil.getInstance().showMessage("请填写正确的手机号码");
                return;
            }

            // A name needs at least two characters.
            if (TextUtils.isEmpty(name) || name.length() <= 1) {
                ToastUtil.getInstance().showMessage("请填写正确的姓名");
                return;
            }

            if (TextUtils.isEmpty(idCard) || !IdCardValidator.isIdCard(idCard)) {
                ToastUtil.getInstance().showMessage("请填写正确的身份证号码");
                return;
            }

            // The bank card number must pass StringValidator.isAtLeast12Chars.
            if (TextUtils.isEmpty(cardNumber) || !StringValidator.isAtLeast12Chars(cardNumber)) {
                ToastUtil.getInstance().showMessage("请填写正确的银行卡号");
                return;
            }

            if (listener != null) {
                listener.onConfirm(phone, name, idCard, cardNumber);
            }
            // Dismisses only after every check has passed and the listener has run.
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_deposit_bank);
        Window window = this.getWindow();
        // The window attributes are set after setContentView, so the dialog spans the full width,
        // wraps its height and sits at the bottom.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        phoneInput = findViewById(R.id.bank_phone);
        nameInput = findViewById(R.id.bank_name);
        idCardInput = findViewById(R.id.bank_id_card);
        bankCardInput = findViewById(R.id.bank_card_number);

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.bank_confirm).setOnClickListener(this);
    }

    public interface OnConfirmListener {
        void onConfirm(String phone, String name, String idCard, String cardNumber);
    }
}
