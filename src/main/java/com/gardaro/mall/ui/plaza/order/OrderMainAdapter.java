/*
 * Binds one order record per row of a quick-adapter list. convert fills the poster's avatar, name,
 * rank, time, direction badge and figures, then hands the row to one of three state binders chosen
 * by mFlag. The waiting binder hides the participant header and the status text. The matched and
 * default binders show the header and share bindHeadPics, which fills the avatar slots from
 * picList. getColor and getString resolve resources through the adapter's mContext, so they only
 * work once the adapter has a context.
 */
package com.gardaro.mall.ui.plaza.order;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.plaza.OrderBean;
import com.gardaro.mall.bean.plaza.OrderPicBean;
import com.gardaro.mall.widget.CircleImageView;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import java.util.List;

import app.util3.ImageLoader;

/**
 * Each item is an OrderBean and each row is inflated from item_plaza_order_main, the layout passed
 * to the base constructor.
 */
public class OrderMainAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderMainAdapter() {
        super(R.layout.item_plaza_order_main);
    }

    /**
     * Runs once per bind. The common fields are written first, then the state binder adjusts the
     * title, status and header views for the same row.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, OrderBean item) {
        ImageView avatar = (ImageView) holder.getView(R.id.civ_head);
        // The same user_head image is passed as both resource arguments, so the user_head image is
        // what the avatar slot shows instead of the poster's picture when it is not displayed.
        ImageLoader.loadUrlWithPlaceholder(avatar, item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        holder.addTextNull(R.id.tv_name, item.nickName);
        holder.addTextNull(R.id.tv_vip, item.rank);
        holder.addTextNull(R.id.tv_time, item.mCreateTime);
        RefreshView buyState = (RefreshView) holder.getView(R.id.tv_buyState);
        // Only flag 2 gets the bullish red badge; every other value, including 0 and unexpected
        // codes, falls through to the bearish green badge.
        if (item.flag == 2) {
            buyState.setBackgroundColor(getColor(R.color.color_FC4E50));
            buyState.setText(getString(R.string.bullish));
        } else {
            buyState.setBackgroundColor(getColor(R.color.color_27A69A));
            buyState.setText(getString(R.string.bearish));
        }
        holder.addTextNull(R.id.tv_proName, item.name);
        holder.addTextNull(R.id.tv_tipName, item.productName);
        holder.addTextNull(R.id.tv_order_sf, item.amount);
        holder.addTextNull(R.id.tv_cr, item.profitRate);
        // The suffix is appended only when closeProfit is set, so a null closeProfit reaches
        // addTextNull as null.
        holder.addTextNull(R.id.tv_profit, item.closeProfit == null ? null : item.closeProfit + "克");
        holder.addTextNull(R.id.tv_tsy, item.closeTime);
        // Displays ten minus mCountNum, so a count of 3 shows "7". String.valueOf is needed
        // because addTextNull receives text here rather than an int.
        holder.addTextNull(R.id.tv_num, String.valueOf(10 - item.mCountNum));
        holder.addTextNull(R.id.tv_integral, item.score);
        // mFlag 0 selects the waiting layout and 1 the matched layout; any other value uses the
        // default layout.
        if (item.mFlag == 0) {
            bindWaitingState(holder, item);
        } else if (item.mFlag == 1) {
            bindMatchedState(holder, item);
        } else {
            bindDefaultState(holder, item);
        }
        // Registers both tv_order and ll_bottom as child-click targets on every bind, whatever
        // state was chosen above.
        holder.addOnClickListener(R.id.tv_order, R.id.ll_bottom);
    }

    /**
     * luckyCount decides between two looks; in both of them the tv_order button stays hidden. With
     * luckyCount 0 the title background is cleared and the status shows dio_tip10 in grey, while a
     * non-zero count restores the dra_dio background and shows dio_tip8 in red.
     */
    private void bindDefaultState(BaseViewHolder holder, OrderBean item) {
        holder.setVisibility(R.id.ll_head, true);
        RefreshView diState = (RefreshView) holder.getView(R.id.tv_dio_state);
        diState.setTextColor(getColor(R.color.color_1B1B1B));
        RefreshView state = (RefreshView) holder.getView(R.id.tv_state);
        state.setVisibility(View.VISIBLE);
        if (item.luckyCount == 0) {
            // Background resource 0 removes the title background, so a row that showed dra_dio for
            // a previous item is cleared.
            holder.setBackgroundRes(R.id.ll_title, 0);
            holder.setVisibility(R.id.tv_order, false);
            state.setTextColor(getColor(R.color.color_727272));
            state.setText(getString(R.string.dio_tip10));
            // dio_tip12 is a format pattern that receives mCountNum as its single argument.
            diState.setText(String.format(getString(R.string.dio_tip12), item.mCountNum));
        } else {
            holder.setBackgroundRes(R.id.ll_title, R.drawable.dra_dio);
            holder.setVisibility(R.id.tv_order, false);
            state.setTextColor(getColor(R.color.color_DD5542));
            state.setText(getString(R.string.dio_tip8));
            diState.setText(getString(R.string.dio_tip11));
        }
        bindHeadPics(holder, item.picList);
    }

    /**
     * The title background and header are always shown here. With luckyCount 0 the order button is
     * offered and the status line is removed with GONE. A non-zero count hides the button and
     * shows the same red dio_tip8 text and dio_tip11 line as the default state.
     */
    private void bindMatchedState(BaseViewHolder holder, OrderBean item) {
        holder.setBackgroundRes(R.id.ll_title, R.drawable.dra_dio);
        holder.setVisibility(R.id.ll_head, true);
        RefreshView diState = (RefreshView) holder.getView(R.id.tv_dio_state);
        diState.setTextColor(getColor(R.color.color_1B1B1B));
        RefreshView state = (RefreshView) holder.getView(R.id.tv_state);
        if (item.luckyCount == 0) {
            holder.setVisibility(R.id.tv_order, true);
            state.setVisibility(View.GONE);
            diState.setText(String.format(getString(R.string.dio_tip12), item.mCountNum));
        } else {
            holder.setVisibility(R.id.tv_order, false);
            state.setVisibility(View.VISIBLE);
            state.setTextColor(getColor(R.color.color_DD5542));
            state.setText(getString(R.string.dio_tip8));
            diState.setText(getString(R.string.dio_tip11));
        }
        bindHeadPics(holder, item.picList);
    }

    /**
     * Hides the participant header and status text and shows the order button with grey dio_tip18.
     * bindHeadPics is not called here because the ll_head container holding the avatar slots is
     * hidden.
     */
    private void bindWaitingState(BaseViewHolder holder, OrderBean item) {
        holder.setBackgroundRes(R.id.ll_title, R.drawable.dra_dio);
        holder.setVisibility(R.id.tv_order, true);
        holder.setVisibility(R.id.tv_state, false);
        holder.setVisibility(R.id.ll_head, false);
        RefreshView diState = (RefreshView) holder.getView(R.id.tv_dio_state);
        diState.setTextColor(getColor(R.color.color_727272));
        diState.setText(getString(R.string.dio_tip18));
    }

    /**
     * Fills up to five avatar slots in list order and hides the slots past the list size. A null
     * or empty list hides all five slots.
     */
    private void bindHeadPics(BaseViewHolder holder, List<OrderPicBean> picList) {
        if (picList == null || picList.isEmpty()) {
            holder.setVisibility(R.id.civ_head1, false);
            holder.setVisibility(R.id.civ_head2, false);
            holder.setVisibility(R.id.civ_head3, false);
            holder.setVisibility(R.id.civ_head4, false);
            holder.setVisibility(R.id.civ_head5, false);
            return;
        }
        // Each branch shows the first size slots and hides the rest, so a row reused from an item
        // with more participants does not keep stale avatars.
        if (picList.size() == 1) {
            ImageView head1 = (CircleImageView) holder.getView(R.id.civ_head1);
            head1.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(head1, picList.get(0).userPic, R.mipmap.user_head, R.mipmap.user_head);
            holder.setVisibility(R.id.civ_head2, false);
            holder.setVisibility(R.id.civ_head3, false);
            holder.setVisibility(R.id.civ_head4, false);
            holder.setVisibility(R.id.civ_head5, false);
        } else if (picList.size() == 2) {
            ImageView head1 = (CircleImageView) holder.getView(R.id.civ_head1);
            ImageView head2 = (CircleImageView) holder.getView(R.id.civ_head2);
            head1.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(head1, picList.get(0).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head2, picList.get(1).userPic, R.mipmap.user_head, R.mipmap.user_head);
            holder.setVisibility(R.id.civ_head3, false);
            holder.setVisibility(R.id.civ_head4, false);
            holder.setVisibility(R.id.civ_head5, false);
        } else if (picList.size() == 3) {
            ImageView head1 = (CircleImageView) holder.getView(R.id.civ_head1);
            ImageView head2 = (CircleImageView) holder.getView(R.id.civ_head2);
            ImageView head3 = (CircleImageView) holder.getView(R.id.civ_head3);
            head1.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            head3.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(head1, picList.get(0).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head2, picList.get(1).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head3, picList.get(2).userPic, R.mipmap.user_head, R.mipmap.user_head);
            holder.setVisibility(R.id.civ_head4, false);
            holder.setVisibility(R.id.civ_head5, false);
        } else if (picList.size() == 4) {
            ImageView head1 = (CircleImageView) holder.getView(R.id.civ_head1);
            ImageView head2 = (CircleImageView) holder.getView(R.id.civ_head2);
            ImageView head3 = (CircleImageView) holder.getView(R.id.civ_head3);
            ImageView head4 = (CircleImageView) holder.getView(R.id.civ_head4);
            head1.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            head3.setVisibility(View.VISIBLE);
            head4.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(head1, picList.get(0).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head2, picList.get(1).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head3, picList.get(2).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head4, picList.get(3).userPic, R.mipmap.user_head, R.mipmap.user_head);
            holder.setVisibility(R.id.civ_head5, false);
        } else {
            ImageView head1 = (CircleImageView) holder.getView(R.id.civ_head1);
            ImageView head2 = (CircleImageView) holder.getView(R.id.civ_head2);
            ImageView head3 = (CircleImageView) holder.getView(R.id.civ_head3);
            ImageView head4 = (CircleImageView) holder.getView(R.id.civ_head4);
            ImageView head5 = (CircleImageView) holder.getView(R.id.civ_head5);
            head1.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            head3.setVisibility(View.VISIBLE);
            head4.setVisibility(View.VISIBLE);
            head5.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(head1, picList.get(0).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head2, picList.get(1).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head3, picList.get(2).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head4, picList.get(3).userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadUrlWithPlaceholder(head5, picList.get(4).userPic, R.mipmap.user_head, R.mipmap.user_head);
        }
    }

    /**
     * Resolves a color resource to its int value through ContextCompat. The state binders use it
     * for text and background colors.
     */
    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    /**
     * Looks up a string resource from the adapter's context. It is used for the badge, status and
     * format-pattern texts.
     */
    public String getString(int id) {
        return mContext.getString(id);
    }

}
