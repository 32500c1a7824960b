/*
 * Binds each Folder of the image picker's folder list into a row and tracks which row is selected.
 * Row 0 is labelled as all images, with a count summed over every folder, while other rows show
 * the folder's own name and image count; every row loads the bound folder's cover. A click goes
 * through selectFolder, which notifies folderChangeListener only when the row differs from
 * selectedIndex, then redraws so the indicator moves. updateFolders replaces, in place, the
 * contents of the list passed to the constructor.
 */
package app.imgpicker.folder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.adapter.LayoutAdapter;
import app.adapter.ViewHolder;
import app.picker.FolderListener;
import app.util3.ImageLoader;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.img.bean.Folder;
import com.gardaro.mall.widget.img.config.ISListConfig;

import java.util.List;

/**
 * 选择文件夹的Adapter
 */
public class FolderAdapter extends LayoutAdapter<Folder> {

    public ISListConfig config;
    public List<Folder> folders;
    public int selectedIndex = 0;
    public Context context2;
    public FolderListener folderChangeListener;

    public FolderAdapter(Context context, List<Folder> list, ISListConfig config) {
        super(context, list, R.layout.imgpicker_item_sel_folder);
        this.context2 = context;
        this.folders = list;
        this.config = config;
    }

    @Override
    public void bindView(ViewHolder holder, final int position, Folder item) {

        if (position == 0) {
            // Row 0 still binds the Folder at position 0, so that folder's cover is what the
            // all-images row shows.
            holder.setText(R.id.tvFolderName, "所有图片").setText(R.id.tvImageNum, "共" + countAllImages() + "张");
            final ImageView imageView = (ImageView) holder.findView(R.id.ivFolder);

            if (folders.size() > 0) {
                Folder f = item;
                ImageLoader.loadUrl(imageView, f.cover.path);
            }
        } else {
            holder.setText(R.id.tvFolderName, item.name).setText(R.id.tvImageNum, "共" + item.images.size() + "张");

            final ImageView imageView = (ImageView) holder.findView(R.id.ivFolder);

            if (folders.size() > 0) {
                Folder f = item;
                ImageLoader.loadUrl(imageView, f.cover.path);
            }
        }

        // Every row except the last shows the divider line.
        holder.setVisible(R.id.viewLine, position != getCount() - 1);

        if (selectedIndex == position) {
            holder.setVisible(R.id.indicator, true);
        } else {
            holder.setVisible(R.id.indicator, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFolder(position);
            }
        });
    }

    private int countAllImages() {
        int count = 0;

        if (folders != null && folders.size() > 0) {
            for (Folder f : folders) {
                // Example: folders holding 3, 5 and 2 images give a total of 10 for the all-images
                // row.
                count += f.images.size();
            }
        }

        return count;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void updateFolders(List<Folder> outFolderList) {
        // Clearing first means a null or empty argument leaves an empty list; selectedIndex is not
        // reset, so it can point past the new end.
        folders.clear();
        if (outFolderList != null && outFolderList.size() > 0) {
            folders.addAll(outFolderList);
        }

        notifyDataSetChanged();
    }

    public void selectFolder(int position) {
        if (selectedIndex == position) return;// 已经选过的,不在回调,说明只有点击不同文件夹才回调

        if (folderChangeListener != null) {
            // The listener runs before selectedIndex changes, so getSelectedIndex still returns
            // the old row during the callback.
            folderChangeListener.onFolderSelected(position, folders.get(position));
        }

        selectedIndex = position;
        notifyDataSetChanged();
    }


    public void setOnFloderChangeListener(FolderListener listener) {
        this.folderChangeListener = listener;
    }
}
