/*
 * Shows an HH:MM:SS clock made of six single-digit RefreshViews, and the digits' text is the state
 * each tick reads and rewrites. startCountdown or startRushCountdown loads the starting digits and
 * turns on a mode. startTimer then posts a message to the main-thread Handler once per second. In
 * the first mode each tick counts down with borrows until the time runs past zero, then calls
 * FinishListener. In the second mode each tick counts up with carries until the minute tens digit
 * reaches 2, then calls RushListener.
 */
package com.gardaro.mall.widget.downtimer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.RefreshView;

import java.util.Timer;
import java.util.TimerTask;

import countdown.FinishListener;
import countdown.RushListener;

@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout{

    public RefreshView hourTensView;           //小时的十位数
    public RefreshView hourUnitView;           //小时的个位数
    public RefreshView minuteTensView;         //分钟的十位数
    public RefreshView minuteUnitView;         //分钟的个位数
    public RefreshView secondTensView;         //秒的十位数
    public RefreshView secondUnitView;         //秒的个位数

    //表示当前模式的Boolean变量
    public boolean isModeOne;
    /**
     * Neither start method clears the other flag, so after both have been called each tick runs
     * the countdown and then the count-up on the same digits.
     */
    public boolean isModeTwo;

    //计时器
    public Timer timer;

    //当前时、分、秒的变量
    public int hourTens = 0;
    /**
     * These ints are written only by the start methods to split the initial value; ticks read the
     * views' text, not these fields.
     */
    public int hourUnits = 0;
    public int minuteTens = 0;
    public int minuteUnits = 0;
    public int secondTens = 0;
    public int secondUnits = 0;

    /**
     * The no-argument Handler uses the Looper of the thread that builds the view. The TimerTask
     * runs on the Timer's own thread, so routing each tick through sendEmptyMessage moves the
     * digit changes onto the view's thread. The message code 0 is not read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (isModeOne) {

                finishIfZero();

            }

            if (isModeTwo) {

                advanceRushPeriod();

            }

        }
    };

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout to the view; the six lookups below
        // expect these ids in that layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_countdowntimer, this);

        hourTensView = (RefreshView) layout.findViewById(R.id.tv_hour_decade);
        hourUnitView = (RefreshView) layout.findViewById(R.id.tv_hour_unit);
        minuteTensView = (RefreshView) layout.findViewById(R.id.tv_min_decade);
        minuteUnitView = (RefreshView) layout.findViewById(R.id.tv_min_unit);
        secondTensView = (RefreshView) layout.findViewById(R.id.tv_sec_decade);
        secondUnitView = (RefreshView) layout.findViewById(R.id.tv_sec_unit);

    }

    /**
     * 开始计时，每秒向handler发送一次消息
     */
    public void startTimer() {

        // 只在timer为null时创建，避免同时存在多个Timer
        if (null == timer) {

            // The delay of 0 makes the first tick arrive at once, so the display changes right
            // after start and then every 1000 ms.
            timer = new Timer();

            timer.schedule(new TimerTask() {

                public void run() {
                    handler.sendEmptyMessage(0);
                }

            }, 0, 1000);

        }


    }

    /**
     * 公开的停止计时器方法 stopTimer()
     */
    public void stopTimer() {

        if (null != timer) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let the next
            // startTimer make a new one.
            timer.cancel();
            timer = null;
        }

    }

    /**
     * 将所有数字重置为0
     */
    public void clearDisplay() {

        hourTensView.setText(String.valueOf(0));
        hourUnitView.setText(String.valueOf(0));
        minuteTensView.setText(String.valueOf(0));
        minuteUnitView.setText(String.valueOf(0));
        secondTensView.setText(String.valueOf(0));
        secondUnitView.setText(String.valueOf(0));

    }

    public FinishListener finishListener;

    /**
     * 设置倒计时初始值，归零时回调 finishListener
     * @param hours 小时
     * @param minutes 分钟
     * @param second 秒
     * @param mFinishListener 归零回调
     */
    public void startCountdown(int hours, int minutes, int second, FinishListener mFinishListener) {

        this.finishListener = mFinishListener;

        isModeOne = true;

        // Hours must be 0..99 and minutes and seconds 0..59. Bad input returns here after the
        // listener and mode flag are already set, so the old digits stay. For example, 12, 5, 9
        // splits into 1,2 : 0,5 : 0,9.
        if (hours < 100 && minutes < 60 && second < 60 && hours >= 0 && minutes >= 0 && second >= 0) {

            hourTens = hours / 10;
            // For non-negative input this equals hours % 10.
            hourUnits = hours - (hourTens * 10);
            minuteTens = minutes / 10;
            minuteUnits = minutes - (minuteTens * 10);
            secondTens = second / 10;
            secondUnits = second - (secondTens * 10);

        } else {

            return;

        }

        hourTensView.setText(String.valueOf(hourTens));
        hourUnitView.setText(String.valueOf(hourUnits));
        minuteTensView.setText(String.valueOf(minuteTens));
        minuteUnitView.setText(String.valueOf(minuteUnits));
        secondTensView.setText(String.valueOf(secondTens));
        secondUnitView.setText(String.valueOf(secondUnits));

    }

    public RushListener rushListener;

    /**
     * 设置限时抢购计时初始值，计到20分钟时回调 rushListener
     * @param hours 小时
     * @param minutes 分钟
     * @param second 秒
     * @param mRushListener 抢购回调
     */
    public void startRushCountdown(int hours, int minutes, int second, RushListener mRushListener) {

        this.rushListener = mRushListener;

        isModeTwo = true;

        // Same range check and split as startCountdown; here the value is the starting point for
        // counting up.
        if (hours < 100 && minutes < 60 && second < 60 && hours >= 0 && minutes >= 0 && second >= 0) {

            hourTens = hours / 10;
            hourUnits = hours - (hourTens * 10);
            minuteTens = minutes / 10;
            minuteUnits = minutes - (minuteTens * 10);
            secondTens = second / 10;
            secondUnits = second - (secondTens * 10);

        } else {

            return;

        }

        hourTensView.setText(String.valueOf(hourTens));
        hourUnitView.setText(String.valueOf(hourUnits));
        minuteTensView.setText(String.valueOf(minuteTens));
        minuteUnitView.setText(String.valueOf(minuteUnits));
        secondTensView.setText(String.valueOf(secondTens));
        secondUnitView.setText(String.valueOf(secondUnits));
    }

    /**
     * Seconds carry at 60 and minute units at 10. Only then is the minute tens digit checked, and
     * the hour digits are never changed. For example, 00:19:59 becomes 00:20:00 on the next tick,
     * which fires onRushStart and stops the timer.
     */
    private void advanceRushPeriod() {

        boolean carryFlag = incrementDigit(secondUnitView);
        if (carryFlag) {
            carryFlag = incrementTensDigit(secondTensView);
            if (carryFlag) {
                carryFlag = incrementDigit(minuteUnitView);
                if (carryFlag) {
                    // Fires when the display reaches 20:00: on the carry into minute tens 2, or,
                    // if counting started in the twenties, on the tick after 29:59. rushListener
                    // must be set by then.
                    if ("2".equals(minuteTensView.getText().toString())) {

                        rushListener.onRushStart();
                        stopTimer();

                    } else {

                        // A minute tens digit of 5 wraps to 0 and its carry is dropped, so the
                        // minutes go 59 to 00 with no change to the hours.
                        incrementTensDigit(minuteTensView);
                        if ("2".equals(minuteTensView.getText().toString())) {
                            rushListener.onRushStart();
                            stopTimer();
                        }

                    }
                }
            }
        }

    }

    /**
     * 每秒减一，全部归零时停止并回调
     */
    private void finishIfZero() {

        // Counts down with borrows. Every digit borrows only on the tick after 00:00:00, and the
        // display is then reset to zeros before the listener is called.
        boolean carryFlag = decrementDigit(secondUnitView);
        // For example, 00:01:00 becomes 00:00:59: second units 0 to 9 borrows, second tens 0 to 5
        // borrows, and minute units 1 to 0 stops the chain.
        if(carryFlag){
            carryFlag = decrementTensDigit(secondTensView);
            if(carryFlag){
                carryFlag = decrementDigit(minuteUnitView);
                if(carryFlag){
                    carryFlag = decrementTensDigit(minuteTensView);
                    if(carryFlag){
                        carryFlag = decrementDigit(hourUnitView);
                        if(carryFlag){
                            carryFlag = decrementTensDigit(hourTensView);
                            if(carryFlag){

                                // The borrow chain has just turned the display into 59:59:59, so
                                // clearDisplay puts it back to zeros. Clearing the flag first
                                // makes any tick already queued skip the countdown.
                                isModeOne = false;
                                stopTimer();
                                clearDisplay();
                                finishListener.onFinish();

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 时钟进位，十位数大于5时归零并返回true
     */
    private boolean incrementTensDigit(RefreshView digitView) {

        // The view text must parse as an integer. The tens digit wraps after 5, so 5 becomes 0 and
        // a carry is reported.
        int curValue = Integer.parseInt(digitView.getText().toString()) + 1;
        if (curValue > 5) {

            digitView.setText(String.valueOf(0));
            return true;

        } else {

            digitView.setText(String.valueOf(curValue));
            return false;

        }

    }

    /**
     * 时钟进位，个位数大于9时归零并返回true
     */
    private boolean incrementDigit(RefreshView digitView) {

        // 9 becomes 0 with a carry; any other digit just goes up by one.
        int curValue = Integer.parseInt(digitView.getText().toString()) + 1;
        if (curValue > 9) {

            digitView.setText(String.valueOf(0));
            return true;

        } else {

            digitView.setText(String.valueOf(curValue));
            return false;

        }

    }

    /**
     * 时钟借位，十位数小于0时置为5并返回true
     */
    private boolean decrementTensDigit(RefreshView digitView) {

        // 0 becomes 5 with a borrow, so a tens digit never shows more than 5.
        int curValue = Integer.parseInt(digitView.getText().toString()) - 1;
        if (curValue < 0) {

            digitView.setText(String.valueOf(5));
            return true;

        } else {

            digitView.setText(String.valueOf(curValue));
            return false;

        }

    }

    /**
     * 时钟借位，个位数小于0时置为9并返回true
     */
    private boolean decrementDigit(RefreshView digitView) {

        // 0 becomes 9 with a borrow; any other digit just goes down by one.
        int curValue = Integer.parseInt(digitView.getText().toString()) - 1;
        if (curValue < 0) {

            digitView.setText(String.valueOf(9));
            return true;

        } else {

            digitView.setText(String.valueOf(curValue));
            return false;

        }

    }

}
