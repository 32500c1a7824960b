/*
 * Calendar detail screen. It creates a CalendarDetailPresenter in initView and attaches itself as
 * that presenter's view. initData loads nothing, so the screen shows only its layout.
 */
package com.gardaro.mall.ui.news.calendar;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;

import calendar.CalendarDetailContract;
import calendar.CalendarDetailPresenter;

public class CalendarDetailActivity extends BaseActivity<CalendarDetailPresenter> implements CalendarDetailContract.CalendarDetailView {


    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar_detail;
    }

    @Override
    public void initView() {
        presenter= new CalendarDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {

    }
}
