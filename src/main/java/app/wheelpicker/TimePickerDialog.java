/*
 * Dialog holding a TimeWheelLayout plus two settable listeners, one for a plain time pick and one
 * for a pick with meridiem. The wheel layout only exists after onCreate, so getWheelLayout returns
 * null before the dialog has been created.
 */
package app.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.gardaro.mall.widget.wheelpicker.widget.TimeWheelLayout;

import app.wheelpicker.listener.OnTimeMeridiemPickedListener;
import app.wheelpicker.listener.OnTimePickedListener;

public class TimePickerDialog extends Dialog {

    public TimeWheelLayout wheelLayout;
    public OnTimePickedListener pickedListener;
    /**
     * Kept separate from pickedListener, and each has its own setter.
     */
    public OnTimeMeridiemPickedListener meridiemPickedListener;

    public TimePickerDialog(@NonNull Activity activity) {
        super(activity);
    }

    public final TimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the dialog's context; each onCreate replaces the earlier layout.
        wheelLayout = new TimeWheelLayout(getContext());

    }

    public void setOnTimeMeridiemPickedListener(OnTimeMeridiemPickedListener meridiemPickedListener) {
        this.meridiemPickedListener = meridiemPickedListener;
    }

    public void setOnTimePickedListener(OnTimePickedListener pickedListener) {
        this.pickedListener = pickedListener;
    }

    /**
     * Same as the one-argument constructor, but applies the given theme resource.
     */
    public TimePickerDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
    }

}
