/*
 * Lists market quotes and highlights one row, the first whose code equals selectedCode, with
 * larger bold price text, selectedBgColor and bottom gravity. setItems fills in a selection when
 * none is set: it uses pendingCode if setPendingCode stored one, otherwise the first item's code.
 * On each bind the ViewHolder colors the price by the sign of mCv. It then shows or hides the
 * closed tip, arrows, tip icon and coupon according to selection, mClose, mPos and mCoupon. Row
 * clicks report the bound position to itemClickListener.
 */
package com.gardaro.mall.ui.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.widget.MyImageView;
import com.gardaro.mall.widget.RefreshView;

import java.util.List;

public class OrderMarketAdapter extends RecyclerView.Adapter<OrderMarketAdapter.ViewHolder> {

    public int fallColor;
    public int riseColor;
    public int flatColor;
    public int selectedBgColor;
    public int normalBgColor;
    public List<MarketBean> items;
    /**
     * An empty value means nothing is selected. Only setItems and setPendingCode change it.
     */
    public String selectedCode;
    /**
     * Holds a code waiting to become the selection. It is consumed and reset to "" by the next
     * setItems call that receives a non-empty list while no selection is set.
     */
    public String pendingCode;
    public String extraCode;
    public OnItemClickListener itemClickListener;

    /**
     * The five colors are resolved once here, so binding only reads these int fields.
     */
    public OrderMarketAdapter(Context context) {
        fallColor = ContextCompat.getColor(context, R.color.color_27A69A);
        riseColor = ContextCompat.getColor(context, R.color.color_FC4E50);
        flatColor = ContextCompat.getColor(context, R.color.color_242A36);
        selectedBgColor = ContextCompat.getColor(context, R.color.color_FFFFFF);
        normalBgColor = ContextCompat.getColor(context, R.color.transparent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is what keeps onBindViewHolder from being called
        // before setItems.
        return items != null ? items.size() : 0;
    }

    public MarketBean getItem(int position) {
        // Returns null for a null list or a position at or past the end.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public List<MarketBean> getItems() {
        return items;
    }

    /**
     * Linear scan that returns the first item with a matching code. It returns null when nothing
     * is selected, the list is null or empty, or no item matches.
     */
    public MarketBean getSelectedItem() {
        if (!TextUtils.isEmpty(selectedCode) && items != null && items.size() > 0) {
            for (MarketBean item : items) {
                if (TextUtils.equals(selectedCode, item.code)) {
                    return item;
                }
            }
        }
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<MarketBean> newItems) {
        items = newItems;
        if (TextUtils.isEmpty(selectedCode) && items != null && items.size() > 0) {
            if (!TextUtils.isEmpty(pendingCode)) {
                selectedCode = pendingCode;
                pendingCode = "";
            } else {
                selectedCode = items.get(0).code;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_market, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MarketBean item = items.get(position);
        holder.nameView.setText(item.name);
        holder.openView.setText(item.last);
        holder.icon.setImageResource(item.mIcon);

        // The emptiness check stops an empty selectedCode from matching an item whose code is also
        // empty.
        if (!TextUtils.isEmpty(selectedCode) && TextUtils.equals(selectedCode, item.code)) {
            holder.openView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.openView.getPaint().setFakeBoldText(true);
            holder.itemView.setBackgroundColor(selectedBgColor);
            // The holder is passed twice. bindChange is invoked on the first argument but writes
            // only to the second, and it reads the adapter's colors because ViewHolder is an inner
            // class.
            ViewHolder.bindItem(holder, holder, true, item);
            holder.rootLayout.setGravity(Gravity.BOTTOM);
        } else {
            holder.openView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.openView.getPaint().setFakeBoldText(false);
            holder.itemView.setBackgroundColor(normalBgColor);
            ViewHolder.bindItem(holder, holder, false, item);
            holder.rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
        // The position is captured when the row is bound, so the listener receives that index and
        // not one looked up at click time.
        holder.bindClickListener(holder, position);
    }

    /**
     * Clearing selectedCode is what lets the next setItems adopt the pending code. Until then no
     * row matches, so a rebind shows every row unselected.
     */
    public void setPendingCode(String code) {
        pendingCode = code;
        selectedCode = "";
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Non-static so that bindChange, updateVisibility and the click lambda can read the adapter's
     * colors and itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public MyImageView icon;
        public RefreshView nameView;
        public MyImageView tipIcon;
        public RefreshView closeTipView;
        public RefreshView openView;
        public MyImageView topArrow;
        public MyImageView bottomArrow;
        public View couponView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            tipIcon = itemView.findViewById(R.id.iv_tip);
            closeTipView = itemView.findViewById(R.id.tv_close_tip);
            openView = itemView.findViewById(R.id.tv_open);
            topArrow = itemView.findViewById(R.id.aw_top);
            bottomArrow = itemView.findViewById(R.id.aw_bottom);
            couponView = itemView.findViewById(R.id.iv_coupon);
        }

        public static void bindItem(ViewHolder holder, ViewHolder selfHolder, boolean isSelected, MarketBean item) {
            holder.bindChange(selfHolder, isSelected, item);
        }

        private void bindChange(ViewHolder holder, boolean isSelected, MarketBean item) {
            // A positive mCv marks both arrows selected and uses riseColor; a negative one
            // unselects them and uses fallColor. Zero leaves the arrows' selected state untouched
            // and passes flat as true.
            float change = item.mCv;
            if (change > 0) {
                holder.openView.setTextColor(riseColor);
                holder.topArrow.setSelected(true);
                holder.bottomArrow.setSelected(true);
                updateVisibility(holder, isSelected, false, item);
            } else if (change < 0) {
                holder.openView.setTextColor(fallColor);
                holder.topArrow.setSelected(false);
                holder.bottomArrow.setSelected(false);
                updateVisibility(holder, isSelected, false, item);
            } else {
                holder.openView.setTextColor(flatColor);
                updateVisibility(holder, isSelected, true, item);
            }
        }

        /**
         * mClose 0 shows only the close tip, whether or not the row is selected. Otherwise a
         * selected row shows just the top arrow, while an unselected row shows the bottom arrow
         * plus either the tip icon when mPos is set or the coupon when mCoupon is set. With flat
         * true the arrow becomes INVISIBLE rather than GONE, keeping its space in the layout.
         */
        private void updateVisibility(ViewHolder holder, boolean isSelected, boolean flat, MarketBean item) {
            if (isSelected) {
                if (item.mClose == 0) {
                    holder.closeTipView.setVisibility(View.VISIBLE);
                    holder.topArrow.setVisibility(View.GONE);
                    holder.bottomArrow.setVisibility(View.GONE);
                    holder.tipIcon.setVisibility(View.GONE);
                    holder.couponView.setVisibility(View.GONE);
                } else {
                    holder.closeTipView.setVisibility(View.GONE);
                    holder.topArrow.setVisibility(flat ? View.INVISIBLE : View.VISIBLE);
                    holder.bottomArrow.setVisibility(View.GONE);
                    holder.tipIcon.setVisibility(View.GONE);
                    holder.couponView.setVisibility(View.GONE);
                }
            } else {
                if (item.mClose == 0) {
                    holder.closeTipView.setVisibility(View.VISIBLE);
                    holder.topArrow.setVisibility(View.GONE);
                    holder.bottomArrow.setVisibility(View.GONE);
                    holder.tipIcon.setVisibility(View.GONE);
                    holder.couponView.setVisibility(View.GONE);
                } else {
                    holder.closeTipView.setVisibility(View.GONE);
                    holder.topArrow.setVisibility(View.GONE);
                    holder.bottomArrow.setVisibility(flat ? View.INVISIBLE : View.VISIBLE);
                    if (item.mPos) {
                        holder.tipIcon.setVisibility(View.VISIBLE);
                        holder.couponView.setVisibility(View.GONE);
                    } else {
                        holder.tipIcon.setVisibility(View.GONE);
                        holder.couponView.setVisibility(item.mCoupon ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }

        /**
         * The listener field is checked when the click happens, so a listener set after binding
         * still receives clicks.
         */
        public void bindClickListener(ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }
}
