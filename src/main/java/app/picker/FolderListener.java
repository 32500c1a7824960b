/*
 * Callback that reports a chosen folder together with its list position.
 */
package app.picker;

import com.gardaro.mall.widget.img.bean.Folder;

/**
 * 文件夹列表接口
 */
public interface FolderListener {
    void onFolderSelected(int position, Folder folder);
}
