/*
 * Shows a profit ranking in a RecyclerView, one RankBean per row. setItems replaces the list and
 * refreshes everything. onBindViewHolder copies the bean's values into the holder's views and
 * picks the direction label and its background from flag.
 */
package com.gardaro.mall.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.home.RankBean;
import com.gardaro.mall.widget.CircleImageView;
import com.gardaro.mall.widget.RefreshView;

import java.util.List;

import app.util3.ImageLoader;

public class RankProfitAdapter extends RecyclerView.Adapter<RankProfitAdapter.ViewHolder> {

    /**
     * Held by reference from setItems. It is null before that, which getItemCount reports as zero
     * rows, so binding never reads a null list.
     */
    public List<RankBean> items;

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Resolves a color resource through ContextCompat. onBindViewHolder passes the state label's
     * own context.
     */
    public int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Stores the list without copying it and triggers a full rebind.
     */
    public void setItems(List<RankBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RankProfitAdapter.ViewHolder holder, int position) {
        // position stays within 0 to size - 1 because of getItemCount.
        RankBean rankBean = items.get(position);
        ImageLoader.loadUrlWithPlaceholder(holder.avatar, rankBean.userPic, R.mipmap.user_head, R.mipmap.user_head);
        holder.nickname.setText(rankBean.nickName);
        holder.vipLevel.setText(rankBean.rank);
        holder.phone.setText(rankBean.phone);
        // The "+" is added to closeProfit whatever its value, so "25.3" shows "+25.3". mCr gets a
        // trailing "%".
        holder.profit.setText("+" + rankBean.closeProfit);
        holder.profitRate.setText(rankBean.mCr + "%");
        // flag 0 (long) shows 看涨 on color_FC4E50, and every other flag value shows 看跌 on
        // color_27A69A. This matches the rise/fall color pairing used in HomeMarketAdapter. Both
        // branches set color and text because rows are recycled.
        if (rankBean.flag == 0) {
            holder.stateLabel.setBackgroundColor(getColor(holder.stateLabel.getContext(), R.color.color_FC4E50));
            holder.stateLabel.setText("看涨");
        } else {
            holder.stateLabel.setBackgroundColor(getColor(holder.stateLabel.getContext(), R.color.color_27A69A));
            holder.stateLabel.setText("看跌");
        }
        // Every one of the holder's twelve views is set on each bind, so a recycled row shows only
        // this entry's values.
        holder.name.setText(rankBean.name);
        holder.productName.setText(rankBean.productName);
        holder.amount.setText(rankBean.amount);
        holder.closeTime.setText(rankBean.closeTime);
        holder.openTime.setText(rankBean.openTime);
    }

    @NonNull
    @Override
    public RankProfitAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankProfitAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_rank_profit, parent, false));
    }

    /**
     * Looks up the row's twelve views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public RefreshView nickname, vipLevel, phone, profit, profitRate, stateLabel;
        public RefreshView name, productName, amount, closeTime, openTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Several fields read ids with other names: profit reads tv_money, profitRate tv_cr,
            // productName tv_nameTip, amount tv_order_sf and openTime tv_tsy_time.
            avatar = itemView.findViewById(R.id.civ_head);
            nickname = itemView.findViewById(R.id.tv_nickname);
            vipLevel = itemView.findViewById(R.id.tv_vip);
            phone = itemView.findViewById(R.id.tv_phone);
            profit = itemView.findViewById(R.id.tv_money);
            profitRate = itemView.findViewById(R.id.tv_cr);
            stateLabel = itemView.findViewById(R.id.tv_state);
            name = itemView.findViewById(R.id.tv_name);
            productName = itemView.findViewById(R.id.tv_nameTip);
            amount = itemView.findViewById(R.id.tv_order_sf);
            closeTime = itemView.findViewById(R.id.tv_close_time);
            openTime = itemView.findViewById(R.id.tv_tsy_time);

        }
    }

}
