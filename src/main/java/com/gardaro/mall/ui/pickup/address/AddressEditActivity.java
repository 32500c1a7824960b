/*
 * Form for creating a pickup address (type 0) or editing one (any other type). initData reads the
 * intent extras and fills the fields. Each of the five inputs reruns updateSaveButton after every
 * change, and that method enables saving only when the lengths pass. Save sends the field values
 * to AddressPresenterImpl, and onAddressSaved decides where the user goes next.
 */
package com.gardaro.mall.ui.pickup.address;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.ui.pickup.main.PickUpActivity;
import com.gardaro.mall.widget.MyEditText;

import app.address.AddressContract;
import app.address.AddressPresenterImpl;

import app.util3.StatusBarUtil;
import app.ui.widget.TitleBar;

/**
 * 创建地址/编辑地址
 */
public class AddressEditActivity extends BaseActivity<AddressPresenterImpl> implements AddressContract.AddressView,
        View.OnClickListener {

    public View saveButton;
    public MyEditText nameEdit;
    public MyEditText phoneEdit;
    public MyEditText areaEdit;
    public MyEditText addressEdit;
    public MyEditText postCodeEdit;
    /**
     * 0 means create and any other value means edit; the value comes from the "type" extra and
     * defaults to 0.
     */
    public int addressType;
    /**
     * When this is non-empty after a successful create, PickUpActivity is opened with the same
     * order number.
     */
    public String orderNum;
    /**
     * Used only when creating with no order number: it makes the activity return result code
     * 10011.
     */
    public boolean retailType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    /**
     * A static entry point that each anonymous TextWatcher calls with the outer activity instance.
     */
    public static void onInputChanged(AddressEditActivity activity) {
        activity.updateSaveButton();
    }

    /**
     * Saving is enabled only when name is at least 2 characters, area and address are at least 6,
     * and postCode is exactly 6. For example, postCode "12345" keeps the button disabled, and
     * typing a sixth digit enables it if the other fields pass. isEmpty is checked first, so a
     * null string short-circuits before length() is called.
     */
    private void updateSaveButton() {
        String name = nameEdit.getTextString();
        String phone = phoneEdit.getTextString();
        String area = areaEdit.getTextString();
        String address = addressEdit.getTextString();
        String postCode = postCodeEdit.getTextString();
        if (TextUtils.isEmpty(name) || name.length() < 2 || TextUtils.isEmpty(area) || area.length() < 6
                || TextUtils.isEmpty(address) || address.length() < 6 || TextUtils.isEmpty(postCode)
                || postCode.length() != 6) {
            saveButton.setEnabled(false);
            return;
        }

        saveButton.setEnabled(true);
    }

    /**
     * The same afterTextChanged hook is attached to all five fields. This runs in initData before
     * the fields are filled.
     */
    private void setListener() {
        saveButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(AddressEditActivity.this);
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(AddressEditActivity.this);
            }
        });
        areaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(AddressEditActivity.this);
            }
        });
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(AddressEditActivity.this);
            }
        });
        postCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(AddressEditActivity.this);
            }
        });
    }

    @Override
    public void initView() {
        presenter = new AddressPresenterImpl();
        presenter.attachView(this);
    }

    public String addressId;

    @Override
    public void initData() {
        // A missing "type" extra falls back to 0, so the screen opens in create mode.
        addressType = getIntent().getIntExtra("type", 0);
        orderNum = getIntent().getStringExtra("orderNum");
        retailType = getIntent().getBooleanExtra("retailType", false);
        StatusBarUtil.applyDefaultStatusBar(this);
        // 设置标题
        TitleBar titleBar = createDecorHelper();
        titleBar.setupToolbar();
        titleBar.setTitleWithBack(true, getString(addressType == 0 ? R.string.add_address_h : R.string.edit_address));
        saveButton = findViewById(R.id.tv_save);
        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        areaEdit = findViewById(R.id.et_area);
        addressEdit = findViewById(R.id.et_address);
        postCodeEdit = findViewById(R.id.et_postCode);
        setListener();
        // Create mode prefills only the phone with the app-wide phone. Edit mode requires the
        // "addressBean" extra, because its fields are read without a null check.
        if (addressType == 0) {
            //创建
            phoneEdit.setTextString(App.getInstance().phone);
        } else {
            //编辑
            AddressListBean addressBean = (AddressListBean) getIntent().getSerializableExtra("addressBean");
            // Kept so that onClick can pass it to editAddress.
            addressId = addressBean.id;
            nameEdit.setTextString(addressBean.receivingName);
            phoneEdit.setTextString(addressBean.mReceivingMobile);
            areaEdit.setTextString(addressBean.region);
            addressEdit.setTextString(addressBean.receivingAddress);
            postCodeEdit.setTextString(addressBean.postCode);
        }
    }

    @Override
    public void onAddressSaved() {
        // After a create, an order number takes precedence and opens PickUpActivity. Failing that,
        // retailType sets result 10011 with no data. In every create case the activity then
        // finishes.
        if (addressType == 0) {
            if (!TextUtils.isEmpty(orderNum)) {
                Intent intent = new Intent(this, PickUpActivity.class);
                intent.putExtra("orderNum", orderNum);
                startActivity(intent);
            } else if (retailType) {
                setResult(10011, null);
            }
            finish();
        } else {
            //编辑成功，返回地址列表页
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The values are sent as read. Only the save button's enabled state, kept by
        // updateSaveButton, holds back short input.
        if (view.getId() == R.id.tv_save) {
            String name = nameEdit.getTextString();
            String phone = phoneEdit.getTextString();
            String area = areaEdit.getTextString();
            String address = addressEdit.getTextString();
            String postCode = postCodeEdit.getTextString();
            if (addressType == 0) {
                // Create passes no id; edit passes the addressId read from the bean in initData.
                presenter.createAddress(name, area, address, postCode);
            } else {
                presenter.editAddress(name, area, address, postCode, addressId);
            }
        }
    }
}
