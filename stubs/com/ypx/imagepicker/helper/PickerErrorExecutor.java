// Stand-in for the ypx image picker library (com.ypx.imagepicker.helper.PickerErrorExecutor):
// reports a failed pick. The plain listener has no failure callback, so nothing is called on it.
package com.ypx.imagepicker.helper;

import com.ypx.imagepicker.data.OnImagePickCompleteListener;

public class PickerErrorExecutor {
    public static void executeError(OnImagePickCompleteListener listener, int code) {
    }
}
