package countdown;

/**
 * Called when a RushBuyCountDownTimerView countdown reaches zero.
 */
public interface FinishListener {
    void onFinish();
}
