/*
 * Runs a sell-out screen where the user enters an amount and picks a card. The amount is checked
 * against the loaded balance, and the password and SMS fields are filled in before a request is
 * sent through WithdrawPresenter. Every edit to the three inputs recomputes the fee preview and
 * the enabled state of the confirm button. Card selection is kept in
 * WithdrawAdapter.selectedPosition. Balance and card list are reloaded on every resume, after a
 * pull-to-refresh (cards only) and after a successful request (balance only). The presenter calls
 * back into onBalanceLoaded, onCardsLoaded and onWithdrawSuccess.
 */
package com.gardaro.mall.ui.capital.withdraw;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.CardConfigBean;
import com.gardaro.mall.dialog.other.CapitalJumpDialog;
import com.gardaro.mall.ui.capital.adapter.WithdrawAdapter;
import com.gardaro.mall.ui.capital.add.AddAccountActivity;
import com.gardaro.mall.widget.CountDownTextView;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyEditText;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;

import app.image2.AppConstants;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import mvp.WithdrawContract;
import mvp.WithdrawPresenter;

import app.util3.AppUtils;
import app.util3.CustomerServiceUtil;
import app.util3.DecimalUtil;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;
import app.util3.StringValidator;

public class WithdrawActivity extends BaseActivity<WithdrawPresenter> implements WithdrawContract.View, View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public FixRefreshLayout refreshLayout;
    public RefreshView moneyTextView;
    public MyEditText moneyInput;
    public RefreshView tipView;
    public RefreshView feeView;
    public RefreshView balanceView;
    public RefreshView confirmView;
    public WithdrawAdapter adapter;
    public MyEditText pwdInput;
    public MyEditText smsInput;
    public CountDownTextView codeCountDown;
    /**
     * Whole-number balance text set by onBalanceLoaded; the "all" button copies it into the amount
     * field.
     */
    public String maxAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initView() {
        // initData reads presenter.getPhone(), so the presenter has to exist before initData runs.
        presenter = new WithdrawPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        StatusBarUtil.expandHeightAndPadTop(this, findViewById(R.id.v_bg));
        StatusBarUtil.expandHeightAndPadTop(this, findViewById(R.id.cl_bar));
        refreshLayout = findViewById(R.id.smart_refresh);
        moneyTextView = findViewById(R.id.tv_money_text);
        moneyInput = findViewById(R.id.et_money);
        tipView = findViewById(R.id.tip_money);
        feeView = findViewById(R.id.tv_fee);
        balanceView = findViewById(R.id.tv_money);
        confirmView = findViewById(R.id.tv_confirm);
        // The button starts disabled; only updateConfirmButton enables it once every input check
        // passes.
        confirmView.setEnabled(false);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        pwdInput = findViewById(R.id.et_pwd);
        smsInput = findViewById(R.id.et_sms);
        RefreshView smsTip = findViewById(R.id.tv_sms);
        smsTip.setText(getString(R.string.enter_phone_sms, presenter.getPhone()));
        codeCountDown = findViewById(R.id.rg_cdt_code);
        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_kf).setOnClickListener(this);
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.iv_pwd).setOnClickListener(this);
        codeCountDown.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        bindTextWatchers();
        // When the stored flag is missing or false, a CapitalJumpDialog is shown over the form at
        // once.
        boolean bl = PreferenceUtil.getBooleanOr("user_key_capital_pwd", false);
        if (!bl) {
            CapitalJumpDialog capitalDialog = new CapitalJumpDialog(this);
            capitalDialog.show();
        }
    }

    public void bindTextWatchers() {
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount feeds both the fee preview and the amount range check.
                WithdrawActivity.refreshFeeInfo(WithdrawActivity.this);
                WithdrawActivity.refreshConfirmButton(WithdrawActivity.this);
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password and code do not change the fee, so only the button state is
                // re-evaluated.
                WithdrawActivity.refreshConfirmButton(WithdrawActivity.this);
            }
        });
        smsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                WithdrawActivity.refreshConfirmButton(WithdrawActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.iv_kf) {
            if (!AppUtils.isFastClick()) {
                CustomerServiceUtil.openCustomerService();
            }
        } else if (vId == R.id.tv_all) {
            // Skipped when no balance has loaded yet or it is zero, so the field is never filled
            // with "0".
            if (!TextUtils.isEmpty(maxAmount) && DecimalUtil.isGreater(maxAmount, "0")) {
                moneyInput.setTextString(maxAmount);
                // Moves the cursor to the end of the inserted amount.
                moneyInput.setSelection(moneyInput.getTextString().length());
            }
        } else if (vId == R.id.iv_pwd) {
            pwdInput.setText("");
        } else if (vId == R.id.rg_cdt_code) {
            if (!AppUtils.isNetworkAvailable()) {
                showToast(getString(R.string.network_unavailable));
            } else {
                presenter.sendSmsCode();
                // The countdown starts right after the request is made, without waiting for its
                // result.
                codeCountDown.startCountDown();
            }
        } else if (vId == R.id.tv_confirm) {
            String money = moneyInput.getTextString();
            CardConfigBean card = adapter.getSelectedItem();
            String pwd = pwdInput.getTextString();
            String code = smsInput.getTextString();
            // With no selected card the tap does nothing and shows no message.
            if (card != null) {
                // The typed amount is multiplied by WITHDRAW_MULTIPLIER at two decimals before
                // sending; the card supplies phone, account, name, certificate number and bank
                // code.
                presenter.getWithdraw(
                        card.phone, code, pwd, DecimalUtil.multiplyScaledHalfUp(money, AppConstants.WITHDRAW_MULTIPLIER, 2), card.bankAccount, card.name, card.certNo, card.bankCode);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getCardConfig();
        // The refresh indicator closes right after the request is issued, not when the cards
        // arrive.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onBalanceLoaded(String balance) {
        // The balance is truncated to an integer, falling back to 0 if it cannot be parsed, e.g.
        // "123.9" becomes "123".
        maxAmount = String.valueOf(DecimalUtil.parseIntTruncatedOr(balance, 0));
        if (TextUtils.isEmpty(maxAmount)) {
            moneyInput.setText("");
            feeView.setText("0");
            balanceView.setText("0");
        } else {
            moneyInput.setHint("\u53ef\u51fa\u552e" + maxAmount + "\u514b\u539f\u77f3");
        }
    }

    @Override
    public void onWithdrawSuccess() {
        // Reloading the balance updates maxAmount and the hint to the new amount.
        presenter.getBalance();
        showToast("\u51fa\u552e\u7533\u8bf7\u6210\u529f");
    }

    @Override
    public void onCardsLoaded(List<CardConfigBean> list) {
        adapter.notifyDataChanged(true, list);
        // The selected card may have changed with the new list, so the button state is re-checked.
        updateConfirmButton();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the row that is already selected is ignored.
        if (this.adapter.selectedPosition != position) {
            this.adapter.selectedPosition = position;
            // All rows are redrawn so the old and new selection markers both update.
            this.adapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CardConfigBean card = this.adapter.getItem(position);
        if (view.getId() == R.id.tv_add) {
            // Only a card with an empty mTail opens the add-account screen, passing its mChannel
            // as "type".
            if (card != null && TextUtils.isEmpty(card.mTail)) {
                Intent intent = new Intent(this, AddAccountActivity.class);
                intent.putExtra("type", card.mChannel);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from AddAccountActivity shows the new card.
        presenter.getBalance();
        presenter.getCardConfig();
    }

    private void updateFeeInfo() {
        String fee;
        if (!TextUtils.isEmpty(moneyInput.getTextString())) {
            // The amount is halved to two decimals; later steps work on this halved value, e.g.
            // input 100 gives 50.
            fee = DecimalUtil.divideStripHalfUp(moneyInput.getTextString(), "2", 2);
        } else {
            fee = "";
        }
        if (TextUtils.isEmpty(fee)) {
            tipView.setVisibility(View.GONE);
            moneyTextView.setText("");
            feeView.setText("0");
            balanceView.setText("0");
        } else {
            tipView.setVisibility(View.VISIBLE);
            moneyTextView.setText(moneyInput.getTextString() + "\u514b");
            float feFloat = DecimalUtil.parseFloatOr(fee, 0);
            // Below 200 a flat fee of 2 applies, otherwise 1 percent
            if (feFloat < 200) {
                feeView.setText("2");
                String text;
                if (feFloat <= 2) {
                    text = "0";
                } else {
                    text = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaledDown(fee, "2", 0));
                }
                balanceView.setText(text);
            } else {
                // For example, input 500 halves to 250: the fee is 1% of 250, 2.5, and the
                // remainder is 250 minus 2.5 at scale 0.
                String feeText = DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaledHalfUp(fee, "0.01", 2));
                feeView.setText(feeText);
                balanceView.setText(DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaledDown(fee, feeText, 0)));
            }
        }
    }

    private void updateConfirmButton() {
        String money = moneyInput.getTextString();
        CardConfigBean card = adapter.getSelectedItem();
        String pwd = pwdInput.getTextString();
        String code = smsInput.getTextString();
        // The button needs an amount, a selected card with a non-empty mTail, a password that
        // passes isAtLeast6Chars and a code that passes isExactly6Chars.
        if (TextUtils.isEmpty(money) || card == null || TextUtils.isEmpty(card.mTail) || !StringValidator.isAtLeast6Chars(pwd) || !StringValidator.isExactly6Chars(code)) {
            confirmView.setEnabled(false);
        } else {
            float moneyFloat = DecimalUtil.parseFloatOr(money, 0);
            // The upper limit depends on the card's channel
            if (card.mChannel == 1) {
                // The range is inclusive, e.g. 5000 enables the button for channel 1 but not for
                // any other channel, and 99 is always rejected.
                confirmView.setEnabled(moneyFloat >= 100 && moneyFloat <= 10000);
            } else {
                confirmView.setEnabled(moneyFloat >= 100 && moneyFloat <= 1000);
            }
        }
    }

    /**
     * Static bridges that let the anonymous TextWatchers reach the private update methods.
     */
    public static void refreshFeeInfo(WithdrawActivity activity) {
        activity.updateFeeInfo();
    }

    public static void refreshConfirmButton(WithdrawActivity activity) {
        activity.updateConfirmButton();
    }
}
