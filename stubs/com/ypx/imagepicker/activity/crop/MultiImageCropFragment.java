// Stand-in for the ypx image picker library (com.ypx.imagepicker.activity.crop.MultiImageCropFragment):
// the crop picker as a fragment; it takes its presenter and config from the arguments.
package com.ypx.imagepicker.activity.crop;

import androidx.fragment.app.Fragment;

import com.ypx.imagepicker.data.OnImagePickCompleteListener;

public class MultiImageCropFragment extends Fragment {
    private OnImagePickCompleteListener listener;

    public void setOnImagePickCompleteListener(OnImagePickCompleteListener listener) {
        this.listener = listener;
    }
}
