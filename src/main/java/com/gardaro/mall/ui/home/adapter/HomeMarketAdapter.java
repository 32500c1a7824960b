/*
 * Shows a hot-market list in a RecyclerView that packs three MarketHotBean entries into each
 * adapter row. setItems stores the list. getItemCount, getItemIndex and getItem map an adapter
 * position plus a slot 0 to 2 onto a list index, giving -1 and then null past the end.
 * onBindViewHolder hands each non-null entry to the ViewHolder's bindItem, which fills price,
 * change, the sentiment bar, the rose/fall badge and a KLineView chart. It also hands it to
 * bindClick, which forwards the entry's code and close to the registered OnItemClickListener. The
 * colors and the listener live on the adapter and are read by the inner ViewHolder.
 */
package com.gardaro.mall.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.bean.ml.KData;
import com.gardaro.mall.http.OkWebSocket;
import com.gardaro.mall.ui.kchart.views.KLineView;
import com.gardaro.mall.widget.AutoTextView;
import com.gardaro.mall.widget.RefreshView;

import java.util.List;

public class HomeMarketAdapter extends RecyclerView.Adapter<HomeMarketAdapter.ViewHolder> {

    /**
     * Backing list, held by reference exactly as passed to setItems and not copied. It is null
     * until then, which getItemCount and getItemIndex treat as an empty list.
     */
    public List<MarketHotBean> items;
    /**
     * Read at click time by the listeners that bindClick installs, so a listener set after the
     * rows were bound still receives their clicks.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Resolved once in the constructor from color_27A69A and used for the price and change text
     * when the numeric change mCv is negative.
     */
    public int fallColor;
    /**
     * Resolved once from color_FC4E50 and used for the price and change text when mCv is zero or
     * positive.
     */
    public int riseColor;

    public HomeMarketAdapter(Context context) {
        this.fallColor = ContextCompat.getColor(context, R.color.color_27A69A);
        this.riseColor = ContextCompat.getColor(context, R.color.color_FC4E50);
    }

    // 每行显示三个品种
    @Override
    public int getItemCount() {
        int num = items != null ? items.size() : 0;
        if (num == 0) {
            return 0;
        }
        // Rounds up to whole rows: 7 items give 7 / 3 = 2 with remainder 1, so 3 rows, the last
        // holding one entry.
        return num % 3 == 0 ? num / 3 : num / 3 + 1;
    }

    /**
     * Returns null for a negative position, including the -1 from getItemIndex, and for one at or
     * past the end. With -1 the check stops before items is read, so a null list is not touched on
     * that path.
     */
    public MarketHotBean getItem(int position) {
        return position >= 0 && items.size() > position ? items.get(position) : null;
    }

    public int getItemIndex(int line, int index) {
        if (items == null || items.size() == 0) {
            return -1;
        }
        // Row 0 returns index itself, which is the same value the general formula below gives.
        if (line == 0) {
            return items.size() > index ? index : -1;
        }
        int itemIndex = line * 3 + index;
        return items.size() > itemIndex ? itemIndex : -1;
    }

    /**
     * 设置数据，isHome 为 true 时同时交给 OkWebSocket 作为首页行情
     */
    public void setItems(List<MarketHotBean> list, boolean isHome) {
        // The list is kept by reference, so the rows reflect this exact object.
        this.items = list;
        if (isHome) {
            OkWebSocket.get().setHomeMarket(items);
        }
        // A full refresh is used because the row count is derived from the list size in groups of
        // three.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMarketAdapter.ViewHolder holder, int position) {
        // Each slot is looked up on its own. A slot past the end of the list yields null and is
        // hidden below.
        MarketHotBean itemBean1 = getItem(getItemIndex(position, 0));
        MarketHotBean itemBean2 = getItem(getItemIndex(position, 1));
        MarketHotBean itemBean3 = getItem(getItemIndex(position, 2));
        if (itemBean1 == null) {
            // INVISIBLE keeps the empty slot's space in the layout, unlike GONE. Setting VISIBLE
            // in the other branch matters because a recycled holder may have had this slot hidden.
            holder.row1Root.setVisibility(View.INVISIBLE);
        } else {
            holder.row1Root.setVisibility(View.VISIBLE);
            holder.bindItem(itemBean1,
                    holder.row1Icon,
                    holder.row1Name,
                    holder.row1Open,
                    holder.row1Change,
                    holder.row1Rose,
                    holder.row1Fall,
                    holder.row1Progress,
                    holder.row1Buy,
                    holder.row1Sell,
                    holder.row1Chart,
                    holder.row1Content);
            // Rebinding installs a new click listener, so a recycled cell reports the entry it now
            // shows.
            holder.bindClick(holder.row1Root, itemBean1);
        }
        if (itemBean2 == null) {
            holder.row2Root.setVisibility(View.INVISIBLE);
        } else {
            holder.row2Root.setVisibility(View.VISIBLE);
            holder.bindItem(itemBean2,
                    holder.row2Icon,
                    holder.row2Name,
                    holder.row2Open,
                    holder.row2Change,
                    holder.row2Rose,
                    holder.row2Fall,
                    holder.row2Progress,
                    holder.row2Buy,
                    holder.row2Sell,
                    holder.row2Chart,
                    holder.row2Content);
            holder.bindClick(holder.row2Root, itemBean2);
        }
        if (itemBean3 == null) {
            holder.row3Root.setVisibility(View.INVISIBLE);
        } else {
            holder.row3Root.setVisibility(View.VISIBLE);
            holder.bindItem(itemBean3,
                    holder.row3Icon,
                    holder.row3Name,
                    holder.row3Open,
                    holder.row3Change,
                    holder.row3Rose,
                    holder.row3Fall,
                    holder.row3Progress,
                    holder.row3Buy,
                    holder.row3Sell,
                    holder.row3Chart,
                    holder.row3Content);
            holder.bindClick(holder.row3Root, itemBean3);
        }

    }

    @NonNull
    @Override
    public HomeMarketAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated item_home_market layout must hold every ih1_, ih2_, ih3_ and tv1_ to tv3_
        // id that the ViewHolder looks up, because bindItem uses those views without null checks.
        return new HomeMarketAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_market, parent, false));
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Receives the clicked entry's code and close strings exactly as stored on MarketHotBean.
     */
    public interface OnItemClickListener {
        void onItemClick(String code, String close);
    }

    /**
     * Inner (non-static) so that bindItem and bindClick can read the adapter's riseColor,
     * fallColor and onItemClickListener. It holds three parallel groups of views, one per slot.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the first slot, found under ih1_ ids plus tv1_buy and tv1_sell. The row2 and
         * row3 groups mirror them with ih2_/tv2_ and ih3_/tv3_ ids.
         */
        public View row1Root, row1Content;
        public RefreshView row1Name;
        public AppCompatImageView row1Icon;
        public RefreshView row1Open, row1Change;
        public KLineView row1Chart;
        public AutoTextView row1Rose, row1Fall;
        public ProgressBar row1Progress;
        public RefreshView row1Buy, row1Sell;


        public View row2Root, row2Content;
        public RefreshView row2Name;
        public AppCompatImageView row2Icon;
        public RefreshView row2Open, row2Change;
        public KLineView row2Chart;
        public AutoTextView row2Rose, row2Fall;
        public ProgressBar row2Progress;
        public RefreshView row2Buy, row2Sell;

        public View row3Root, row3Content;
        public RefreshView row3Name;
        public AppCompatImageView row3Icon;
        public RefreshView row3Open, row3Change;
        public KLineView row3Chart;
        public AutoTextView row3Rose, row3Fall;
        public ProgressBar row3Progress;
        public RefreshView row3Buy, row3Sell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            row1Root = itemView.findViewById(R.id.ih1_root);
            row1Content = itemView.findViewById(R.id.ih1_content);
            row1Name = itemView.findViewById(R.id.ih1_name);
            row1Icon = itemView.findViewById(R.id.ih1_icon);
            row1Open = itemView.findViewById(R.id.ih1_open);
            row1Change = itemView.findViewById(R.id.ih1_cvr);
            row1Chart = itemView.findViewById(R.id.ih1_kLineView);
            row1Rose = itemView.findViewById(R.id.ih1_rose);
            row1Fall = itemView.findViewById(R.id.ih1_fall);
            row1Progress = itemView.findViewById(R.id.ih1_progressbar);
            row1Buy = itemView.findViewById(R.id.tv1_buy);
            row1Sell = itemView.findViewById(R.id.tv1_sell);

            row2Root = itemView.findViewById(R.id.ih2_root);
            row2Content = itemView.findViewById(R.id.ih2_content);
            row2Name = itemView.findViewById(R.id.ih2_name);
            row2Icon = itemView.findViewById(R.id.ih2_icon);
            row2Open = itemView.findViewById(R.id.ih2_open);
            row2Change = itemView.findViewById(R.id.ih2_cvr);
            row2Chart = itemView.findViewById(R.id.ih2_kLineView);
            row2Rose = itemView.findViewById(R.id.ih2_rose);
            row2Fall = itemView.findViewById(R.id.ih2_fall);
            row2Progress = itemView.findViewById(R.id.ih2_progressbar);
            row2Buy = itemView.findViewById(R.id.tv2_buy);
            row2Sell = itemView.findViewById(R.id.tv2_sell);

            row3Root = itemView.findViewById(R.id.ih3_root);
            row3Content = itemView.findViewById(R.id.ih3_content);
            row3Name = itemView.findViewById(R.id.ih3_name);
            row3Icon = itemView.findViewById(R.id.ih3_icon);
            row3Open = itemView.findViewById(R.id.ih3_open);
            row3Change = itemView.findViewById(R.id.ih3_cvr);
            row3Chart = itemView.findViewById(R.id.ih3_kLineView);
            row3Rose = itemView.findViewById(R.id.ih3_rose);
            row3Fall = itemView.findViewById(R.id.ih3_fall);
            row3Progress = itemView.findViewById(R.id.ih3_progressbar);
            row3Buy = itemView.findViewById(R.id.tv3_buy);
            row3Sell = itemView.findViewById(R.id.tv3_sell);

        }

        /**
         * Fills one cell from item. Each property it touches (text, color, visibility, selected
         * state, chart data) is set on every path, so nothing carries over from an entry
         * previously bound to these views.
         */
        public void bindItem(MarketHotBean item,
                             AppCompatImageView icon,
                             RefreshView name,
                             RefreshView open,
                             RefreshView change,
                             AutoTextView rose,
                             AutoTextView fall,
                             ProgressBar progressBar,
                             RefreshView buy,
                             RefreshView sell,
                             KLineView kLineView,
                             View bgView) {
            name.setText(item.name);
            open.setText(item.last);

            icon.setImageResource(item.mIcon);
            // An mRose of 0 is shown as an even 50/50 split. Otherwise the bar takes mRose
            // directly and the two labels show mRose and mFall with a percent sign; for example,
            // mRose 62 and mFall 38 give progress 62, "62%" and "38%".
            if (item.mRose == 0) {
                progressBar.setProgress(50);
                buy.setText("50%");
                sell.setText("50%");
            } else {
                progressBar.setProgress(item.mRose);
                buy.setText(item.mRose + "%");
                sell.setText(item.mFall + "%");
            }

            // The sign of the numeric mCv chooses the styling, while the text comes from the
            // string fields cv and cr. A positive change gets an explicit "+" on both, so cv "1.2"
            // and cr "0.5" show "+1.2 (+0.5)". A negative change is shown as given, with fallColor
            // and bgView selected. Zero uses riseColor and an unselected background.
            if (item.mCv > 0) {
                bgView.setSelected(false);
                change.setText("+" + item.cv + " (+" + item.cr + ")");
                open.setTextColor(riseColor);
                change.setTextColor(riseColor);
            } else if (item.mCv < 0) {
                bgView.setSelected(true);
                change.setText(item.cv + " (" + item.cr + ")");
                open.setTextColor(fallColor);
                change.setTextColor(fallColor);

            } else {
                bgView.setSelected(false);
                change.setText(item.cv + " (" + item.cr + ")");
                open.setTextColor(riseColor);
                change.setTextColor(riseColor);
            }

            // mRoseNum takes precedence. When it is positive only the rose badge shows; the fall
            // badge shows only when mRoseNum is not positive and mFallNum is; otherwise both are
            // hidden. Either count is prefixed with "+".
            if (item.mRoseNum > 0) {
                rose.setVisibility(View.VISIBLE);
                fall.setVisibility(View.INVISIBLE);
                rose.showText("+" + item.mRoseNum);
            } else if (item.mFallNum > 0) {
                rose.setVisibility(View.INVISIBLE);
                fall.setVisibility(View.VISIBLE);
                fall.showText("+" + item.mFallNum);
            } else {
                rose.setVisibility(View.INVISIBLE);
                fall.setVisibility(View.INVISIBLE);
            }

            // The chart gets data only when all three lists are non-null. Otherwise it is still
            // called, with nulls and 0, rather than skipped, since the view may have held another
            // entry before. The last argument is true when mCv is zero or positive.
            List<KData> totalDataList = item.mTotalDataList;
            if (item.mVerticalXList != null && item.mHorizontalYList != null && totalDataList != null) {
                kLineView.setLineData(totalDataList, item.mHorizontalYList, item.mVerticalXList, item.mMaxPriceY,
                        item.mCv >= 0);
            } else {
                kLineView.setLineData(null, null, null, 0, item.mCv >= 0);
            }
        }

        /**
         * Captures item in the listener and checks onItemClickListener only when clicked, so a
         * click before any listener is set does nothing.
         */
        public void bindClick(View v, MarketHotBean item) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && item != null) {
                        onItemClickListener.onItemClick(item.code, item.close);
                    }
                }
            });
        }

    }

}
