/*
 * Binds one economic-calendar row per CalendarBean: the country icon, time, title and star rating,
 * then the previous, forecast and actual values, then a state badge. Empty previous or forecast
 * values show "---" inside their labelled text, while an empty actual value shows a bare "---"
 * with no label. The badge color comes from mState: values 1, 2 and 3 each get their own
 * background with white text, and any other value gets a neutral outline with matching grey text.
 * CalendarViewHolder looks up the views once, and the static getters return them to convert.
 */
package com.gardaro.mall.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.home.CalendarBean;
import com.gardaro.mall.widget.MyRatingBar;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class CalendarAdapter extends BaseQuickAdapter<CalendarBean, CalendarAdapter.CalendarViewHolder> {
    public CalendarAdapter() {
        super(R.layout.item_home_calendar);
    }

    @Override
    public void convert(@NonNull CalendarViewHolder holder, CalendarBean bean) {
        // The launcher icon is used both while loading and as the fallback image.
        ImageLoader.loadUrlWithPlaceholder(getCountryIcon(holder),
                bean.mImg, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        getTimeView(holder).setText(bean.pub_time);
        getTitleView(holder).setText(bean.name);
        getRatingBar(holder).setRating(bean.mStar);
        String text;
        if (TextUtils.isEmpty(bean.previous)) {
            text = "---";
        } else {
            text = bean.previous;
        }
        // formatLabel puts text into the format string of the string resource, so that resource
        // needs a placeholder such as %s.
        getPreviousView(holder).setText(formatLabel(R.string.previous, text));

        if (TextUtils.isEmpty(bean.consensus)) {
            text = "---";
        } else {
            text = bean.consensus;
        }
        getForecastView(holder).setText(formatLabel(R.string.forecast_h, text));

        if (TextUtils.isEmpty(bean.actual)) {
            getValueView(holder).setText("---");
        } else {
            // Unlike previous and forecast, a missing actual value is not wrapped in its label.
            getValueView(holder).setText(formatLabel(R.string.actual, bean.actual));
        }
        getStateView(holder).setText(bean.mStateText);
        // Each branch sets both background and text color, so a recycled row never keeps the
        // previous row's badge colors.
        if (bean.mState == 1) {
            getStateView(holder).setBackgroundResource(R.drawable.br1_fc4e50);
            getStateView(holder).setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        } else if (bean.mState == 2) {
            getStateView(holder).setBackgroundResource(R.drawable.br1_27a69a);
            getStateView(holder).setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        } else if (bean.mState == 3) {
            getStateView(holder).setBackgroundResource(R.drawable.br1_6297be);
            getStateView(holder).setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        } else {
            getStateView(holder).setBackgroundResource(R.drawable.brt2_dce0e6);
            getStateView(holder).setTextColor(ContextCompat.getColor(mContext, R.color.color_DCE0E6));
        }
    }

    public String formatLabel(int labelId, String text) {
        return String.format(mContext.getString(labelId), text);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; it looks up all eight child
     * views once when created.
     */
    public class CalendarViewHolder extends BaseViewHolder {
        public AppCompatImageView countryIcon;
        public RefreshView timeView;
        public RefreshView titleView;
        public MyRatingBar ratingBar;
        public RefreshView previousView;
        public RefreshView forecastView;
        public RefreshView valueView;
        public RefreshView stateView;

        public CalendarViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.tv_time);
            titleView = view.findViewById(R.id.tv_title);
            countryIcon = view.findViewById(R.id.iv_country);
            ratingBar = view.findViewById(R.id.rating_bar);
            previousView = view.findViewById(R.id.tv_previous);
            forecastView = view.findViewById(R.id.tv_forecast);
            valueView = view.findViewById(R.id.tv_value);
            stateView = view.findViewById(R.id.tv_state);
        }
    }

    public static RefreshView getStateView(CalendarViewHolder holder) {
        return holder.stateView;
    }

    public static AppCompatImageView getCountryIcon(CalendarViewHolder holder) {
        return holder.countryIcon;
    }

    public static RefreshView getTimeView(CalendarViewHolder holder) {
        return holder.timeView;
    }

    public static RefreshView getTitleView(CalendarViewHolder holder) {
        return holder.titleView;
    }

    public static MyRatingBar getRatingBar(CalendarViewHolder holder) {
        return holder.ratingBar;
    }

    public static RefreshView getPreviousView(CalendarViewHolder holder) {
        return holder.previousView;
    }

    public static RefreshView getForecastView(CalendarViewHolder holder) {
        return holder.forecastView;
    }

    public static RefreshView getValueView(CalendarViewHolder holder) {
        return holder.valueView;
    }
}
