// Stand-in for the ypx image picker library's resource class (com.ypx.imagepicker.R): the library
// string the app reads, pointed at the app's own string of that name.
package com.ypx.imagepicker;

public final class R {
    public static final class string {
        public static final int picker_str_tip_mimeTypes_empty = com.gardaro.mall.R.string.picker_str_tip_mimeTypes_empty;
    }
}
