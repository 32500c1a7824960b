// Stand-in for the ypx image picker library (its UI settings, named pickerui.PickerUiConfig in the app).
package pickerui;

/**
 * Holds the picker's colours, column count, spacing and view factory as public fields, and each
 * setter only stores its argument.
 */
public class PickerUiConfig {
    public int themeColor;
    public boolean showCamera;
    public int pageBgColor;
    public int titleTextColor;
    public int completeTextColor;
    public int folderTextColor;
    public int columnCount;
    public int itemSpacing;
    public int bottomBarColor;
    public PickerViewFactory viewFactory;

    public void setThemeColor(int themeColor) { this.themeColor = themeColor; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public void setPageBgColor(int pageBgColor) { this.pageBgColor = pageBgColor; }
    public void setTitleTextColor(int titleTextColor) { this.titleTextColor = titleTextColor; }
    public void setCompleteTextColor(int completeTextColor) { this.completeTextColor = completeTextColor; }
    public void setFolderTextColor(int folderTextColor) { this.folderTextColor = folderTextColor; }
    public void setColumnCount(int columnCount) { this.columnCount = columnCount; }
    public void setItemSpacing(int itemSpacing) { this.itemSpacing = itemSpacing; }
    public void setBottomBarColor(int bottomBarColor) { this.bottomBarColor = bottomBarColor; }
    public void setViewFactory(PickerViewFactory viewFactory) { this.viewFactory = viewFactory; }
}
