/*
 * Binds coupon rows, with the constructor's type deciding the look for the whole list. Types 0, 1
 * and -1 show an action button whose text, colors and card background depend on mUse, and they
 * register child clicks. Type 2 shows a "used" label and type 3 an "expired" label, each on the
 * plain background. The face value view is hidden when faceValue is empty, while title and tip are
 * filled the same way either way.
 */
package com.gardaro.mall.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime; it selects which branch convert takes for every row.
     */
    public int type;

    public CouponAdapter(int type) {
        super(R.layout.item_coupon);
        this.type = type;
    }

    private int resolveColor(int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }

    private String resolveString(int stringId) {
        return mContext.getString(stringId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CouponBean bean) {
        holder.addTextNull(R.id.tv_time, bean.expireTime);
        // The new-user marker shows only when newcomer equals exactly 1.
        holder.setVisibility(R.id.iv_new_tip, bean.newcomer == 1);
        RefreshView mValueView = holder.getView(R.id.tv_money);
        RefreshView mUseView = holder.getView(R.id.tv_use);
        RefreshView mStateView = holder.getView(R.id.tv_record);
        View textView = holder.getView(R.id.ll_bg);

        if (TextUtils.isEmpty(bean.faceValue)) {
            mValueView.setVisibility(View.GONE);
            holder.addTextNull(R.id.tv_title, bean.mMaxName);
            holder.addTextNull(R.id.tv_tip, bean.name);
        } else {
            mValueView.setVisibility(View.VISIBLE);
            mValueView.setText(bean.faceValue);
            holder.addTextNull(R.id.tv_title, bean.mMaxName);
            holder.addTextNull(R.id.tv_tip, bean.name);
        }
        if (type == 0 || type == 1 || type == -1) {
            mUseView.setVisibility(View.VISIBLE);
            mStateView.setVisibility(View.GONE);
            holder.setVisibility(R.id.iv_tip, true);
            // mUse 0 gets the red button with white text and one background; any other value gets
            // the amber button with dark text and the other background.
            if (bean.mUse == 0) {
                mUseView.setText(resolveString(R.string.use1));
                mUseView.setBackgroundResource(R.drawable.br15_fc4e50);
                mUseView.setTextColor(resolveColor(R.color.color_FFFFFF));
                textView.setBackgroundResource(R.mipmap.coupon_g);
            } else {
                mUseView.setText(resolveString(R.string.activation));
                mUseView.setBackgroundResource(R.drawable.br15_ffb500);
                mUseView.setTextColor(resolveColor(R.color.color_1B1B1B));
                textView.setBackgroundResource(R.mipmap.coupon_w);
            }
            // Only these types report taps on tv_use and ll_tip through the child-click listener;
            // used and expired rows register none.
            holder.addOnClickListener(R.id.tv_use, R.id.ll_tip);
        } else if (type == 2) {
            mUseView.setVisibility(View.GONE);
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setText(resolveString(R.string.used));
            holder.setVisibility(R.id.iv_tip, false);
            textView.setBackgroundResource(R.mipmap.coupon_w);
        } else if (type == 3) {
            mUseView.setVisibility(View.GONE);
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setText(resolveString(R.string.expired));
            holder.setVisibility(R.id.iv_tip, false);
            textView.setBackgroundResource(R.mipmap.coupon_w);
        }
    }
}
