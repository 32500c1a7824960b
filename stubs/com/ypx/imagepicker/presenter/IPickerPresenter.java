// Stand-in for the ypx image picker library (com.ypx.imagepicker.presenter.IPickerPresenter): the app's hooks
// into the picker (image display, click interception, UI settings, tips).
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ProgressSceneEnum;

import java.io.Serializable;
import java.util.ArrayList;

import pickercore.PickerController;
import pickercore.PickerItemListener;
import pickerui.PickerUiConfig;

/**
 * Declares the hooks the picker calls on the app's presenter. Because it extends Serializable,
 * each implementation and every field it keeps must also be serializable.
 */
public interface IPickerPresenter extends Serializable {
    void displayImage(View view, ImageItem item, int size, boolean isThumbnail);

    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig config);

    boolean interceptItemClick(Activity activity, ImageItem item, ArrayList<ImageItem> pickerList, ArrayList<ImageItem> checkedList,
                               BaseSelectConfig config, PickerItemAdapter adapter, boolean isClickCheckBox, PickerItemListener itemListener);

    boolean interceptCameraClick(Activity activity, PickerController controller);

    PickerUiConfig getUiConfig(Context context);

    void overMaxCountTip(Context context, int maxCount);

    DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum progressSceneEnum);

    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList);

    void tip(Context context, String msg);
}
