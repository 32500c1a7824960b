/*
 * RecyclerView adapter that draws each PosBean handed to setPosBeans as one item_capital_order
 * row. onBindViewHolder fills the row's text from the bean. It picks red or green from the
 * direction and from the sign of mPlAmount, then calls bindClicks to attach the row's four tap
 * handlers. Three of those handlers create an OrderDetailDialog, PlaceCloseDialog or
 * ProfitLossDialog on first use and keep it in an adapter field. That one instance is reused for
 * every row, so the getters return null until the matching button has been tapped once. The fourth
 * handler passes the position's identifiers to the PickUpListener given to the constructor.
 */
package com.gardaro.mall.ui.capital.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.imgageview.RoundedImageView;

import java.util.List;

import app.order2.OrderDetailDialog;
import app.profitloss.ProfitLossDialog;
import app.trade.dialog.PlaceCloseDialog;

import app.util3.AppUtils;
import app.util3.DecimalUtil;
import app.util3.ImageLoader;

public class CapitalOrderAdapter extends RecyclerView.Adapter<CapitalOrderAdapter.ViewHolder> {

    /**
     * Holds the caller's list reference as given; it stays null until setPosBeans is called, and
     * getItemCount treats null as an empty list.
     */
    public List<PosBean> posBeans;

    /**
     * Used to resolve colors, to construct all three dialogs, and to show the toast through
     * getActivity.
     */
    public BaseActivity activity;
    /**
     * Created on the first tap of the update area and shared by all rows afterwards; it is created
     * even when that tap is refused by the amount check.
     */
    public ProfitLossDialog updateDialog;
    /**
     * Created on the first tap of the end-order button and reused for every later row.
     */
    public PlaceCloseDialog sellDialog;
    /**
     * Created on the first tap of the order-detail button and reused for every later row.
     */
    public OrderDetailDialog buyDialog;

    /**
     * The listener may be null, in which case pick-up taps do nothing.
     */
    public CapitalOrderAdapter(BaseActivity activity, PickUpListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Resolves a color resource id to an ARGB int through the activity's resources and theme.
     */
    private int getColor(int color) {
        return ContextCompat.getColor(activity, color);
    }

    @Override
    public int getItemCount() {
        return posBeans != null ? posBeans.size() : 0;
    }

    public PlaceCloseDialog getSellDialog() {
        return sellDialog;
    }

    public OrderDetailDialog getBuyDialog() {
        return buyDialog;
    }

    /**
     * Requires a non-null list. Each orderNum is joined with commas: beans "A1" and "B2" give
     * "A1,B2", and an empty list gives "". A null orderNum is appended as the text "null" by
     * StringBuilder.
     */
    public String joinOrderNums(List<PosBean> datas) {
        StringBuilder orderNums = new StringBuilder();
        for (PosBean data : datas) {
            // A separator is written only once something is already in the builder, so the result
            // never starts or ends with a comma.
            if (orderNums.length() > 0) {
                orderNums.append(",");
            }
            orderNums.append(data.orderNum);
        }
        return orderNums.toString();
    }

    public ProfitLossDialog getUpdateDialog() {
        return updateDialog;
    }


    /**
     * The holder is an inner class rather than a static one, so its listeners can read and assign
     * the adapter's dialog fields and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RefreshView stateView;
        public RefreshView tipNameView;
        public RefreshView pointView;
        public RefreshView cvrView;
        public RefreshView couponView;
        public RoundedImageView imageView;
        public RefreshView stateTipView;
        public RefreshView nameView;
        public RefreshView priceView;
        public RefreshView lotView;
        public RefreshView moneyView;
        public RefreshView orderPriceView;
        public RefreshView floatPointView;
        public RefreshView floatCvrView;
        public RefreshView profitPriceView;
        public RefreshView profitView;
        public RefreshView lossPriceView;
        public RefreshView lossView;
        public RefreshView orderDetailView;
        public View updateLayout;
        public RefreshView pickUpView;
        public RefreshView endOrderView;

        /**
         * Looks up every child view once per inflated row; an id missing from item_capital_order
         * leaves its field null, and binding would then fail.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stateView = itemView.findViewById(R.id.tv_state);
            tipNameView = itemView.findViewById(R.id.tv_tipName);
            pointView = itemView.findViewById(R.id.tv_point);
            cvrView = itemView.findViewById(R.id.tv_cvr);
            couponView = itemView.findViewById(R.id.tv_coupon);
            imageView = itemView.findViewById(R.id.iv_img);
            stateTipView = itemView.findViewById(R.id.tv_state_tip);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            lotView = itemView.findViewById(R.id.tv_lot);
            moneyView = itemView.findViewById(R.id.tv_money);
            orderPriceView = itemView.findViewById(R.id.order_price);
            floatPointView = itemView.findViewById(R.id.float_point);
            floatCvrView = itemView.findViewById(R.id.float_cvr);
            profitPriceView = itemView.findViewById(R.id.tv_profit_price);
            profitView = itemView.findViewById(R.id.tv_profit);
            lossPriceView = itemView.findViewById(R.id.tv_loss_price);
            lossView = itemView.findViewById(R.id.tv_loss);
            orderDetailView = itemView.findViewById(R.id.order_detail);
            updateLayout = itemView.findViewById(R.id.ll_update);
            pickUpView = itemView.findViewById(R.id.pick_up);
            endOrderView = itemView.findViewById(R.id.end_order);
        }

        /**
         * Runs on every bind. setOnClickListener replaces any earlier listener, so a recycled row
         * always acts on the bean it currently shows. The adapter passes the holder itself as the
         * first argument.
         */
        public void bindClicks(ViewHolder holder, PosBean posBean) {
            holder.orderDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AppUtils.isFastClick drops rapid repeat taps, which stops a dialog from
                    // being opened twice by a double tap.
                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    if (buyDialog == null) {
                        buyDialog = new OrderDetailDialog(activity);
                    }
                    buyDialog.showOrder(posBean);
                }
            });

            holder.endOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    if (sellDialog == null) {
                        sellDialog = new PlaceCloseDialog(activity);
                    }
                    sellDialog.showPosition(posBean);
                }
            });

            holder.updateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    if (updateDialog == null) {
                        updateDialog = new ProfitLossDialog(activity);
                    }
                    // An amount that parses to exactly 90 is refused with a toast instead of
                    // opening the dialog. An amount that cannot be parsed counts as 0 and opens
                    // the dialog.
                    if (DecimalUtil.parseIntOr(posBean.amount, 0) == 90) {
                        getActivity(CapitalOrderAdapter.this).showToast("新人券无法修改增值上限增值点与违约下限转让点");
                    } else {
                        updateDialog.bindPosition(posBean);
                    }
                }
            });

            holder.pickUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other three buttons, pick-up has no fast-click guard; the bean's
                    // fields are passed on unchanged.
                    if (listener != null) {
                        listener.onPickUp(posBean.orderNum, posBean.number, posBean.couponFlag, posBean.couponId);
                    }
                }
            });
        }
    }


    /**
     * Assigned only in the constructor.
     */
    public PickUpListener listener;

    /**
     * Static accessor that the anonymous update listener uses to reach the activity for its toast.
     */
    public static BaseActivity getActivity(CapitalOrderAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Replaces the whole list and rebinds every row, with no diffing; later changes made directly
     * to the caller's list only show after another notify.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setPosBeans(List<PosBean> posBeans) {
        this.posBeans = posBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returned more than 0 for this position, so posBeans is non-null here.
        PosBean posBean = posBeans.get(position);
        // Direction 2 gets the first label pair and a red background; every other value, including
        // 0, gets the second pair and green.
        if (posBean.direction == 2) {
            holder.stateView.setText("看涨");
            holder.stateTipView.setText("现价订购");
            holder.stateView.setBackgroundColor(getColor(R.color.color_FC4E50));
        } else {
            holder.stateView.setText("看跌");
            holder.stateTipView.setText("结算价订购");
            holder.stateView.setBackgroundColor(getColor(R.color.color_27A69A));
        }
        holder.tipNameView.setText(posBean.deliveryName);
        holder.pointView.setText(posBean.last);
        // With no coupon description the view is made INVISIBLE rather than GONE, so the row keeps
        // the same layout.
        if (!TextUtils.isEmpty(posBean.mCouponDesc)) {
            holder.couponView.setVisibility(View.VISIBLE);
            holder.couponView.setText(posBean.mCouponDesc);
        }else{
            holder.couponView.setVisibility(View.INVISIBLE);
        }
        // The same empty_z image is used both while loading and when loading fails.
        ImageLoader.loadUrlWithPlaceholder(holder.imageView, posBean.deliveryProductPic, R.mipmap.empty_z, R.mipmap.empty_z);
        holder.nameView.setText(posBean.name);
        holder.priceView.setText(posBean.amount);
        holder.lotView.setText("x" + posBean.number);
        holder.moneyView.setText(posBean.plAmount);
        holder.orderPriceView.setText(posBean.createPrice);

        // The sign of the numeric mPlAmount picks the color. Only a positive value adds a "+" to
        // the float point and float price text; for example, mPlAmount 3.5 with mFloatPoint "1.2"
        // shows "+1.2" in red. Negative and zero values show the strings as given, in green or
        // neutral. moneyView shows plAmount unprefixed in every case.
        if (posBean.mPlAmount > 0) {
            int color = getColor(R.color.color_FC4E50);
            holder.moneyView.setTextColor(color);
            holder.floatPointView.setText("+" + posBean.mFloatPoint);
            holder.floatPointView.setTextColor(color);
            holder.floatCvrView.setText("+" + posBean.mFloatPrice);
            holder.floatCvrView.setTextColor(color);
        } else if (posBean.mPlAmount < 0) {
            int color = getColor(R.color.color_27A69A);
            holder.moneyView.setTextColor(color);
            holder.floatPointView.setText(posBean.mFloatPoint);
            holder.floatPointView.setTextColor(color);
            holder.floatCvrView.setText(posBean.mFloatPrice);
            holder.floatCvrView.setTextColor(color);
        } else {
            int color = getColor(R.color.color_242A36);
            holder.moneyView.setTextColor(color);
            holder.floatPointView.setText(posBean.mFloatPoint);
            holder.floatPointView.setTextColor(color);
            holder.floatCvrView.setText(posBean.mFloatPrice);
            holder.floatCvrView.setTextColor(color);
        }

        // The profit and loss prices get a "克" suffix, and the two ratios get a "%" suffix.
        holder.profitPriceView.setText(posBean.mProfitPrice + "克");
        holder.lossPriceView.setText(posBean.mLossPrice + "克");
        holder.profitView.setText(posBean.topRatio + "%");
        holder.lossView.setText(posBean.bottomRatio + "%");

        // Listeners are rebound on each bind so they capture the current bean, not the one the
        // recycled row showed before.
        holder.bindClicks(holder, posBean);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capital_order, parent, false));
    }

    /**
     * Gets the tapped position's orderNum, number, couponFlag and couponId.
     */
    public interface PickUpListener {
        void onPickUp(String orderNum, String number, int couponFlag, String couponId);
    }
}
