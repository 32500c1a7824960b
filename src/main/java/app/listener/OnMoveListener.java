package app.listener;

/**
 * Touch position reported by the cross-hair view.
 */
public interface OnMoveListener {
    void onMove(float x, float y);
}
