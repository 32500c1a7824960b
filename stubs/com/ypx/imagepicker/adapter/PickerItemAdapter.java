// Stand-in for the ypx image picker library (com.ypx.imagepicker.adapter.PickerItemAdapter): the
// picker grid's adapter, handed to the presenter's click hook.
package com.ypx.imagepicker.adapter;

public class PickerItemAdapter {
}
