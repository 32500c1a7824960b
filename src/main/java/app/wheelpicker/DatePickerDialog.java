/*
 * Bottom-anchored, full-width dialog that lets the user pick a year and month from a
 * DateWheelLayout and reports the choice through OnDatePickedListener. onCreate sets the layout,
 * binds the wheel and routes back, cancel and confirm clicks to onClick. Confirm rejects any month
 * after the current one with a toast. Otherwise it passes the year, a two-digit month and an empty
 * day string, then dismisses.
 */
package app.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.wheelpicker.widget.DateWheelLayout;

import java.util.Calendar;

import app.ui.widget.ToastUtil;
import app.wheelpicker.listener.OnDatePickedListener;

public class DatePickerDialog extends Dialog implements View.OnClickListener {

    public DateWheelLayout wheelLayout;
    public OnDatePickedListener pickedListener;

    /**
     * The listener may be null here or replaced later by the setter; onClick checks for null
     * before using it.
     */
    public DatePickerDialog(@NonNull Context context, OnDatePickedListener pickedListener) {
        super(context, R.style.bottom_theme);
        this.pickedListener = pickedListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // Calendar.MONTH counts from 0, so adding 1 gives 1 for January.
            int cY = Calendar.getInstance().get(Calendar.YEAR);
            int cM = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int y = wheelLayout.getSelectedYear();
            int m = wheelLayout.getSelectedMonth();
            // Months after the current one cannot be queried
            if (y > cY || y == cY && m > cM) {
                ToastUtil.getInstance().showMessage("暂不支持未来数据查询，请重新选择对应的时间");
                return;
            }
            if (pickedListener != null)
                pickedListener.onDatePicked(String.valueOf(y), m >= 10 ? String.valueOf(m) : "0" + m, "");
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_dialog_picker_date);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);

        // wheelLayout is only assigned here, so onClick depends on the dialog having been created
        // first.
        wheelLayout = findViewById(R.id.wheelLayout);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setOnDatePickedListener(OnDatePickedListener pickedListener) {
        this.pickedListener = pickedListener;
    }

}
