// Stand-in for the ypx image picker library (com.ypx.imagepicker.views.base.PickerFolderItemView): a picker
// screen part the app's view factory may replace; here a plain FrameLayout.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerFolderItemView extends FrameLayout {
    public PickerFolderItemView(Context context) {
        super(context);
    }
}
