/*
 * Fluent builder that gathers crop-picker options in a CropSelectConfig and then either launches
 * MultiImageCropActivity or builds a MultiImageCropFragment from the presenter and that config.
 * Setters change the shared cropConfig and return this. Both end steps first run
 * applyMimeTypeFilter, which sets the show-image and show-video flags from the mime set. The
 * first-image setters only take effect while no first image is set, so the earliest valid call
 * wins. setAssignGap(true) fills that slot with a 1:1 item.
 */
package app.imagecrop;

import android.app.Activity;
import android.os.Bundle;

import com.ypx.imagepicker.R;
import com.ypx.imagepicker.activity.crop.MultiImageCropActivity;
import com.ypx.imagepicker.activity.crop.MultiImageCropFragment;
import com.ypx.imagepicker.bean.ImageCropMode;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.helper.PickerErrorExecutor;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CropPickerBuilder {

    /**
     * setCropConfig replaces this object entirely, so any earlier setter calls are lost if it is
     * called after them.
     */
    public CropSelectConfig cropConfig;
    public IPickerPresenter presenter;

    public CropPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
        cropConfig = new CropSelectConfig();
    }


    public CropPickerBuilder removeMimeTypeSet(Set<MimeType> mediaTypeSet) {
        cropConfig.getMimeTypes().removeAll(mediaTypeSet);
        return this;
    }

    public CropPickerBuilder removeMimeTypes(MimeType... mediaTypes) {
        // Null or empty varargs leave the config unchanged.
        if (mediaTypes == null || mediaTypes.length == 0) {
            return this;
        }
        Set<MimeType> mediaTypeSet = new HashSet<>(Arrays.asList(mediaTypes));
        return removeMimeTypeSet(mediaTypeSet);
    }

    public CropPickerBuilder setMimeTypeSet(Set<MimeType> mimeTypes) {
        // A null or empty set is ignored, so this cannot clear the mime types; removeMimeTypes is
        // the way to narrow them.
        if (mimeTypes == null || mimeTypes.size() == 0) {
            return this;
        }
        cropConfig.setMimeTypes(mimeTypes);
        return this;
    }

    public CropPickerBuilder setMimeTypes(MimeType... mediaTypes) {
        if (mediaTypes == null || mediaTypes.length == 0) {
            return this;
        }
        return setMimeTypeSet(new HashSet<>(Arrays.asList(mediaTypes)));
    }

    public CropPickerBuilder setMaxCount(int maxCount) {
        cropConfig.setMaxCount(maxCount);
        return this;
    }

    public CropPickerBuilder setMaxVideoDuration(long maxVideoDuration) {
        cropConfig.setMaxVideoDuration(maxVideoDuration);
        return this;
    }

    public CropPickerBuilder setMinVideoDuration(long minVideoDuration) {
        cropConfig.setMinVideoDuration(minVideoDuration);
        return this;
    }

    public CropPickerBuilder setSinglePickAutoComplete(boolean singlePickAutoComplete) {
        cropConfig.setSinglePickAutoComplete(singlePickAutoComplete);
        return this;
    }

    public CropPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        cropConfig.setVideoSinglePick(videoSinglePick);
        return this;
    }


    public CropPickerBuilder setShowCamera(boolean showCamera) {
        cropConfig.setShowCamera(showCamera);
        return this;
    }


    public CropPickerBuilder setColumnCount(int columnCount) {
        cropConfig.setColumnCount(columnCount);
        return this;
    }


    /**
     * Sets the first image only if it is a sized image and none is set yet.
     */
    public CropPickerBuilder setFirstImageItem(ImageItem item) {
        // Rejects a null item, a video, a width or height that is not positive, and any call made
        // after a first image has been set.
        if (item != null && !item.isVideo() && !cropConfig.hasFirstImageItem() && item.width > 0 && item.height > 0) {
            cropConfig.setFirstImageItem(item);
        }
        return this;
    }

    /**
     * Builds a first image of the given size; nearly square sizes get the other crop mode.
     */
    public CropPickerBuilder setFirstImageSize(int width, int height) {
        // A zero size leaves the config unchanged; negative sizes pass here but are then rejected
        // by the positive-size test in setFirstImageItem.
        if (width == 0 || height == 0) {
            return this;
        }
        if (cropConfig.hasFirstImageItem()) {
            return this;
        }
        ImageItem item = new ImageItem();
        item.setVideo(false);
        item.width = width;
        item.height = height;
        // Sizes within 4 pixels of each other count as square: 100x103 gets FULL, while 100x105
        // gets FIT.
        if (Math.abs(width - height) < 5)
            item.setCropMode(ImageCropMode.CropViewScale_FULL);
        else
            item.setCropMode(ImageCropMode.CropViewScale_FIT);
        return setFirstImageItem(item);
    }


    /**
     * Turning the gap on also fixes the first image to a 1:1 size.
     */
    public CropPickerBuilder setAssignGap(boolean assignGapState) {
        cropConfig.setAssignGapState(assignGapState);
        if (assignGapState) {
            // Because the slot fills only once, calling this before setFirstImageSize or
            // setFirstImageItem makes those later calls ignored. Passing false later does not
            // clear the 1:1 item.
            setFirstImageSize(1, 1);
        }
        return this;
    }

    public void startPicking(Activity activity, OnImagePickCompleteListener listener) {
        applyMimeTypeFilter();
        // Checked after filtering; if the set is empty, the listener gets the MIMETYPES_EMPTY
        // code, a tip is shown and nothing is launched.
        if (cropConfig.getMimeTypes() == null || cropConfig.getMimeTypes().size() == 0) {
            PickerErrorExecutor.executeError(listener, PickerError.MIMETYPES_EMPTY.getCode());
            presenter.tip(activity, activity.getString(R.string.picker_str_tip_mimeTypes_empty));
            return;
        }
        MultiImageCropActivity.intent(activity, presenter, cropConfig, listener);
    }

    /**
     * Unlike startPicking, this path does not check for an empty mime set before building the
     * fragment.
     */
    public MultiImageCropFragment createFragment(OnImagePickCompleteListener listener) {
        applyMimeTypeFilter();
        MultiImageCropFragment fragment = new MultiImageCropFragment();
        Bundle bundle = new Bundle();
        // The presenter and config go in as serializable arguments under these two keys.
        bundle.putSerializable("ICropPickerBindPresenter", presenter);
        bundle.putSerializable("selectConfig", cropConfig);
        fragment.setArguments(bundle);
        fragment.setOnImagePickCompleteListener(listener);
        return fragment;
    }

    public CropPickerBuilder setCropConfig(CropSelectConfig cropConfig) {
        this.cropConfig = cropConfig;
        return this;
    }

    /**
     * Shows images and/or videos according to the configured mime types.
     */
    private void applyMimeTypeFilter() {
        cropConfig.setSinglePickImageOrVideoType(true);
        if (cropConfig == null) {
            return;
        }
        Set<MimeType> mimes = cropConfig.getMimeTypes();
        // Both flags are reset first so that a type removed since the last call does not leave its
        // flag on; each type then turns on the flags it belongs to, so a set holding only image
        // types yields showImage true and showVideo false.
        cropConfig.setShowVideo(false);
        cropConfig.setShowImage(false);
        for (MimeType type : mimes) {
            if (MimeType.ofVideo().contains(type)) {
                cropConfig.setShowVideo(true);
            }
            if (MimeType.ofImage().contains(type)) {
                cropConfig.setShowImage(true);
            }
        }
    }
}
