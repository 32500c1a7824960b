/*
 * Lists follow orders in two layouts chosen by item type: type 0 uses item_follow_main and is
 * filled by bindMain, any other type uses item_follow_featured and is filled by bindFeatured.
 * ViewHolder looks up every text view once when it is built, and the bind method picks the subset
 * its layout shows. Both bind methods apply the same colour rules: flag 2 is drawn red as bullish
 * and any other flag green as bearish. The sign of mFloatPointV picks the colour of the float
 * value. The resolve helpers read resources through the adapter's mContext, which the inner
 * ViewHolder also reaches.
 */
package com.gardaro.mall.ui.plaza.follow.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.widget.CircleImageView;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseMultiItemQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import java.util.List;

import app.util3.ImageLoader;

public class FollowMainAdapter extends BaseMultiItemQuickAdapter<FollowBean, FollowMainAdapter.ViewHolder> {

    public List<FollowBean> beans;

    public FollowMainAdapter() {
        // Both item types are registered right here, before any row is created, so convert can
        // rely on types 0 and 1 mapping to their layouts.
        super(null);
        addItemType(0, R.layout.item_follow_main);
        addItemType(1, R.layout.item_follow_featured);
    }

    @Override
    public void convert(@NonNull ViewHolder helper, FollowBean item) {
        // Only type 0 takes the main branch; any other type value is bound as a featured row.
        if (item.getItemType() == 0) {
            helper.bindMain(helper, item);
            // Main rows report clicks on both the follow count and the follow icon to the
            // adapter's child click listener, while featured rows report only the follow count.
            helper.addOnClickListener(R.id.tv_focus, R.id.iv_follow);
        } else {
            helper.bindFeatured(helper, item);
            helper.addOnClickListener(R.id.tv_focus);
        }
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
        // ContextCompat resolves the colour in the same way on every API level, including those
        // before Context.getColor existed.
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

    /**
     * Declared as an inner, non-static class so the bind methods can call resolveColor and
     * resolveString, which depend on the adapter's mContext.
     */
    public class ViewHolder extends BaseViewHolder {
        public RefreshView stateView, totalView, productNameView, floatPointView;
        public RefreshView followNumView, openPriceView, closePriceView, openTimeView, closeTimeView;
        public CircleImageView headView;
        public RefreshView nameView, profitRateView, focusView, timeUnitView, profitView, lossView;

        /**
         * All lookups happen once per holder. bindMain never touches the close price or close time
         * views, and bindFeatured never touches the time unit, profit or loss views.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            stateView = itemView.findViewById(R.id.tv_state);
            totalView = itemView.findViewById(R.id.tv_total);
            productNameView = itemView.findViewById(R.id.tv_proName);
            floatPointView = itemView.findViewById(R.id.tv_float_point);
            followNumView = itemView.findViewById(R.id.tv_follow_num);
            // tv_point shows the opening price, next to tv_close_point for the closing price.
            openPriceView = itemView.findViewById(R.id.tv_point);
            openTimeView = itemView.findViewById(R.id.tv_time);
            headView = itemView.findViewById(R.id.civ_head);
            nameView = itemView.findViewById(R.id.tv_name);
            profitRateView = itemView.findViewById(R.id.tv_profitability);
            focusView = itemView.findViewById(R.id.tv_focus);
            timeUnitView = itemView.findViewById(R.id.tv_time_unit);
            profitView = itemView.findViewById(R.id.tv_profit);
            lossView = itemView.findViewById(R.id.tv_loss);
            closePriceView = itemView.findViewById(R.id.tv_close_point);
            closeTimeView = itemView.findViewById(R.id.tv_close_time);
        }

        /**
         * In convert the vh argument is always this holder itself. The amount gets the 克 suffix,
         * so an amount of 5 shows "5克".
         */
        public void bindMain(ViewHolder vh, FollowBean bean) {
            if (bean.flag == 2) {
                vh.stateView.setBackgroundColor(resolveColor(R.color.color_FC4E50));
                vh.stateView.setText(resolveString(R.string.bullish));
                vh.totalView.setBackgroundResource(R.drawable.bt_fc4e50);
                vh.totalView.setTextColor(resolveColor(R.color.color_FC4E50));
                vh.totalView.setText(bean.amount + "克");
            } else {
                vh.stateView.setBackgroundColor(resolveColor(R.color.color_27A69A));
                vh.stateView.setText(resolveString(R.string.bearish));
                vh.totalView.setBackgroundResource(R.drawable.bt_27a69a);
                vh.totalView.setTextColor(resolveColor(R.color.color_27A69A));
                vh.totalView.setText(bean.amount + "克");
            }
            vh.productNameView.setText(bean.productName);
            vh.timeUnitView.setText(bean.mTime);
            // The sign and colour come from the numeric mFloatPointV, while the text comes from
            // the string mFloatPoint. For example, mFloatPointV 1.5 with mFloatPoint "1.5" shows
            // "+1.5" in red. A negative value shows its text unchanged in green, and zero shows it
            // in color_242A36.
            if (bean.mFloatPointV > 0) {
                vh.floatPointView.setText("+" + bean.mFloatPoint);
                vh.floatPointView.setTextColor(resolveColor(R.color.color_FC4E50));
            } else if (bean.mFloatPointV < 0) {
                vh.floatPointView.setText(bean.mFloatPoint);
                vh.floatPointView.setTextColor(resolveColor(R.color.color_27A69A));
            } else {
                vh.floatPointView.setText(bean.mFloatPoint);
                vh.floatPointView.setTextColor(resolveColor(R.color.color_242A36));
            }
            vh.followNumView.setText(bean.fellowCount);
            vh.openPriceView.setText(bean.openPrice);
            // The profit and loss figures get a "%" appended by concatenation, so profit 8 shows
            // "8%".
            vh.profitView.setText(bean.profit + "%");
            vh.lossView.setText(bean.lossfit + "%");
            vh.openTimeView.setText(bean.openTime);
            ImageLoader.loadUrlWithPlaceholder(vh.headView, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
            vh.nameView.setText(bean.nickName);
            vh.profitRateView.setText(bean.profitRate);
            // concernCount is followed by the 人关注 suffix, so 12 shows "12人关注".
            vh.focusView.setText(bean.concernCount + "人关注");
            // The view is put in its selected state when isConcern is 0, so its selector drawable
            // follows that flag.
            vh.focusView.setSelected(bean.isConcern == 0);
        }

        /**
         * Applies the same direction, amount, float point and follow-count rules as bindMain, and
         * adds the closing price and closing time that only the featured layout shows.
         */
        public void bindFeatured(ViewHolder vh, FollowBean bean) {
            if (bean.flag == 2) {
                vh.stateView.setBackgroundColor(resolveColor(R.color.color_FC4E50));
                vh.stateView.setText(resolveString(R.string.bullish));
                vh.totalView.setBackgroundResource(R.drawable.bt_fc4e50);
                vh.totalView.setTextColor(resolveColor(R.color.color_FC4E50));
                vh.totalView.setText(bean.amount + "克");
            } else {
                vh.stateView.setBackgroundColor(resolveColor(R.color.color_27A69A));
                vh.stateView.setText(resolveString(R.string.bearish));
                vh.totalView.setBackgroundResource(R.drawable.bt_27a69a);
                vh.totalView.setTextColor(resolveColor(R.color.color_27A69A));
                vh.totalView.setText(bean.amount + "克");
            }
            vh.productNameView.setText(bean.productName);
            if (bean.mFloatPointV > 0) {
                vh.floatPointView.setText("+" + bean.mFloatPoint);
                vh.floatPointView.setTextColor(resolveColor(R.color.color_FC4E50));
            } else if (bean.mFloatPointV < 0) {
                vh.floatPointView.setText(bean.mFloatPoint);
                vh.floatPointView.setTextColor(resolveColor(R.color.color_27A69A));
            } else {
                vh.floatPointView.setText(bean.mFloatPoint);
                vh.floatPointView.setTextColor(resolveColor(R.color.color_242A36));
            }
            vh.followNumView.setText(bean.fellowCount);
            vh.openPriceView.setText(bean.openPrice);
            vh.closePriceView.setText(bean.closePrice);
            vh.openTimeView.setText(bean.openTime);
            vh.closeTimeView.setText(bean.closeTime);
            ImageLoader.loadUrlWithPlaceholder(vh.headView, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
            vh.nameView.setText(bean.nickName);
            vh.profitRateView.setText(bean.profitRate);
            vh.focusView.setText(bean.concernCount + "人关注");
            vh.focusView.setSelected(bean.isConcern == 0);
        }
    }

}
