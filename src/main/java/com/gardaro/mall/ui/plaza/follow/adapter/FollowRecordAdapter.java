/*
 * Binds rows of the follow record list. Each row shows a direction badge with the amount in grams,
 * the product name, and the float value coloured by the sign of mFloatPointV. The follower count,
 * total score and close time come next. Taps on ll_check_order go to the adapter's child click
 * listener. The resolve helpers turn resource ids into strings, colours and drawables through the
 * adapter's mContext.
 */
package com.gardaro.mall.ui.plaza.follow.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.plaza.FollowRecordBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class FollowRecordAdapter extends BaseQuickAdapter<FollowRecordBean, BaseViewHolder> {
    public int index;
    public FollowRecordAdapter(int index) {
        super(R.layout.item_follow_record);
        this.index=index;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FollowRecordBean item) {
        RefreshView stateView = helper.getView(R.id.tv_state);
        RefreshView totalView = helper.getView(R.id.tv_total);
        // flag 2 gets the red bullish style; any other flag, including 0 or an unexpected value,
        // gets the green bearish style. An amount of 3 shows "3克" in both branches.
        if (item.flag==2 ){
            stateView.setBackgroundColor(resolveColor(R.color.color_FC4E50));
            stateView.setText(resolveString(R.string.bullish));
            totalView.setBackgroundResource(R.drawable.bt_fc4e50);
            totalView.setTextColor(resolveColor(R.color.color_FC4E50));
            totalView.setText(item.amount + "克");
        }else {
            stateView.setBackgroundColor(resolveColor(R.color.color_27A69A));
            stateView.setText(resolveString(R.string.bearish));
            totalView.setBackgroundResource(R.drawable.bt_27a69a);
            totalView.setTextColor(resolveColor(R.color.color_27A69A));
            totalView.setText(item.amount + "克");
        }
        helper.addTextNull(R.id.tv_proName,item.productName);
        RefreshView vFloat = helper.getView(R.id.tv_float_point);
        // The sign test uses the numeric mFloatPointV, but the text is mFloatPoint. Only a
        // positive value gets a "+" added, as in "+2.0" drawn in red. A negative value is drawn
        // green and zero in color_242A36.
        if (item. mFloatPointV>0){
            vFloat.setText("+"+item.mFloatPoint);
            vFloat.setTextColor(resolveColor(R.color.color_FC4E50));
        }else if ( item. mFloatPointV<0){
            vFloat.setText(item.mFloatPoint);
            vFloat.setTextColor(resolveColor(R.color.color_27A69A));
        }else {
            vFloat.setText(item.mFloatPoint);
            vFloat.setTextColor(resolveColor(R.color.color_242A36));
        }
        helper.addTextNull(R.id.tv_follow_num,item.fellowCount);
        // The record's totalScore is shown in tv_integral, and closeTime on the next line fills
        // tv_time.
        helper.addTextNull(R.id.tv_integral,item.totalScore);
        helper.addTextNull(R.id.tv_time,item.closeTime);
        // The check-order area is reported to the child click listener, which receives the
        // position of the row that was tapped.
        helper.addOnClickListener(R.id.ll_check_order);
    }

    /**
     * 解析String
     *
     * @param id int
     * @return String
     */
    public String resolveString(int id) {
        return mContext.getString(id);
    }

    /**
     * 解析color
     *
     * @param id int
     * @return color
     */
    public int resolveColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    /**
     * 解析Drawable
     *
     * @param id int
     * @return Drawable
     */
    public Drawable resolveDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }
}
