/*
 * Shows a refreshable list of banks that the presenter loads for the payType and payCode passed
 * in, and hands the tapped bank back to the caller. The list reloads on every onResume and on
 * pull-to-refresh, and the presenter answers through showBanks, which replaces the adapter data. A
 * tap puts bankName and bankCode into the result intent with result code 10010 and closes the
 * screen; this is the code the callers' onActivityResult checks.
 */
package com.gardaro.mall.ui.capital.banks;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.BankBean;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;

import bank.BanksContract;
import bank.BanksPresenter;

import java.util.List;

import app.util3.StatusBarUtil;

import app.ui.widget.TitleBar;

public class BanksActivity extends BaseActivity<BanksPresenter> implements BanksContract.BanksView {

    /**
     * Defaults to 2 when the caller passes no "payType"; DepositBankActivity passes 1.
     */
    public int payType = 2;
    public String payCode;
    public FixRefreshLayout refreshLayout;
    public BanksSlAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_banks;
    }

    @Override
    public void initView() {
        presenter = new BanksPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        TitleBar decorHelper = createDecorHelper();
        decorHelper.setupToolbar();
        decorHelper.setTitleWithBack(true, "选择银行");
        payType = getIntent().getIntExtra("payType", 2);
        // A missing "payCode" becomes an empty string rather than null before it reaches the
        // presenter.
        payCode = getIntent().hasExtra("payCode") ? getIntent().getStringExtra("payCode") : "";
        refreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter = new BanksSlAdapter());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                BankBean bean = adapter.getItem(position);
                // A null item is ignored, so the screen stays open and sets no result.
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("bankName", bean.bankName);
                    intent.putExtra("bankCode", bean.bankCode);
                    // AddAccountActivity and DepositBankActivity test for result code 10010.
                    setResult(10010, intent);
                    finish();
                }
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            presenter.getBanks(payType, payCode);
            // The refresh indicator closes right away, not when showBanks arrives.
            refreshLayout.finishRefresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume also fetches the list again after returning from another screen.
        presenter.getBanks(payType, payCode);
    }

    @Override
    public void showBanks(List<BankBean> bankBeans) {
        adapter.notifyDataChanged(true, bankBeans);
    }
}
