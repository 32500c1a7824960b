package app.rx.subscriber;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

import org.reactivestreams.Subscription;

/**
 * 基础Subscriber，默认请求Long.MAX_VALUE。
 *
 * @param <T> 处理的类型
 */
public abstract class BaseSubscriber<T> implements FlowableSubscriber<T> {

    public Subscription upstream;

    /**
     * Cancels the upstream.
     */
    public final void cancel() {
        // Call this only after onSubscribe; before that upstream is null. CANCELLED is stored
        // before the old subscription is cancelled.
        Subscription s = upstream;
        upstream = SubscriptionHelper.CANCELLED;
        s.cancel();
    }

    /**
     * Called once the upstream is set; requests an unbounded amount by default.
     */
    public void onStart() {
        request(Long.MAX_VALUE);
    }

    /**
     * Request the specified amount of elements from the source.
     *
     * @param n the request amount, must be positive
     */
    public final void request(long n) {
        Subscription s = upstream;
        // Requests made before onSubscribe are dropped, not deferred.
        if (s != null) {
            s.request(n);
        }
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // A second subscription is rejected and reported, so onStart runs once and the first
        // upstream is kept.
        if (EndConsumerHelper.validate(this.upstream, s, getClass())) {
            this.upstream = s;
            onStart();
        }
    }

}
