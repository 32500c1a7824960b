/*
 * Dialog holding a DatimeWheelLayout and a settable OnDatimePickedListener. The wheel layout is
 * built in onCreate, so getWheelLayout returns null until the dialog has been created.
 */
package app.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.gardaro.mall.widget.wheelpicker.widget.DatimeWheelLayout;

import app.wheelpicker.listener.OnDatimePickedListener;

public class DatimePickerDialog extends Dialog {

    public DatimeWheelLayout wheelLayout;
    public OnDatimePickedListener pickedListener;

    public DatimePickerDialog(@NonNull Activity activity) {
        super(activity);
    }

    public final DatimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate builds a new layout from the dialog's context, replacing any earlier
        // instance.
        wheelLayout = new DatimeWheelLayout(getContext());
    }

    public void setOnDatimePickedListener(OnDatimePickedListener pickedListener) {
        this.pickedListener = pickedListener;
    }

    /**
     * Same as the one-argument constructor, but applies the given theme resource.
     */
    public DatimePickerDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
    }

}
