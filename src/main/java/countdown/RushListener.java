package countdown;

/**
 * Called when a RushBuyCountDownTimerView count-up reaches the rush start.
 */
public interface RushListener {
    void onRushStart();
}
