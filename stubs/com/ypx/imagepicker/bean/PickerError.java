// Stand-in for the ypx image picker library (com.ypx.imagepicker.bean.PickerError): why a pick
// failed, with the code reported to the listener.
package com.ypx.imagepicker.bean;

public enum PickerError {
    MIMETYPES_EMPTY(-268892);

    private final int code;

    PickerError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
