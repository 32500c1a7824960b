// Stand-in for the ypx image picker library (com.ypx.imagepicker.views.wx.WXItemView): the default
// grid item view.
package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;

public class WXItemView extends PickerItemView {
    public WXItemView(Context context) {
        super(context);
    }
}
