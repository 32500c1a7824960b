// Stand-in for the ypx image picker library (com.ypx.imagepicker.activity.crop.MultiImageCropActivity):
// the crop picker screen. The stand-in has no gallery screen, so intent() opens nothing.
package com.ypx.imagepicker.activity.crop;

import android.app.Activity;

import com.ypx.imagepicker.bean.selectconfig.CropSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public class MultiImageCropActivity {
    public static void intent(Activity activity, IPickerPresenter presenter, CropSelectConfig selectConfig,
                              OnImagePickCompleteListener listener) {
    }
}
