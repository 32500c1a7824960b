// Stand-in for the ypx image picker library (com.ypx.imagepicker.data.OnImagePickCompleteListener):
// receives the picked items.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);
}
