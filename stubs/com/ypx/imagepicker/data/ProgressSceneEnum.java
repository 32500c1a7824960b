// Stand-in for the ypx image picker library (com.ypx.imagepicker.data.ProgressSceneEnum): what a
// progress dialog is shown for.
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    loadMediaItem, crop
}
