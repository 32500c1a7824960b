/*
 * Bottom-anchored dialog where the user sets up an order: direction (up or down), product type,
 * lot size, payment by balance or coupon, profit/loss limits and coupon choice. State lives in two
 * places, placeBean (direction, placeType, mProfit, mLoss, balance) and the selections held by the
 * type and lot adapters, and every refresh method reads both. onCreate builds views and listeners,
 * then the caller fills placeBean and the type adapter and calls bindPlaceData. Click handlers and
 * adapter callbacks then rerun the refresh methods in the order their reads require. Limit edits
 * go out to a PlaceProfitLossDialog and return through onConfirm; dismiss resets placeBean.
 */
package app.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialog;
import app.base.BasePresenter;
import dialog.CouponDialog;
import app.dialog2.PlaceOrderDialog;
import app.image2.AppConstants;
import app.profitloss.PlaceProfitLossDialog;
import app.util3.DecimalUtil;
import app.util3.ImageLoader;
import app.util3.LoginUtils;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.base.PlaceBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.dialog.place.PlaceLotAdapter;
import com.gardaro.mall.dialog.place.PlaceTypeAdapter;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.RefreshView;

import java.util.List;

/**
 * Implements ConfirmListener so the profit/loss dialog created in initViews can return edited
 * limits through onConfirm.
 */
public class PlaceDialog<T extends BasePresenter> extends BaseDialog<T> implements View.OnClickListener, PlaceProfitLossDialog.ConfirmListener {
    public PlaceOrderDialog dialog;
    public PlaceTypeAdapter typeAdapter;
    public PlaceLotAdapter lotAdapter;

    public AppCompatImageView productImage;
    public RefreshView nameText;
    public RefreshView timeText;
    public RefreshView tipNameText;
    public RefreshView contractText;
    public AppCompatImageView stateIcon;
    public RefreshView latestPriceText;
    public RefreshView cvrText;

    public View upLayout;
    public View downLayout;
    public AppCompatImageView upIcon;
    public AppCompatImageView downIcon;
    public RefreshView upText;
    public RefreshView downText;
    public RefreshView upNumText;
    public RefreshView downNumText;

    public RefreshView upChgText;
    public RefreshView downChgText;
    public RefreshView lotText;
    public RefreshView plRatioLotText;
    public View balanceLayout;
    public View couponLayout;
    public AppCompatImageView balanceIcon;
    public AppCompatImageView couponIcon;
    public RefreshView balanceText;
    public RefreshView couponText;
    public RefreshView couponTypeText;
    public View couponTypeIcon;
    public View newUserTip;
    public View followLayout;
    public AppCompatImageView followIcon;

    public RefreshView totalText;
    public RefreshView totalTipText;
    public View orderButton;

    /**
     * Shared order state read by most refresh methods; reset by dismiss through init.
     */
    public PlaceBean placeBean = new PlaceBean();
    /**
     * Despite its name this holds the profit/loss editing dialog, created with this dialog as its
     * confirm listener.
     */
    public PlaceProfitLossDialog presenter;
    /**
     * Written only by setCouponState states 0, 1 and 2; states 3 and 4 leave it as is.
     */
    public String couponId;

    public PlaceDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    /**
     * A null product gives "0.8"; the down side returns the product's mLoss text; the up side
     * returns "1" when isBalance is true, otherwise mProfit.
     */
    private String getRatioText(boolean isBalance, boolean isUp, ProductBean product) {
        if (product == null) return "0.8";
        if (!isUp) return product.mLoss;
        return isBalance ? "1" : product.mProfit;
    }

    private void initViews() {
        presenter = new PlaceProfitLossDialog(activity, this);
        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);

        productImage = findViewById(R.id.iv_img);
        tipNameText = findViewById(R.id.tv_tipName);
        contractText = findViewById(R.id.tv_contract);

        stateIcon = findViewById(R.id.iv_state);
        latestPriceText = findViewById(R.id.tv_latest_price);
        cvrText = findViewById(R.id.tv_cvr);

        upLayout = findViewById(R.id.ll_up);
        downLayout = findViewById(R.id.ll_down);
        upIcon = findViewById(R.id.iv_up);
        downIcon = findViewById(R.id.iv_down);
        upText = findViewById(R.id.tv_up);
        upNumText = findViewById(R.id.tv_up_num);
        downText = findViewById(R.id.tv_down);
        downNumText = findViewById(R.id.tv_down_num);

        RecyclerView typeView = findViewById(R.id.rv_type);
        typeView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new PlaceTypeAdapter(context);
        typeView.setAdapter(typeAdapter);

        RecyclerView lotView = findViewById(R.id.rv_lot);
        // Five lot choices per grid row.
        lotView.setLayoutManager(new GridLayoutManager(context, 5));
        lotAdapter = new PlaceLotAdapter(context);
        lotView.setAdapter(lotAdapter);

        upChgText = findViewById(R.id.tv_up_chg);
        downChgText = findViewById(R.id.tv_down_chg);
        lotText = findViewById(R.id.tv_lot);
        plRatioLotText = findViewById(R.id.tv_plRatio_lot);

        balanceLayout = findViewById(R.id.ll_balance);
        couponLayout = findViewById(R.id.ll_coupon);
        balanceIcon = findViewById(R.id.iv_balance);
        balanceText = findViewById(R.id.tv_balance);
        couponIcon = findViewById(R.id.iv_coupon);
        couponText = findViewById(R.id.tv_coupon);
        couponTypeText = findViewById(R.id.tv_coupon_type);
        couponTypeIcon = findViewById(R.id.iv_coupon_type);
        newUserTip = findViewById(R.id.new_user_tip);
        followLayout = findViewById(R.id.follow_layout);
        followIcon = findViewById(R.id.iv_follow);
        totalText = findViewById(R.id.tv_total);
        totalTipText = findViewById(R.id.tv_total_tip);
        orderButton = findViewById(R.id.tv_order);
    }

    private void bindListeners() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        contractText.setOnClickListener(this);
        upLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);

        findViewById(R.id.tv_deposit).setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        couponTypeText.setOnClickListener(this);
        findViewById(R.id.ll_chg_edit).setOnClickListener(this);
        orderButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);

        // Limits are reset to the new product's maximums first, so the later display and total
        // updates read the new values from placeBean.
        typeAdapter.setOnItemClickListener(new PlaceTypeAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(int pos) {
                ProductBean product = typeAdapter.getSelectedProduct();
                refreshProfitLoss(PlaceDialog.this, product);
                refreshProduct(PlaceDialog.this, product);
                refreshCouponCount();
                refreshTotals(product);
            }
        });
        // Re-shows the stored limits because showUpChange and showDownChange blank the fields when
        // the lot is 0; per-lot ratios and totals depend on the new lot.
        lotAdapter.setOnItemClickListener(new PlaceLotAdapter.OnLotClickListener() {
            @Override
            public void onItemClick(int pos) {
                showUpChange(placeBean.mProfit);
                showDownChange(placeBean.mLoss);
                updateLotRatios();
                refreshTotals(typeAdapter.getSelectedProduct());
            }
        });

    }

    private void showProductInfo(ProductBean product) {
        if (product == null) return;
        ImageLoader.loadUrlWithPlaceholder(productImage, product.deliveryProductPic, R.mipmap.empty_z, R.mipmap.empty_z);
        tipNameText.setText(product.deliveryProductName);
    }

    /**
     * Expects placeBean and the type adapter's products to be set already. Direction and balance
     * mode are applied before the limits are shown because showUpChange and showDownChange read
     * balanceLayout's selection. Lots are set before updateLotRatios reads the selected lot.
     */
    public void bindPlaceData() {
        newUserTip.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.GONE);
        // State 0 clears couponId and disables the coupon picker; the later selectBalanceMode call
        // switches it to state 4.
        setCouponState(0, "", "");
        nameText.setText(placeBean.name);
        upNumText.setText(String.format(getString(R.string.users_rose), placeBean.rose));
        downNumText.setText(String.format(getString(R.string.users_fall), placeBean.fall));
        bindPriceChange(placeBean.last, placeBean.cv, placeBean.cr);
        showBalance();
        setUpDownSelected(placeBean.buyState);
        lotAdapter.setLots(true, placeBean.lot);
        updateLotRatios();
        ProductBean product = typeAdapter.getSelectedProduct();
        showProductInfo(product);
        // init is true, so the stored limits are not overwritten here and placeType 1 values
        // survive.
        selectBalanceMode(true, true);
        int mProfit, mLoss;
        // placeType 1 keeps the limits already in placeBean; any other type takes the product
        // maximums, e.g. mProfitMaxInt 16 gives 80.
        if(placeBean.placeType == 1){
            mProfit = placeBean.mProfit;
            mLoss = placeBean.mLoss;
        } else {
            mProfit = toPlaceAmount(getMaxRatio(false, true, product));
            mLoss = toPlaceAmount(getMaxRatio(false, false, product));
            placeBean.mProfit = mProfit;
            placeBean.mLoss = mLoss;
        }
        showUpChange(mProfit);
        showDownChange(mLoss);
        refreshCouponCount();
        refreshTotals(product);
    }

    // one step equals 5 points
    public int toPlaceAmount(int ratio){
        return ratio * 5;
    }
    /**
     * Integer division truncates, e.g. 83 becomes 16.
     */
    public int fromPlaceAmount(int ratio){
        return ratio / 5;
    }
    /**
     * A null product gives 16 steps. The up side gives a fixed 20 when isBalance is true,
     * otherwise the product's mProfitMaxInt; the down side ignores isBalance. Callers pass true
     * for isBalance when balanceLayout is not selected, i.e. in coupon mode.
     */
    public int getMaxRatio(boolean isBalance, boolean isUp, ProductBean product){
        if(product == null) return 16;
        int maxRatio;
        if(isUp){
            maxRatio = isBalance ? 20 : product.mProfitMaxInt;
        } else {
            maxRatio = product.mLossMaxInt;
        }
        return maxRatio;
    }
    /**
     * A lot of -1 means no selection, and the loop is skipped. Otherwise every product's mPlRatio
     * becomes plRatio times lot through DecimalUtil at scale 3, with trailing zeros trimmed. The
     * adapter is notified in both cases.
     */
    public void updateLotRatios() {
        int lot = lotAdapter.getSelectedLot();
        List<ProductBean> products = typeAdapter.getProducts();
        if(products != null && products.size() > 0 && lot != -1) {
            for (ProductBean bean : products) {
                bean.mPlRatio = DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaled(bean.plRatio, String.valueOf(lot), 3));
            }
        }
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm(int mProfit, int mLoss) {
        placeBean.mProfit = mProfit;
        placeBean.mLoss = mLoss;
        showUpChange(mProfit);
        showDownChange(placeBean.mLoss);
    }

    /**
     * The sign of change chooses the icon state and colour; text that does not parse counts as 0
     * and gets the neutral style. Only a positive change gets "+" added before both change and
     * rate.
     */
    public void bindPriceChange(String price, String change, String rate) {
        latestPriceText.setText(price);
        float num = DecimalUtil.parseFloatOr(change, 0);
        if (num > 0) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setSelected(true);
            cvrText.setText("+" + change + "  +" + rate);
            int color = getColor(R.color.color_FC4E50);
            cvrText.setTextColor(color);
            latestPriceText.setTextColor(color);
        } else if (num < 0) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setSelected(false);
            cvrText.setText(change + "  " + rate);
            int color = getColor(R.color.color_27A69A);
            cvrText.setTextColor(color);
            latestPriceText.setTextColor(color);
        } else {
            stateIcon.setVisibility(View.GONE);
            cvrText.setText(change + "  " + rate);
            int color = getColor(R.color.color_242A36);
            cvrText.setTextColor(color);
            latestPriceText.setTextColor(color);
        }
    }

    public void showBalance() {
        // Shows placeBean.balance as stored, followed by the currency string and a fixed suffix.
        balanceText.setText(placeBean.balance + " " + getString(R.string.currency) + "可用");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets placeBean after closing so the next bindPlaceData starts from init values.
        placeBean.init();
    }

    /**
     * Balance mode enables lot selection and shows the coupon picker (state 4); coupon mode
     * disables it and hides the picker (state 3), leaving couponId untouched. When init is false
     * the limits are reset to the new mode's maximums.
     */
    private void selectBalanceMode(boolean selectBalance, boolean init) {
        ProductBean product = typeAdapter.getSelectedProduct();
        if (selectBalance) {
            balanceLayout.setSelected(true);
            couponLayout.setSelected(false);
            balanceText.setTextColor(getColor(R.color.color_1B1B1B));
            couponText.setTextColor(getColor(R.color.color_727272));
            if(!init) updateProfitLossValues(product);
            lotAdapter.setSelectionEnabled(true);
            setCouponState(4, "", "");
        } else {
            balanceLayout.setSelected(false);
            couponLayout.setSelected(true);
            balanceText.setTextColor(getColor(R.color.color_727272));
            couponText.setTextColor(getColor(R.color.color_1B1B1B));
            if(!init) updateProfitLossValues(product);
            lotAdapter.setSelectionEnabled(false);
            setCouponState(3, "", "");
        }
    }

    /**
     * Shows the product's coupon count only when it carries a non-empty mCouponId; otherwise shows
     * zero.
     */
    public void refreshCouponCount() {
        ProductBean productBean = typeAdapter.getSelectedProduct();
        if (productBean != null && !TextUtils.isEmpty(productBean.mCouponId)) {
            couponText.setText(productBean.mCouponSize + "张可用");
        } else {
            couponText.setText("0张可用");
        }
    }

    /**
     * Does nothing while followLayout is hidden, which bindPlaceData sets. The icon image always
     * follows hasFollow, but the selected flag changes only when isCheckStatic is true, so a mode
     * switch can show the off image without losing the stored choice.
     */
    public void setFollowState(boolean hasFollow, boolean isCheckStatic) {
        if (followLayout.getVisibility() != View.VISIBLE) return;
        if (hasFollow) {
            if (isCheckStatic) followIcon.setSelected(true);
            followIcon.setImageResource(R.mipmap.pz_on);
        } else {
            if (isCheckStatic) followIcon.setSelected(false);
            followIcon.setImageResource(R.mipmap.pz_off);
        }
    }

    /**
     * A null product or a lot of 0 gives placeholder text. Balance mode totals deposit × lot and
     * fee × lot at scale 2. Coupon mode shows the product price and a zero fee.
     */
    public void refreshTotals(ProductBean product) {
        int lot = lotAdapter.getSelectedLot();
        if (product == null || lot == 0) {
            totalText.setText("--");
            totalTipText.setText("(含服务费：--" + getString(R.string.currency_rough) + ")");
            return;
        }
        showLotTips(product.mPlRatio, lotAdapter.getSelectedLot());
        if (balanceLayout.isSelected()) {
            totalText.setText(DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaled(product.deposit, String.valueOf(lot), 2)));
            totalTipText.setText("(含服务费：" + DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaled(product.fee, String.valueOf(lot), 2)) + getString(R.string.currency_rough) + ")");
        } else {
            totalText.setText(DecimalUtil.trimTrailingZeros(product.price));
            totalTipText.setText("(含服务费：0" + getString(R.string.currency_rough) + ")");
        }
    }

    private void showLotTips(String ratio, int currLot) {
        lotText.setText(String.format(getString(R.string.place_tip5), currLot));
        plRatioLotText.setText("+" + ratio);
    }

    /**
     * An mLoss of 0 counts as unset and falls back to the scaled maximum, e.g. balance mode with
     * mLossMaxInt 10 shows "50%". Coupon mode passes true to getMaxRatio, which changes nothing on
     * the down side.
     */
    public void showDownChange(int mLoss) {
        ProductBean product = typeAdapter.getSelectedProduct();
        int lot = lotAdapter.getSelectedLot();
        if (product == null || lot == 0) {
            downChgText.setText("-%");
            return;
        }
        if (balanceLayout.isSelected()) {
            downChgText.setText((mLoss == 0 ? toPlaceAmount(getMaxRatio(false, false, product)) : mLoss) + "%");
        } else {
            downChgText.setText((mLoss == 0 ? toPlaceAmount(getMaxRatio(true, false, product)) : mLoss) + "%");
        }
    }

    /**
     * An mProfit of 0 counts as unset. Balance mode falls back to the product's mProfitMaxInt × 5;
     * coupon mode falls back to 20 × 5, giving "100%".
     */
    public void showUpChange(int mProfit){
        ProductBean product = typeAdapter.getSelectedProduct();
        int lot = lotAdapter.getSelectedLot();
        if (product == null || lot == 0) {
            upChgText.setText("-%");
            return;
        }
        if (balanceLayout.isSelected()) {
            upChgText.setText((mProfit == 0 ? toPlaceAmount(getMaxRatio(false, true, product)) : mProfit) + "%");
        } else {
            upChgText.setText((mProfit == 0 ? toPlaceAmount(getMaxRatio(true, true, product)) : mProfit) + "%");
        }
    }

    /**
     * Restyles the dialog for a direction and passes sort order 0 for up and 1 for down to both
     * adapters.
     */
    private void setUpDownSelected(boolean isUp) {
        if (isUp) {
            upLayout.setSelected(true);
            downLayout.setSelected(false);
            upLayout.setBackground(context.getDrawable(R.drawable.br1_fc4e50));
            downLayout.setBackground(context.getDrawable(R.drawable.brt2_dce0e6));
            upIcon.setImageResource(R.mipmap.cb_w);
            downIcon.setImageResource(R.mipmap.cb_grey);
            upText.setTextColor(getColor(R.color.color_FFFFFF));
            downText.setTextColor(getColor(R.color.color_1B1B1B));
            upNumText.setTextColor(getColor(R.color.color_99FFFFFF));
            downNumText.setTextColor(getColor(R.color.color_991B1B1B));
            typeAdapter.setSortOrder(0);
            lotAdapter.setSortOrder(0);
            balanceLayout.setBackground(context.getDrawable(R.drawable.place_up));
            couponLayout.setBackground(context.getDrawable(R.drawable.place_up));
            balanceIcon.setImageResource(R.drawable.place_cb_up);
            couponIcon.setImageResource(R.drawable.place_cb_up);
            orderButton.setBackground(context.getDrawable(R.drawable.br1_fc4e50));
        } else {
            upLayout.setSelected(false);
            downLayout.setSelected(true);
            upLayout.setBackground(context.getDrawable(R.drawable.brt2_dce0e6));
            downLayout.setBackground(context.getDrawable(R.drawable.br1_27a69a));
            upIcon.setImageResource(R.mipmap.cb_grey);
            downIcon.setImageResource(R.mipmap.cb_w);
            upText.setTextColor(getColor(R.color.color_1B1B1B));
            downText.setTextColor(getColor(R.color.color_FFFFFF));
            upNumText.setTextColor(getColor(R.color.color_991B1B1B));
            downNumText.setTextColor(getColor(R.color.color_99FFFFFF));
            typeAdapter.setSortOrder(1);
            lotAdapter.setSortOrder(1);
            balanceLayout.setBackground(context.getDrawable(R.drawable.place_down));
            couponLayout.setBackground(context.getDrawable(R.drawable.place_down));
            balanceIcon.setImageResource(R.drawable.place_cb_down);
            couponIcon.setImageResource(R.drawable.place_cb_down);
            orderButton.setBackground(context.getDrawable(R.drawable.br1_27a69a));
        }
    }

    /**
     * States: 3 hides the picker; 4 shows it, with the icon visible only if the picker is
     * selected; 0 means no coupon; 1 means coupons exist but none is chosen; 2 shows the chosen
     * coupon's name. Only 0 to 2 change couponId and the picker's look.
     */
    public void setCouponState(int state, String couponName, String id) {
        if (state == 3) {
            couponTypeText.setVisibility(View.INVISIBLE);
            couponTypeIcon.setVisibility(View.INVISIBLE);
        } else if (state == 4) {
            couponTypeText.setVisibility(View.VISIBLE);
            couponTypeIcon.setVisibility(couponTypeText.isSelected() ? View.VISIBLE : View.INVISIBLE);
        } else {
            couponId = id;
            if (state == 0) {
                couponTypeText.setEnabled(false);
                couponTypeText.setSelected(false);
                couponTypeText.setText(getString(R.string.without_coupon));
                couponTypeText.setTextColor(getColor(R.color.color_727272));
                couponTypeText.setBackground(context.getDrawable(R.drawable.br10_f5f6f9));
                couponTypeText.setDrawableRight(R.mipmap.aw_rb);
                couponTypeIcon.setVisibility(View.INVISIBLE);
            } else if (state == 1) {
                couponTypeText.setEnabled(true);
                couponTypeText.setSelected(true);
                couponTypeText.setText(getString(R.string.have_coupon));
                couponTypeText.setTextColor(getColor(R.color.color_1B1B1B));
                couponTypeText.setBackground(context.getDrawable(R.drawable.br10_ffb500));
                couponTypeText.setDrawableRight(R.mipmap.aw_rb);
                couponTypeIcon.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                couponTypeText.setEnabled(true);
                couponTypeText.setSelected(false);
                couponTypeText.setText(couponName);
                couponTypeText.setTextColor(getColor(R.color.color_FFFFFF));
                couponTypeText.setBackground(context.getDrawable(R.drawable.br10_fc4e50));
                couponTypeText.setDrawableRight(R.mipmap.aw_rws);
                couponTypeIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When placeType is 1, direction and payment mode are locked, so those clicks return early.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            dismiss();
        } else if (id == R.id.tv_contract) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", getString(R.string.place_contract));
            intent.putExtra("url", AppConstants.contractUrl);
            launchActivity(intent);
        } else if (id == R.id.ll_up) {
            if(placeBean.placeType == 1) return;
            if (!upLayout.isSelected()) {
                setUpDownSelected(true);
            }
        } else if (id == R.id.ll_down) {
            if(placeBean.placeType == 1) return;
            if (upLayout.isSelected()) {
                setUpDownSelected(false);
            }
        } else if (id == R.id.ll_chg_edit) {
            ProductBean product = typeAdapter.getSelectedProduct();
            if (LoginUtils.interceptLogin() || product == null) return;
            // Passes 1 for coupon mode and 0 for balance mode, along with the current limits.
            presenter.bindProduct(product, lotAdapter.getSelectedLot(), !balanceLayout.isSelected() ? 1 : 0, placeBean.mProfit, placeBean.mLoss);
        } else if (id == R.id.tv_coupon_type) {// 设置券
            if (LoginUtils.interceptLogin()) return;
            CouponDialog couponDialog = new CouponDialog(activity, (couponId1, couponValue, coupon_bond_number1, coupon_bond_number2) -> {
                // An empty returned id means no coupon was chosen (state 1); otherwise the
                // coupon's value is shown as its name (state 2).
                setCouponState(TextUtils.isEmpty(couponId1) ? 1 : 2, couponValue, couponId1);
            });
            couponDialog.showDialog();
        } else if(id == R.id.tv_deposit){// 充值
            if (LoginUtils.interceptLogin()) return;
            launchActivity(new Intent(context, DepositActivity.class));
        } else if (id == R.id.ll_balance) {
            if(placeBean.placeType == 1) return;
            if (!balanceLayout.isSelected()) {
                selectBalanceMode(true, false);
                // Restores the follow icon from its stored selection; switching to coupon mode
                // below shows the off image without clearing it.
                setFollowState(followIcon.isSelected(), false);
                refreshTotals(typeAdapter.getSelectedProduct());
            }
        } else if (id == R.id.ll_coupon) {
            if(placeBean.placeType == 1) return;
            if (balanceLayout.isSelected()) {
                selectBalanceMode(false, false);
                setFollowState(false, false);
                refreshTotals(typeAdapter.getSelectedProduct());
            }
        } else if (id == R.id.follow_layout) {
            // Follow can be toggled only in balance mode.
            if (balanceLayout.isSelected()) {
                setFollowState(!followIcon.isSelected(), true);
            }
        } else if (id == R.id.tv_order) {
            placeOrder();
        }
    }

    public void placeOrder() {

    }

    /**
     * Creates the order dialog lazily on first use, using a double-checked lock on the
     * PlaceOrderDialog class.
     */
    public PlaceOrderDialog getDialog() {
        if (dialog == null) {
            synchronized (PlaceOrderDialog.class) {
                if (dialog == null) {
                    dialog = new PlaceOrderDialog(activity);
                }
            }
        }
        return dialog;
    }

    /**
     * Makes the window full width, content height and bottom-aligned; initViews must run before
     * bindListeners, which uses the fields it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_place);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        initViews();
        bindListeners();
    }

    @Override
    public void initData() {
    }

    /**
     * Releases this dialog's and the order dialog's resources and drops the profit/loss dialog
     * reference.
     */
    public void onDestroy() {
        releaseResources();
        if (dialog != null) dialog.releaseResources();
        if (presenter != null) presenter = null;
    }

    /**
     * Static forwarder used from the type-click callback, which refers to the dialog as
     * PlaceDialog.this.
     */
    public static void refreshProduct(PlaceDialog dialog, ProductBean product) {
        dialog.showProductInfo(product);
    }

    public static void refreshProfitLoss(PlaceDialog dialog, ProductBean product) {
        dialog.updateProfitLossValues(product);
    }

    /**
     * Overwrites any custom limits with the selected product's maximums for the current payment
     * mode, then shows them.
     */
    private void updateProfitLossValues(ProductBean product) {
        placeBean.mProfit = toPlaceAmount(getMaxRatio(!balanceLayout.isSelected(), true, product));
        placeBean.mLoss = toPlaceAmount(getMaxRatio(!balanceLayout.isSelected(), false, product));
        showUpChange(placeBean.mProfit);
        showDownChange(placeBean.mLoss);
    }
}
