/*
 * Binds one economic-calendar entry to a card view with a guessing feature. onFinishInflate looks
 * up every child view and fills the rise/fall split with a random figure. setFnConfig then shows
 * the title, weekday time and values, and branches on whether the result is still pending. A
 * pending entry shows the user's guess or the guess button and runs a countdown to endTime; a
 * published entry stops the timer and shows the published influence and any points earned.
 * OnFnDownTimeListener is told true when the countdown ends and false when a published result
 * stops it.
 */
package com.gardaro.mall.ui.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.other.FnConfigBean;
import com.gardaro.mall.widget.MyProgressBar;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.downtimer.RushBuyCountDownTimerView;

import java.util.Date;
import java.util.Random;

import app.util3.DateUtil;
import app.util3.DateUtils;

public class ImportantDateLayout extends LinearLayout {
    public RushBuyCountDownTimerView it_downTime;//倒计时
    public MyProgressBar it_progressbar;//预测比例进度
    public RefreshView it_public;//已发布
    public RefreshView  it_public_small;//已发布
    public RefreshView tv_title;//标题
    public RefreshView  it_time;//时间
    public RefreshView  it_previous;//前值
    public RefreshView  it_predict;//预测值
    public RefreshView  it_actual;//实际值
    public RefreshView  it_xz;//您选择了...
    public RefreshView  it_rose;//上涨
    public RefreshView  it_fall;//下跌
    public RefreshView  it_point;//积分
    public RefreshView  it_close;
    public View it_xz_layout;//布局
    public View it_point_layout;//积分布局
    public View it_btn;//竞猜按钮
    public String id;//id
    public String url;//跳转详情地址
    /**
     * Optional; each notification is skipped while it is null.
     */
    public OnFnDownTimeListener onFnDownTimeListener;

    public void setOnFnDownTimeListener(OnFnDownTimeListener onFnDownTimeListener) {
        this.onFnDownTimeListener = onFnDownTimeListener;
    }

    public interface OnFnDownTimeListener{
        /**
         * isOver is true when the countdown finishes or starts at zero or below, and false when a
         * published result stops it.
         */
        void onCountDownStateChanged(boolean isOver);
    }

    public ImportantDateLayout(Context context) {
        super(context);
    }

    public ImportantDateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImportantDateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tv_title = findViewById(R.id.tv_title);
        it_public = findViewById(R.id.it_public);
        it_public_small = findViewById(R.id.it_public_small);
        it_downTime = findViewById(R.id.it_downTime);
        it_time = findViewById(R.id.it_time);
        it_previous = findViewById(R.id.it_previous);
        it_predict = findViewById(R.id.it_predict);
        it_actual = findViewById(R.id.it_actual);
        it_xz_layout = findViewById(R.id.it_xz_layout);
        it_xz = findViewById(R.id.it_xz);
        it_rose = findViewById(R.id.it_rose);
        it_fall = findViewById(R.id.it_fall);
        it_progressbar = findViewById(R.id.it_progressbar);
        it_point_layout = findViewById(R.id.it_point_layout);
        it_point = findViewById(R.id.it_point);
        it_close = findViewById(R.id.it_close);
        it_btn = findViewById(R.id.it_btn);
        //预测比例 跌涨 （先随机）
        int ran = new Random().nextInt(5)+50;
        // nextInt(5)+50 yields 50 to 54, so rise shows 50–54% and fall the rest. For example, 52
        // gives 52% and 48%, and the bar is set to 52.
        it_rose.setText(ran+"%");
        it_fall.setText((100-ran) +"%");
        it_progressbar.setProgress(ran);
    }

    public void setFnConfig(FnConfigBean bean){
        id = bean.id;//id
        url = bean.detailUrl;//跳转详情地址
        tv_title.setText(bean.title);//标题
        // endTime is shown as a weekday plus HH:mm through getWeekTime.
        it_time.setText(getWeekTime(bean.endTime));//时间
        it_previous.setText(bean.beforeValue);//前值
        it_predict.setText(bean.forecastValue);//预测值
        //待公布 显示倒计时  ｜ 已公布 显示积分或已竞猜布局
        if (TextUtils.equals("待公布",bean.influenceValue)){
            // While no result exists, it_actual shows the pending marker itself.
            it_actual.setText(bean.influenceValue);//实际值
            it_public.setVisibility(GONE);
            it_public_small.setVisibility(GONE);
            //显示竞猜布局
            setOtherView(bean.guessType);
            //显示倒计时布局
            setDownTime(bean.endTime,bean.currentTime);
        }else {
            // Stopping here keeps any countdown started by an earlier setFnConfig call from
            // continuing on a published entry.
            it_downTime.stopTimer();
            it_downTime.clearDisplay();
            //通知倒计时监听
            if (onFnDownTimeListener != null)onFnDownTimeListener.onCountDownStateChanged(false);
            //显示积分布局
            it_actual.setText(bean.resultValue);//实际值
            //已发布 判断影响类型样式
            setPublic(bean.influenceValue);
            it_xz_layout.setVisibility(GONE);
            it_btn.setVisibility(GONE);
            it_point_layout.setVisibility(VISIBLE);
            // A missing score or a score of "0" shows it_close instead of points; a score of "20"
            // shows "+20积分".
            if (TextUtils.isEmpty(bean.score) || TextUtils.equals("0",bean.score)){
                it_point.setVisibility(GONE);
                it_close.setVisibility(VISIBLE);
            }else {
                it_point.setVisibility(VISIBLE);
                it_close.setVisibility(GONE);
                it_point.setText("+"+bean.score +"积分");
            }
        }
    }

    /**
     * guessType "1" or "2" shows the chosen side, each with its own text and color; null or any
     * other value shows the guess button. Each branch sets all three layouts, so a call fully
     * replaces the previous state.
     */
    public void setOtherView(String  type){
        //您选择了布局
        if (TextUtils.equals("1",type)){
            it_xz_layout.setVisibility(VISIBLE);
            it_btn.setVisibility(GONE);
            it_point_layout.setVisibility(GONE);
            it_xz.setText("利多金银");
            it_xz.setTextColor(resolveColor(R.color.color_FC4E50));
        }else if (TextUtils.equals("2",type)){
            it_xz_layout.setVisibility(VISIBLE);
            it_btn.setVisibility(GONE);
            it_point_layout.setVisibility(GONE);
            it_xz.setText("利空金银");
            it_xz.setTextColor(resolveColor(R.color.color_27A69A));
        }else {//否则 显示竞猜按钮
            it_xz_layout.setVisibility(GONE);
            it_btn.setVisibility(VISIBLE);
            it_point_layout.setVisibility(GONE);
        }
    }

    private void setDownTime(long endTime,long currentTime){
        // Remaining whole seconds. For example, endTime minus currentTime of 3,725,000 gives 3725,
        // which starts the countdown at 1 h 2 min 5 s.
        long z = (endTime - currentTime) / 1000;
        // 获取一个整数
        int wholeNumber = Math.abs(Integer.parseInt(String.valueOf(z)));
        // A deadline already reached clears the display and reports the countdown as over right
        // away, without starting the timer.
        if (z <= 0){
            it_downTime.stopTimer();
            it_downTime.clearDisplay();
            //停止倒计时监听
            if (onFnDownTimeListener != null)onFnDownTimeListener.onCountDownStateChanged(true);
        }else {
            it_downTime.startCountdown(wholeNumber / 3600,
                    (wholeNumber % 3600) / 60,
                    wholeNumber % 60, () -> {
                        //清除倒计时
                        it_downTime.clearDisplay();
                        //停止倒计时监听
                        if (onFnDownTimeListener != null)onFnDownTimeListener.onCountDownStateChanged(true);
                    });
            it_downTime.startTimer();
        }
    }

    private int resolveColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    //星期几 小时分钟
    private String getWeekTime(long endTime){
        // The day-of-week value minus one picks the label: 1 to 6 map to 周一 through 周六, and any
        // other value falls back to 周日.
        int weekDate = DateUtil.getDayOfWeek(new Date(endTime)) - 1;
        String timeHm = DateUtils.formatMillis(endTime, "HH:mm");
        String time = "周日 "+timeHm;
        if (weekDate == 1) {
            time = "周一 "+timeHm;
        } else if (weekDate == 2) {
            time = "周二 "+timeHm;
        } else if (weekDate == 3) {
            time = "周三 "+timeHm;
        } else if (weekDate == 4) {
            time = "周四 "+timeHm;
        } else if (weekDate == 5) {
            time = "周五 "+timeHm;
        } else if (weekDate == 6) {
            time = "周六 "+timeHm;
        }
        return time;
    }

    //已发布
    private void setPublic(String value){
        // "1" and "2" show the large label with selected set to true or false, each with its own
        // text and color; any other value hides it and shows it_public_small instead.
        if (TextUtils.equals("1",value)){
            it_public.setSelected(true);
            it_public.setVisibility(VISIBLE);
            it_public.setText("利多金银");
            it_public.setTextColor(resolveColor(R.color.color_FC4E50));
            it_public_small.setVisibility(GONE);
        }else if (TextUtils.equals("2",value)){
            it_public.setSelected(false);
            it_public.setVisibility(VISIBLE);
            it_public.setText("利空金银");
            it_public.setTextColor(resolveColor(R.color.color_27A69A));
            it_public_small.setVisibility(GONE);
        }else {
            it_public.setVisibility(GONE);
            it_public_small.setVisibility(VISIBLE);
        }
    }

}
