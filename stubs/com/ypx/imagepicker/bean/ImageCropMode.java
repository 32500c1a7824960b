// Stand-in for the ypx image picker library (com.ypx.imagepicker.bean.ImageCropMode): crop modes of
// an ImageItem.
package com.ypx.imagepicker.bean;

public class ImageCropMode {
    // fills the crop view with the image width
    public static int CropViewScale_FULL = -5;
    // fits the image height into the crop view
    public static int CropViewScale_FIT = -6;
}
