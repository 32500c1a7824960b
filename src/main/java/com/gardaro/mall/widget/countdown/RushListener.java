package com.gardaro.mall.widget.countdown;

/**
 * Told when a rush (count-up) period starts.
 */
public interface RushListener {
    void onRushStart();
}
