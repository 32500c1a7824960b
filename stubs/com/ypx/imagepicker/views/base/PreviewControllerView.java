// Stand-in for the ypx image picker library (com.ypx.imagepicker.views.base.PreviewControllerView): a picker
// screen part the app's view factory may replace; here a plain FrameLayout.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PreviewControllerView extends FrameLayout {
    public PreviewControllerView(Context context) {
        super(context);
    }
}
