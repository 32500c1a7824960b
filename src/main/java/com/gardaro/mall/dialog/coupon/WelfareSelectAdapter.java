/*
 * Lists CouponBean items in a RecyclerView with single selection, shown by a check icon, and lets
 * the user tap the tip area to open a hint dialog. selectedPosition is the one shared piece of
 * state. Row taps change it, onBindViewHolder reads it to choose the icon, and getSelectedCoupon
 * turns it back into a bean. Rows show faceValue, mMaxName, name and expireTime, so beans should
 * have been through a CouponBean setup method before they are passed to setCouponList.
 */
package com.gardaro.mall.dialog.coupon;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.dialog.other.AppHintDialog;
import com.gardaro.mall.widget.RefreshView;

import java.util.List;

public class WelfareSelectAdapter extends RecyclerView.Adapter<WelfareSelectAdapter.ViewHolder> {
    public List<CouponBean> couponList;
    /**
     * Index of the checked row, or -1 for none. It starts at the int default of 0, so the first
     * row is checked until the user changes it.
     */
    public int selectedPosition;
    public BaseActivity activity;

    public WelfareSelectAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return couponList != null ? couponList.size() : 0;
    }

    /**
     * Returns null when nothing is selected, or when the index no longer fits the list, for
     * example after a shorter list was set.
     */
    public CouponBean getSelectedCoupon() {
        if (selectedPosition == -1) return null;

        if (getItemCount() > selectedPosition) {
            return couponList.get(selectedPosition);
        }
        return null;
    }

    /**
     * Only the list reference changes; selectedPosition is kept, so the same index stays checked
     * in the new list.
     */
    public void setCouponList(List<CouponBean> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_welfare_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CouponBean couponBean = couponList.get(position);
        holder.checkIcon.setImageResource(selectedPosition == position ? R.mipmap.cb_bsn : R.mipmap.cb_wsp);

        holder.moneyView.setText(couponBean.faceValue);
        holder.titleView.setText(couponBean.mMaxName);
        holder.tipView.setText(couponBean.name);
        holder.timeView.setText(couponBean.expireTime);

        // Listeners are reattached on every bind, so each one captures this row's current position
        // and bean.
        holder.bindClickListeners(holder, position, couponBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RefreshView moneyView, titleView, tipView, timeView;
        public AppCompatImageView checkIcon;
        public View tipLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            moneyView = itemView.findViewById(R.id.tv_money);
            titleView = itemView.findViewById(R.id.tv_title);
            tipView = itemView.findViewById(R.id.tv_tip);
            tipLayout = itemView.findViewById(R.id.ll_tip);
            checkIcon = itemView.findViewById(R.id.iv_cb);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        public void bindClickListeners(ViewHolder viewHolder, final int position,
                                       final CouponBean couponBean) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a different row refreshes one range covering both the old and the
                    // new row. For example, previous 5 and tapped 2 calls
                    // notifyItemRangeChanged(2, 4), which redraws rows 2 through 5.
                    if (selectedPosition != position) {
                        int previousPosition = selectedPosition;
                        selectedPosition = position;

                        if (previousPosition > position) {
                            //刷新范围包括先前选择的项目和当前选择的项目
                            notifyItemRangeChanged(position, previousPosition - position + 1);
                        } else {
                            notifyItemRangeChanged(previousPosition, position - previousPosition + 1);
                        }
                    } else {
                        int previousPosition = selectedPosition;
                        selectedPosition = -1;

                        notifyItemRangeChanged(previousPosition, 1);
                    }
                }
            });

            viewHolder.tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens only when both title and tip are non-empty. Some setup
                    // paths leave them unset, such as setCouponSpecial with isActivation false.
                    if (TextUtils.isEmpty(couponBean.mCouponTitle) || TextUtils.isEmpty(couponBean.mCouponTip)) {
                        return;
                    }
                    AppHintDialog hintDialog = new AppHintDialog(activity);
                    hintDialog.showWithText(1, couponBean.mCouponTitle, couponBean.mCouponTip);
                }
            });
        }
    }
}
