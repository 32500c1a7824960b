// Stand-in for the ypx image picker library (com.ypx.imagepicker.views.base.SingleCropControllerView): a picker
// screen part the app's view factory may replace; here a plain FrameLayout.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class SingleCropControllerView extends FrameLayout {
    public SingleCropControllerView(Context context) {
        super(context);
    }
}
