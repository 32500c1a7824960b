/*
 * Lists the user's pickup addresses and lets the user add, edit or pick one. Each onResume and
 * each pull-to-refresh asks AddressListPresenterImpl for the list, and showAddressList pushes it
 * into the adapter, so coming back from AddressEditActivity reloads the list. Tapping a row
 * returns its id with result code 10010. The edit icon opens AddressEditActivity in edit mode, and
 * the add view opens it in create mode.
 */
package com.gardaro.mall.ui.pickup.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.address.AddressListContract;
import app.address.AddressListPresenterImpl;

import java.util.List;

import app.util3.StatusBarUtil;
import app.ui.widget.TitleBar;

public class AddressListActivity extends BaseActivity<AddressListPresenterImpl> implements AddressListContract.AddressListView, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    public FixRefreshLayout refreshLayout;
    public AddressListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void showAddressList(List<AddressListBean> data) {
        adapter.notifyDataChanged(true, data);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The indicator is finished right after the request starts, not when showAddressList
        // receives the data.
        presenter.getAddress();
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void initView() {
        presenter = new AddressListPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        // 设置标题
        TitleBar titleBar = createDecorHelper();
        titleBar.setupToolbar();
        titleBar.setTitleWithBack(true, getString(R.string.address_manage));
        refreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressListAdapter();
        rv.setAdapter(adapter);
        // Child clicks come from views the adapter registers with addOnClickListener, which here
        // is the edit icon.
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add) {
            Intent intent = new Intent(this, AddressEditActivity.class);
            // Type 0 opens the edit screen in create mode.
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check leaves model null for a position past the current data, so a stale tap
        // does nothing.
        AddressListBean model = this.adapter.getDataSize() > position ? this.adapter.getItem(position) : null;
        if (view.getId() == R.id.iv_edit && null != model) {
            //编辑地址
            Intent intent = new Intent(this, AddressEditActivity.class);
            // Type 1 selects edit mode, and the whole bean is passed so the form can prefill every
            // field.
            intent.putExtra("type", 1);
            intent.putExtra("addressBean", model);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AddressListBean model = this.adapter.getDataSize() > position ? this.adapter.getItem(position) : null;
        // Rows whose id is empty are ignored and the list stays open.
        if (null != model && !TextUtils.isEmpty(model.id)) {
            Intent intent = new Intent();
            intent.putExtra("addressId", model.id);
            // The caller receives the chosen id under "addressId" with result code 10010.
            setResult(10010, intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also serves as the first load, since initData never requests the list.
        presenter.getAddress();
    }
}
