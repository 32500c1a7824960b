// Stand-in for the ypx image picker library (com.ypx.imagepicker.bean.selectconfig.CropSelectConfig):
// the crop picker's settings.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.util.Set;

/**
 * Holds the crop picker's settings, with defaults of all media types, at most 9 items, 4 columns,
 * and both images and videos shown. Apart from the mime types, the only thing that can be read
 * back is whether a first item was set.
 */
public class CropSelectConfig extends BaseSelectConfig {
    private Set<MimeType> mimeTypes = MimeType.ofAll();
    private int maxCount = 9;
    private long maxVideoDuration;
    private long minVideoDuration;
    private boolean singlePickAutoComplete;
    private boolean videoSinglePick = true;
    private boolean showCamera;
    private int columnCount = 4;
    private ImageItem firstImageItem;
    private boolean assignGapState;
    private boolean singlePickImageOrVideoType;
    private boolean showVideo = true;
    private boolean showImage = true;

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxVideoDuration(long maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public void setMinVideoDuration(long minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    public void setSinglePickAutoComplete(boolean singlePickAutoComplete) {
        this.singlePickAutoComplete = singlePickAutoComplete;
    }

    public void setVideoSinglePick(boolean videoSinglePick) {
        this.videoSinglePick = videoSinglePick;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean hasFirstImageItem() {
        return firstImageItem != null;
    }

    public void setFirstImageItem(ImageItem firstImageItem) {
        this.firstImageItem = firstImageItem;
    }

    public void setAssignGapState(boolean assignGapState) {
        this.assignGapState = assignGapState;
    }

    public void setSinglePickImageOrVideoType(boolean singlePickImageOrVideoType) {
        this.singlePickImageOrVideoType = singlePickImageOrVideoType;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }
}
