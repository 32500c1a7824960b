package listener;

/**
 * Cycle-tab callback of the K-line tab rows: position of the tab and the code of its cycle.
 */
public interface OnTabSelectListener {
    void onTabSelected(int position, String code);
}
