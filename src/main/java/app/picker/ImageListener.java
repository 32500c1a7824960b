package app.picker;

import com.gardaro.mall.widget.img.bean.Image;

/**
 * 相册选择接口
 */
public interface ImageListener {
    /**
     * 检查当前图片是否可选
     */
    int checkSelectable(int maxSelectNum, Image image);

    /**
     * 选中图片后，发生改变
     */
    void onImageChanged(int status, Image image);
}
