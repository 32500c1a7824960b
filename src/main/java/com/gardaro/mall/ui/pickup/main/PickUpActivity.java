/*
 * Screen for placing a pickup order: it loads a receiving address and the goods behind an order
 * number, fills the views from presenter callbacks, lets the user pick a quantity between 1 and
 * the enquiry's maximum, and opens a payment dialog. The state is shared across callbacks: showPos
 * stores posBean, showAddress stores addressId, and both call requestEnquiry, which only fires
 * once both are known, so whichever arrives second triggers the price enquiry. showEnquiry then
 * sets the limits and totals. When no order number is passed, an enquiry handed in through the
 * intent stands in for the goods data. Pull-to-refresh, address results and the closing of the
 * payment dialog each re-run refreshOrderInfo.
 */
package com.gardaro.mall.ui.pickup.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.ml.ProductBaseBean;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.bean.pickup.EnquiryBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.ui.pickup.address.AddressEditActivity;
import com.gardaro.mall.ui.pickup.address.AddressListActivity;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.imgageview.RoundedImageView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import pickupmain.PickUpMainContract;
import pickupmain.PickUpMainPresenter;

import app.util3.ImageLoader;
import app.util3.DecimalUtil;
import app.util3.StatusBarUtil;
import app.util3.AppUtils;

import app.ui.widget.TitleBar;

import app.capital.deposit.DepositPickUpDialog;

/**
 * 提货单
 */
public class PickUpActivity extends BaseActivity<PickUpMainPresenter> implements PickUpMainContract.PickUpMainView, View.OnClickListener, OnRefreshListener {

    public FixRefreshLayout refreshLayout;
    public View addressLayout, addAddressView;
    public RefreshView areaView, addressView, nameView, phoneView, productNameView, moneyView,
            totalView, totalPayView, numView, totalPayTextView;

    public RoundedImageView productImage;
    public View goodsLayout, payButton, reduceButton, addButton;

    /**
     * orderNum comes only from the intent; addressId is set by showAddress or by an address chosen
     * in AddressListActivity, and both feed refreshOrderInfo and the payment dialog.
     */
    public String orderNum, addressId;
    /**
     * Latest enquiry, or the intent's data when there is no order number; while it is null the
     * totals show "--" and hasProduct is false.
     */
    public EnquiryBean enquiry;
    /**
     * Goods for the order; requestEnquiry and the order-number branch of submitPay do nothing
     * while it is null.
     */
    public PosBean posBean;

    /**
     * 最大提货数量
     */
    public int maxQuantity = 1;
    /**
     * 当前提货数量，最小为1
     */
    public int quantity = 1;

    /**
     * True only when an enquiry carries a product name; submitPay uses it to choose between paying
     * by product id and paying by order number.
     */
    private boolean hasProduct(){
        return enquiry != null && !TextUtils.isEmpty(enquiry.mProductName);
    }

    /**
     * 刷新接口，0=全部，1=地址，2=商品
     */
    private void refreshOrderInfo(int refreshType){
        // Type 1 refreshes only the address, 2 only the goods, and any other value both; an empty
        // addressId is sent as "", while the goods request is skipped without an order number.
        if (refreshType == 1){
            //刷新地址
            presenter.requestAddress(!TextUtils.isEmpty(addressId) ? addressId : "");

        }else if (refreshType == 2){
            //刷新商品
            if (!TextUtils.isEmpty(orderNum))presenter.requestPosByOrder(orderNum);
        }else {
            //刷新地址
            presenter.requestAddress(!TextUtils.isEmpty(addressId) ? addressId : "");
            //刷新商品
            if (!TextUtils.isEmpty(orderNum))presenter.requestPosByOrder(orderNum);
        }
    }

    /**
     * Each total is the unit amount times quantity at scale 2, e.g. productAmount 12.5 with
     * quantity 3 gives 37.50 before trimming; any exception is only printed, so the views may be
     * left partly updated.
     */
    private void updateTotal() {
        try {
            numView.setText("数量 x" + quantity);
            if (enquiry != null) {
                // totalPayTextView also holds the amount that submitPay reads and passes to the
                // dialog.
                String total = DecimalUtil.multiplyScaled(enquiry.productAmount, String.valueOf(quantity), 2);
                totalView.setText(DecimalUtil.trimTrailingZeros(total));
                String totalPay = DecimalUtil.multiplyScaled(enquiry.allPay, String.valueOf(quantity), 2);
                totalPayView.setText(DecimalUtil.trimTrailingZeros(totalPay));
                totalPayTextView.setText(DecimalUtil.trimTrailingZeros(totalPay));
            }else {
                totalView.setText("--");
                totalPayView.setText("--");
                totalPayTextView.setText("--");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // The presenter must exist before refreshOrderInfo and the click handlers use it.
        presenter = new PickUpMainPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        //设置状态栏颜色
        StatusBarUtil.applyDefaultStatusBar(this);

        TitleBar decorHelper = createDecorHelper();
        decorHelper.setupToolbar();
        decorHelper.setTitleWithBack(true, getString(R.string.pick_up));

        refreshLayout = findViewById(R.id.smart_refresh);

        addressLayout = findViewById(R.id.ll_address);
        addAddressView = findViewById(R.id.tv_add);
        // The address block stays hidden, and the add prompt shown, until showAddress receives an
        // address.
        addressLayout.setVisibility(View.GONE);
        addAddressView.setVisibility(View.VISIBLE);

        areaView = findViewById(R.id.tv_area);
        addressView = findViewById(R.id.tv_address);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);

        productImage = findViewById(R.id.iv_img);
        productNameView = findViewById(R.id.tv_proName);
        moneyView = findViewById(R.id.tv_money);
        numView = findViewById(R.id.tv_num);
        totalView = findViewById(R.id.tv_total);
        totalPayView = findViewById(R.id.tv_total_pay);
        totalPayTextView = findViewById(R.id.tv_totalPay);

        goodsLayout = findViewById(R.id.ll_goods);
        payButton = findViewById(R.id.tv_pay);//提交支付按钮
        // Payment stays off until showPos receives goods or showAddress finds an enquiry product.
        payButton.setEnabled(false);

        reduceButton = findViewById(R.id.iv_del);//减
        addButton = findViewById(R.id.iv_add);//加
        // Quantity buttons stay off until showEnquiry has set maxQuantity.
        reduceButton.setEnabled(false);
        addButton.setEnabled(false);

        addressLayout.setOnClickListener(this);
        addAddressView.setOnClickListener(this);

        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        payButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        /*
         * 解析订单号是否有效，有效则通过订单号请求商品数据
         */
        orderNum = getIntent().getStringExtra("orderNum");
        // Without an order number, a serialized enquiry under "data" is shown at once;
        // refreshOrderInfo(0) then skips the goods request.
        if (!(!TextUtils.isEmpty(orderNum))){
            if (getIntent().hasExtra("data")){
                //没有订单号时使用传入的询价数据
                EnquiryBean enquiryBean = (EnquiryBean) getIntent().getSerializableExtra("data");
                showEnquiry(enquiryBean);
            }
        }

        refreshOrderInfo(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_up;
    }

    /**
     * 有地址和商品数据，则刷新询价信息
     */
    public void requestEnquiry(){
        // Called from both showPos and showAddress, so the enquiry is sent once goods and address
        // are both present, using the order number from posBean.
        if (posBean != null && !TextUtils.isEmpty(addressId)){
            presenter.getPickUpEnquiry(posBean.orderNum, addressId, "1", String.valueOf(0), "");
        }
    }

    @Override
    public void showEnquiry(EnquiryBean bean) {
        // The enquiry is replaced even by null, which makes hasProduct false, but the views are
        // only updated for a non-null bean.
        enquiry = bean;

        if (bean == null)return;
        if (hasProduct()){
            productNameView.setText(enquiry.mProductName);
            ImageLoader.loadUrlWithPlaceholder(productImage, enquiry.mProductPic, R.mipmap.empty_z, R.mipmap.empty_z);
        }

        // An unparsable maximum falls back to 1, and a quantity outside 1..max is reset to 1, e.g.
        // quantity 5 with a new max of 3 becomes 1.
        maxQuantity = DecimalUtil.parseIntOr(bean.maxDeliveryNum, 1);
        if (quantity < 1 || quantity > maxQuantity){
            quantity = 1;
        }
        reduceButton.setEnabled(true);
        addButton.setEnabled(true);

        moneyView.setText(bean.productPrice);
        updateTotal();
    }

    @Override
    public void showPos(PosBean bean) {
        posBean = bean;
        // With no goods the goods block is hidden and payment is blocked.
        if (bean == null){
            goodsLayout.setVisibility(View.GONE);
            //商品数据无效则无法支付
            payButton.setEnabled(false);
        }else {
            goodsLayout.setVisibility(View.VISIBLE);
            payButton.setEnabled(true);
            //通过合同,和商品码请求商品信息
            presenter.getPicture(bean.contract, bean.productId);
            //刷新询价信息
            requestEnquiry();
        }
    }

    @Override
    public void showAddress(AddressListBean bean) {
        // bean must be non-null; its id replaces addressId for later enquiries and payments.
        addressLayout.setVisibility(View.VISIBLE);
        addAddressView.setVisibility(View.GONE);

        addressId = bean.id;
        areaView.setText(bean.region);
        addressView.setText(bean.receivingAddress);
        nameView.setText(bean.receivingName);
        phoneView.setText(bean.mReceivingMobile);

        // With an enquiry product already known, payment can go ahead; otherwise the new address
        // may complete the inputs requestEnquiry needs.
        if (hasProduct()){
            payButton.setEnabled(true);
        }else {
            //刷新询价信息
            requestEnquiry();
        }
    }

    @Override
    public void showProduct(ProductBaseBean bean) {
        productNameView.setText(bean.deliveryProductName);
        ImageLoader.loadUrlWithPlaceholder(productImage, bean.deliveryProductPic, R.mipmap.empty_z, R.mipmap.empty_z);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        refreshOrderInfo(0);
        // The spinner is closed right after the requests are sent, not when their results arrive.
        refreshLayout.finishRefresh();
    }

    private void submitPay(){
        // An empty amount aborts silently, and a missing address shows a toast before any dialog
        // opens.
        String pay = totalPayTextView.getTextNull();
        if (TextUtils.isEmpty(pay))return;

        if (TextUtils.isEmpty(addressId)){
            showToast("请填写收货地址");
            return;
        }

        if (hasProduct()){
            // One dialog is created and reused; closing it reloads the goods through
            // refreshOrderInfo(2).
            if (payDialog == null){
                payDialog = new DepositPickUpDialog(this);
                payDialog.setOnDismissListener(dialogInterface -> refreshOrderInfo(2));
            }

            // The product path passes the enquiry's product id with an empty order number and
            // coupon.
            payDialog.setOrderInfo(enquiry.mProductId,
                    "", addressId, String.valueOf(quantity), String.valueOf(0), "", pay);
        }else {
            // The order path needs posBean and sends its coupon flag, with the coupon id
            // defaulting to "".
            if (posBean == null)return;
            String couponId = "";
            if (!TextUtils.isEmpty(posBean.couponId)){
                couponId = posBean.couponId;
            }

            if (payDialog == null){
                payDialog = new DepositPickUpDialog(this);
                payDialog.setOnDismissListener(dialogInterface -> refreshOrderInfo(2));
            }

            payDialog.setOrderInfo("", posBean.orderNum, addressId,
                    String.valueOf(quantity), String.valueOf(posBean.couponFlag), couponId, pay);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10010 with a non-empty addressId extra replaces the stored id before
        // reloading; every other result reloads the address with the id already held.
        if (resultCode == 10010 && data != null) {
            //选择了地址
            String id = data.getStringExtra("addressId");
            if (!TextUtils.isEmpty(id)) {
                //刷新地址信息
                addressId = id;
                refreshOrderInfo(1);
            }
        }else if (requestCode == 10011){
            //刷新地址信息，增加数据
            refreshOrderInfo(1);
        }else {
            //刷新地址信息
            refreshOrderInfo(1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The address list opens with request code 10010, and the add-address editor opens with
        // 10011 and extras type 0 and retailType true.
        if (id == R.id.ll_address){
            //地址列表
            Intent addressList = new Intent(this, AddressListActivity.class);
            startActivityForResult(addressList, 10010);
        }else if (id == R.id.tv_add){
            //添加地址
            Intent editIntent = new Intent(this, AddressEditActivity.class);
            editIntent.putExtra("type", 0);
            editIntent.putExtra("retailType", true);
            startActivityForResult(editIntent, 10011);
        }else if (id == R.id.iv_del){
            // Quantity never drops below 1 or rises above maxQuantity, and each change recomputes
            // the totals.
            if (quantity > 1){
                quantity -= 1;
                updateTotal();
            }
        }else if (id == R.id.iv_add){
            if (quantity < maxQuantity){
                quantity += 1;
                updateTotal();
            }
        }else if (id == R.id.tv_pay){
            //提交支付
            if (!AppUtils.isNetworkAvailable())showToast(getString(R.string.network_unavailable));
            else {
                submitPay();
            }
        }
    }

    /**
     * Shared by both payment branches of submitPay and released in onDestroy.
     */
    public DepositPickUpDialog payDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payDialog != null)payDialog.releaseResources();
    }

}
