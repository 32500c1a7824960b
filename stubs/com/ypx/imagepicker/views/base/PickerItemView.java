// Stand-in for the ypx image picker library (com.ypx.imagepicker.views.base.PickerItemView): a picker
// screen part the app's view factory may replace; here a plain FrameLayout.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerItemView extends FrameLayout {
    public PickerItemView(Context context) {
        super(context);
    }
}
