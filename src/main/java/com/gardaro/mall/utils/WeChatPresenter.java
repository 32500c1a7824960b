/*
 * Supplies the image picker's hooks for display, interception, theme and messages. Glide loads
 * each thumbnail from the item's URI or its path. The intercept methods let every event through
 * except camera clicks, which open the camera here. getUiConfig builds a fresh PickerUiConfig on
 * each call, and its view factory tints item views. overMaxCountTip reads a string resource and
 * passes its message to tip, which shows it through the ToastUtil singleton; showProgressDialog
 * picks its message by scene.
 */
package com.gardaro.mall.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.gardaro.mall.R;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

import pickercore.PickerController;
import pickercore.PickerItemListener;

import pickerutil.DensityUtil;

import pickerui.PickerUiConfig;
import pickerui.PickerViewFactory;

import app.ui.widget.ToastUtil;

/**
 * 全局UI配置presenter
 */
public class WeChatPresenter implements IPickerPresenter {
        /**
         *
         * @param iv 展示的ImageView
         * @param imageItem 图片
         * @param isGif 是否GIF
         */
        @Override
        public void displayImage(View iv, ImageItem imageItem, int type, boolean isGif) {
            // Decodes as a bitmap, so an animated GIF shows as a still frame. The URI is used when
            // present, otherwise the raw path. Integer.MIN_VALUE is Glide's original-size value,
            // so a non-GIF keeps its full size in ARGB_8888. For a GIF the type argument becomes
            // both width and height: type 200 gives a 200 by 200 RGB_565 bitmap.
            Glide.with(iv.getContext())
                    .asBitmap()
                    .load(imageItem.getUri() != null ? imageItem.getUri() : imageItem.path)
                    .apply(new RequestOptions().format(isGif?DecodeFormat.PREFER_RGB_565:DecodeFormat.PREFER_ARGB_8888))
                    .override(!isGif ? Integer.MIN_VALUE : type)
                    .into((ImageView) iv);
        }

        /**
         * 拦截完成按钮事件
         *
         * @param activity activity
         * @return true=拦截 false=不拦截
         */
        @Override
        public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectList, BaseSelectConfig config) {
            // Never intercepts, so selectList and config are neither read nor changed here.
            return false;
        }

        /**
         * 拦截用户点击Item事件
         *
         * @param activity   Activity
         * @param item       当前被点击的Item
         * @param pickerList Item全列表
         * @param adapter    Item列表适配器
         * @return true 拦截  false 不拦截
         */
        @Override
        public boolean interceptItemClick(@Nullable Activity activity, ImageItem item, ArrayList<ImageItem> pickerList, ArrayList<ImageItem> checkedList, BaseSelectConfig config, PickerItemAdapter adapter, boolean isCheckSource, @Nullable PickerItemListener itemListener) {
            // Always false, so item clicks are left to the picker, and none of the lists, the
            // adapter or the listener is touched.
            return false;
        }

        /**
         * 拦截点击相机事件
         * @param activity Activity
         * @param pickerController pickerController
         * @return true 拦截  false 不拦截
         */
        @Override
        public boolean interceptCameraClick(@Nullable Activity activity, PickerController pickerController) {
            // Opens the camera itself, then reports the click as intercepted; pickerController
            // must not be null, or this throws before returning.
            pickerController.openCamera();
            return true;
        }

        /**
         * UI配置
         * @param context context
         * @return UI配置
         */
        @Override
        public PickerUiConfig getUiConfig(Context context) {
            // A new config is built on every call, so changes one caller makes to its copy do not
            // reach another caller.
            PickerUiConfig option = new PickerUiConfig();
            //主题色
            option.setThemeColor(Color.parseColor("#09C768"));
            // 是否显示相机
            option.setShowCamera(true);
            // 页面背景色
            option.setPageBgColor(Color.parseColor("#F5F5F5"));
            // 标题栏文字颜色
            option.setTitleTextColor(Color.BLACK);
            // 完成按钮文字色色
            option.setCompleteTextColor(Color.BLACK);
            // 文件夹文件色
            option.setFolderTextColor(Color.BLACK);
            // 列表列数
            option.setColumnCount(2);
            // 列表间距
            option.setItemSpacing(0);
            // 底部栏背景色
            option.setBottomBarColor(Color.BLACK);

            // Replaces the zero spacing set above. With a context the spacing becomes 100 dp in
            // pixels, which is 300 px at a density of 3; with a null context it stays 0.
            if (context != null) {
                option.setItemSpacing(DensityUtil.dp2px(context, 100.0F));
            }

            // Every factory method except createItemView just delegates to the base factory.
            option.setViewFactory(new PickerViewFactory() {
                @Override
                public PickerControllerView createControllerView(Context context) {
                    return super.createControllerView(context);
                }

                @Override
                public PickerFolderItemView createFolderItemView(Context context) {

                    return super.createFolderItemView(context);
                }

                @Override
                public PickerItemView createItemView(Context context) {
                    // The cast requires the base factory to return a WXItemView; any other item
                    // view type throws ClassCastException here. Each new item view gets the
                    // #303030 background.
                    WXItemView itemView = (WXItemView) super.createItemView(context);
                    itemView.setBackgroundColor(Color.parseColor("#303030"));
                    return itemView;
                }

                @Override
                public PreviewControllerView createPreviewView(Context context) {
                    return super.createPreviewView(context);
                }

                @Override
                public SingleCropControllerView createSingleCropView(Context context) {
                    return super.createSingleCropView(context);
                }

                @Override
                public PickerControllerView createPickerControllerView(Context context) {
                    return super.createPickerControllerView(context);
                }
            });

            return option;
        }

        /**
         * Item被选中上限时的提示
         * @param context context
         * @param maxCount 当前Item最大可选数量
         */
        @Override
        public void overMaxCountTip(Context context, int maxCount) {
            // The count is turned into a string and fills the picker_select_most format's
            // argument: maxCount 9 substitutes "9". The resulting text then goes through tip.
            tip(context, String.format(context.getString(R.string.picker_select_most), String.valueOf(maxCount)));
        }

        /**
         * 创建进度对话框
         * @param activity activity
         * @param operateEnum 场景枚举
         * @return Dialog
         */
        @Override
        public DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum operateEnum) {
            // Both messages are looked up on every call. A null activity yields empty messages
            // instead of a resource lookup on null.
            String msg1 = activity != null ? activity.getString(R.string.picker_cutting) : "";
            String msg2 = activity != null ? activity.getString(R.string.picker_loading) : "";
            // Only the crop scene shows the cutting message; every other scene shows the loading
            // one.
            return ProgressDialog.show(activity, null, operateEnum != ProgressSceneEnum.crop ? msg2 : msg1);
        }

        /**
         * 拦截选择器取消事件
         * @param activity activity
         * @param checkedList checkedList
         * @return true=拦截
         */
        @Override
        public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> checkedList) {
            // Cancel is never intercepted, and checkedList is left as it is.
            return false;
        }

        /**
         * toast提示
         * @param context context
         * @param s message
         */
        @Override
        public void tip(Context context, String s) {
            // A null context suppresses the toast even though ToastUtil is not given the context,
            // so passing null keeps this silent.
            if (context == null) {
                return;
            }
            ToastUtil.getInstance().showMessage(s);
        }
    }
