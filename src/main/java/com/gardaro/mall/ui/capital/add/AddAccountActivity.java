/*
 * Lets the user bind either a bank card or an al_ account, chosen by the integer "type" extra: 1
 * shows the bank form and any other value shows the al_ form. The bank form collects phone, name,
 * ID number and card number, plus a bank picked in BanksActivity; that pick comes back through
 * onActivityResult and is kept in bankCode. Text watchers and the bank pick both run
 * updateBankConfirmState, so the confirm button unlocks only once every field passes its check.
 * Its click sends the fields to the presenter's getBindCard, and onBindSuccess closes the screen,
 * first opening WithdrawActivity when the "start" extra was true.
 */
package com.gardaro.mall.ui.capital.add;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.ui.capital.banks.BanksActivity;
import com.gardaro.mall.ui.capital.withdraw.WithdrawActivity;
import com.gardaro.mall.widget.MyEditText;
import com.gardaro.mall.widget.RefreshView;

import app.bindcard.BindCardContract;
import app.bindcard.BindCardPresenterImpl;

import util.IdCardValidator;
import app.util3.StringValidator;

import app.ui.widget.TitleBar;

public class AddAccountActivity extends BaseActivity<BindCardPresenterImpl> implements BindCardContract.BindCardView, View.OnClickListener {

    /**
     * Set from the "start" extra; when true, a successful bind opens WithdrawActivity before this
     * screen finishes.
     */
    public boolean fromWithdraw;

    /**
     * Holds the code of the bank picked in BanksActivity. It stays null until a pick arrives,
     * which keeps the bank confirm button disabled.
     */
    public String bankCode;

    public MyEditText alPhone;         //支付宝绑卡手机号
    public MyEditText alName;          //支付宝绑卡姓名
    public View alConfirm;             //支付宝绑卡确认按钮
    public MyEditText bankPhone;       //银行绑卡手机号
    public MyEditText bankName;        //银行绑卡姓名
    public MyEditText bankIdCard;      //银行绑卡身份证
    public RefreshView bankSelect;     //银行选择
    public MyEditText bankCardNumber;  //银行卡号
    public RefreshView bankConfirm;    //银行绑卡确认按钮

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_account;
    }

    @Override
    public void initView() {
        presenter = new BindCardPresenterImpl();
        // Attaching the view is what lets the presenter call back onBindSuccess.
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // Defaults to 1, so a missing extra shows the bank form. Only one set of views is looked
        // up, so the fields of the other form stay null.
        int type = getIntent().getIntExtra("type", 1);
        fromWithdraw = getIntent().getBooleanExtra("start", false);
        AppCompatImageView icon = findViewById(R.id.iv_img);
        TitleBar titleBar = createDecorHelper();
        if (type == 1) {
            titleBar.setTitleWithBack(true, getString(R.string.add_bank_pay));
            findViewById(R.id.al_root).setVisibility(View.GONE);
            findViewById(R.id.bank_root).setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.dw_bank);
            initBankPayViews();
        } else {
            titleBar.setTitleWithBack(true, getString(R.string.add_al_pay));
            findViewById(R.id.al_root).setVisibility(View.VISIBLE);
            findViewById(R.id.bank_root).setVisibility(View.GONE);
            icon.setImageResource(R.mipmap.dw_alpay);
            initAlPayViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is the result code BanksActivity sets when a bank is tapped. A back press without
        // a pick brings no bankCode extra, so the earlier pick stays.
        if (resultCode == 10010 && data != null && data.hasExtra("bankCode")) {
            bankCode = data.getStringExtra("bankCode");
            String name = data.getStringExtra("bankName");
            bankSelect.setText(name);
            // This recheck is needed because picking a bank changes no text field, so no watcher
            // fires.
            updateBankConfirmState();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bank_select_ll) {
            Intent intent = new Intent(this, BanksActivity.class);
            // On return only the result code is tested, not this request code.
            startActivityForResult(intent, 10010);
        } else if (id == R.id.bank_confirm) {
            String phone = bankPhone.getTextString();
            String name = bankName.getTextString();
            String idCard = bankIdCard.getTextString();
            bankSelect.getTextNull();
            String cardNum = bankCardNumber.getTextString();
            // The first argument is passed empty, and the bank code is the one from the last pick.
            presenter.getBindCard("", phone, name, idCard, bankCode, cardNum);
        }
    }

    @Override
    public void onBindSuccess() {
        showToast("添加实名认证银行卡成功");
        // Taken only when the screen was opened with "start" true, so the user goes on to
        // withdrawal after binding.
        if (fromWithdraw) startActivity(new Intent(this, WithdrawActivity.class));
        finish();
    }

    private void initAlPayViews() {
        alPhone = findViewById(R.id.al_phone);
        alName = findViewById(R.id.al_name);
        alConfirm = findViewById(R.id.al_confirm);
        alPhone.setTextString(App.getInstance().phone);
        // Starts disabled; the watcher below enables it only once an edit leaves the name at two
        // or more characters.
        alConfirm.setEnabled(false);
        alConfirm.setOnClickListener(this);
        alName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = alName.getTextString();
                // Confirm is enabled while the name has at least two characters, e.g. "AB" but
                // not "A".
                alConfirm.setEnabled(!TextUtils.isEmpty(name) && name.length() > 1);
            }
        });
    }

    private void initBankPayViews() {
        bankPhone = findViewById(R.id.bank_phone);
        bankName = findViewById(R.id.bank_name);
        bankIdCard = findViewById(R.id.bank_id_card);
        bankSelect = findViewById(R.id.bank_select);
        bankCardNumber = findViewById(R.id.bank_card_number);
        bankConfirm = findViewById(R.id.bank_confirm);
        // Starts disabled; updateBankConfirmState is the only place that enables it.
        bankConfirm.setEnabled(false);
        // Its prefilled value is checked whenever a field changes or a bank is picked.
        bankPhone.setTextString(App.getInstance().phone);
        // The listeners are added after the phone is prefilled, so setting it does not run the
        // watcher. The first check happens on the next edit or bank pick.
        bindBankListeners();
    }

    private void bindBankListeners() {
        findViewById(R.id.bank_select_ll).setOnClickListener(this);
        bankConfirm.setOnClickListener(this);
        // One watcher serves all four fields: any change rechecks confirm.
        TextWatcher bankWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBankConfirmState();
            }
        };
        bankPhone.addTextChangedListener(bankWatcher);
        bankName.addTextChangedListener(bankWatcher);
        bankIdCard.addTextChangedListener(bankWatcher);
        bankCardNumber.addTextChangedListener(bankWatcher);
    }

    /**
     * Confirm is enabled only when all checks pass: a picked bank, a valid phone, a name of at least 2
     * characters, a valid ID number and a valid card number. Any failing check disables it again,
     * so clearing a field re-locks the button.
     */
    private void updateBankConfirmState() {
        String phone = bankPhone.getTextString();
        String name = bankName.getTextString();
        String idCard = bankIdCard.getTextString();
        String cardNum = bankCardNumber.getTextString();
        // The tests run in order and stop at the first failure. For example, with phone and name
        // filled but no bank picked, the null bankCode fails at once. The card number only has to
        // pass StringValidator.isAtLeast12Chars.
        if (!TextUtils.isEmpty(bankCode) && StringValidator.isMobilePhone(phone) && !TextUtils.isEmpty(name) && name.length() >= 2 &&
                !TextUtils.isEmpty(idCard) && IdCardValidator.isIdCard(idCard) &&
                !TextUtils.isEmpty(cardNum) && StringValidator.isAtLeast12Chars(cardNum)) {
            bankConfirm.setEnabled(true);
        } else {
            bankConfirm.setEnabled(false);
        }
    }
}
