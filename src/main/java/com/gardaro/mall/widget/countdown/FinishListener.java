package com.gardaro.mall.widget.countdown;

/**
 * Told when a countdown reaches zero.
 */
public interface FinishListener {
    void onFinish();
}
