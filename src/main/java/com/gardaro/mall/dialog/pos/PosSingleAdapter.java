/*
 * Shows a list of trading positions as RecyclerView rows, with name, amounts, prices, direction
 * and a check image, and lets a tap on a row toggle that row's mCheck flag. Check state lives on
 * the PosBean objects themselves, so getCheckedOrderNums and isAllChecked read the same list that
 * the row taps write to. When selectMode is on, the check image and the order-number string treat
 * every row as checked. After each toggle the listener learns whether all rows are now checked,
 * and the close-contract button opens WebActivity for that row's order number.
 */
package com.gardaro.mall.dialog.pos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.RefreshView;

import java.util.List;

import app.image2.AppConstants;
import app.util3.AppUtils;

public class PosSingleAdapter extends RecyclerView.Adapter<PosSingleAdapter.ViewHolder> {

    /**
     * setData stores the caller's list as is, so the mCheck toggles made here write into the
     * caller's beans.
     */
    public List<PosBean> data;
    public OnCheckedChangeListener listener;
    /**
     * Read by onBindViewHolder and getCheckedOrderNums.
     */
    public boolean selectMode; // when true, every position counts as checked
    public Context context;

    public PosSingleAdapter(Context context, OnCheckedChangeListener listener) {
        this.listener = listener;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the view is empty until setData is called.
        return data != null ? data.size() : 0;
    }


    /**
     * Drops only the reference, without notifying, so getItemCount reports zero the next time the
     * RecyclerView asks.
     */
    public void clearData() {
        if (data != null) {
            data = null;
        }
    }


    public List<PosBean> getData() {
        return data;
    }

    /**
     * Joins order numbers with commas: every row when selectMode is on, otherwise only rows with
     * mCheck set. A comma is added only once the builder is non-empty, so there is no leading
     * comma. For example, rows A (checked), B (unchecked) and C (checked) give "A,C", and a null
     * or empty list gives "".
     */
    public String getCheckedOrderNums() {
        StringBuilder builder = new StringBuilder();
        if (data != null && data.size() > 0) {
            for (PosBean posBean : data) {
                if (selectMode) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(posBean.orderNum);
                } else if (posBean.mCheck){
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(posBean.orderNum);
                }
            }
        }

        return builder.toString();
    }

    /**
     * Stops at the first unchecked bean, so the result is true only if no bean has mCheck false;
     * an empty list also gives true.
     */
    public boolean isAllChecked() {
        boolean isAll = true;
        for (PosBean posBean : data) {
            if (!posBean.mCheck) {
                isAll = false;
                break;
            }
        }

        return isAll;
    }

    public void setData(List<PosBean> data) {
        this.data = data;

        // Every row is redrawn, since no item-level change is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PosBean item = data.get(i);

            // Hides the divider under the last row; INVISIBLE keeps its space, so row heights stay
            // equal.
            viewHolder.lineView.setVisibility(i == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        viewHolder.nameView.setText(item.deliveryName);
        // Only couponFlag 1 shows the coupon icon; any other value hides it and keeps its layout
        // space.
        viewHolder.couponView.setVisibility(item.couponFlag == 1 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.moneyView.setText(item.plAmount);
        viewHolder.orderPriceView.setText(item.createPrice);
        viewHolder.latestPriceView.setText(item.last);

        // Set on every bind because holders are recycled and would otherwise keep the previous
        // row's image.
        viewHolder.checkBox.setImageResource(selectMode || item.mCheck ? R.mipmap.cb_bsn : R.mipmap.cb_bsp);

        viewHolder.tipsView.setText(item.mLotTip);

        // Direction 2 gets the first label on the red background; any other value gets the second
        // label on green.
        if(item.direction == 2) {
            viewHolder.stateView.setText("看涨");
            viewHolder.stateView.setBackgroundColor(getColor( R.color.color_FC4E50));
        } else {
            viewHolder.stateView.setText("看跌");
            viewHolder.stateView.setBackgroundColor(getColor(R.color.color_27A69A));
        }

        // The sign of mPlAmount picks the colour. A positive amount is red and gets a "+" prefix,
        // so a float point of "12" shows "+12". A negative amount is green and its text is shown
        // as is, and exactly zero uses the neutral colour.
        if (item.mPlAmount > 0f) {
            viewHolder.moneyView.setTextColor(getColor(R.color.color_FC4E50));
            viewHolder.floatPointView.setText("+" + item.mFloatPoint);
            viewHolder.floatPointView.setTextColor(getColor(R.color.color_FC4E50));
        } else if (item.mPlAmount < 0f){
            viewHolder.moneyView.setTextColor(getColor(R.color.color_27A69A));
            viewHolder.floatPointView.setText(item.mFloatPoint);
            viewHolder.floatPointView.setTextColor(getColor(R.color.color_27A69A));
        } else {
            viewHolder.moneyView.setTextColor(getColor(R.color.color_242A36));
            viewHolder.floatPointView.setText(item.mFloatPoint);
            viewHolder.floatPointView.setTextColor(getColor(R.color.color_242A36));
        }

        // Rebinding on every bind makes the click closures capture the current item rather than
        // the item a recycled holder showed before.
        viewHolder.bindListeners(viewHolder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pos_single, viewGroup, false));
    }

    /**
     * Receives false on any uncheck and the full all-checked result on a check.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isAll);
    }

    /**
     * An inner class, not static, so its click handlers can reach the adapter's listener, context
     * and isAllChecked.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View couponView, lineView;
        public AppCompatImageView checkBox;
        public RefreshView moneyView;
        public RefreshView stateView;
        public RefreshView nameView;
        public RefreshView orderPriceView;
        public RefreshView latestPriceView;
        public RefreshView floatPointView;
        public RefreshView tipsView;
        public RefreshView closeContractView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.iv_cb);
            couponView = itemView.findViewById(R.id.iv_coupon);
            moneyView = itemView.findViewById(R.id.tv_money);
            stateView = itemView.findViewById(R.id.tv_state);
            nameView = itemView.findViewById(R.id.tv_name);
            orderPriceView = itemView.findViewById(R.id.order_price);
            latestPriceView = itemView.findViewById(R.id.latest_price);
            floatPointView = itemView.findViewById(R.id.tv_float_point);
            tipsView = itemView.findViewById(R.id.tv_tips);
            closeContractView = itemView.findViewById(R.id.tv_close_contract);
            lineView = itemView.findViewById(R.id.v_line);
        }

        /**
         * Called from onBindViewHolder with the holder itself as the holder argument.
         */
        public void bindListeners(ViewHolder holder, PosBean item) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that falls inside the fast-click window is ignored and leaves the
                    // check state unchanged.
                    if (AppUtils.isFastClick()) {
                        return;
                    }

                    // Unchecking always reports false without scanning, since this row is now
                    // unchecked.
                    if (item.mCheck) {
                        item.mCheck = false;
                        holder.checkBox.setImageResource(R.mipmap.cb_bsp);

                        if(listener != null) {
                            listener.onCheckedChanged(false);
                        }
                    } else {
                        item.mCheck = true;
                        holder.checkBox.setImageResource(R.mipmap.cb_bsn);
                        if (listener != null) {
                            // Checking this row may complete the set, so the whole list is
                            // scanned.
                            listener.onCheckedChanged(isAllChecked());
                        }
                    }
                }
            });

            holder.closeContractView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    // Passes the title from a string resource, the fixed close-contract URL and
                    // this row's order number.
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", getString(R.string.close_contract));
                    intent.putExtra("url", AppConstants.CLOSE_CONTRACT_URL);
                    intent.putExtra("orderNum", item.orderNum);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Colours and strings are resolved through the context given to the constructor.
     */
    private int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    private String getString(int resId) {
        return context.getString(resId);
    }
}
