package app.rx.subscriber;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * 基础Subscriber，默认请求Long.MAX_VALUE。
 *
 * @param <T> 处理的类型
 */
public abstract class DisposableSubscriber<T> implements FlowableSubscriber<T>, Disposable {

    public final AtomicReference<Subscription> upstream = new AtomicReference<>();

    /**
     * Cancels the upstream.
     */
    public final void cancel() {
        dispose();
    }

    /**
     * Called once the upstream is set; requests an unbounded amount by default.
     */
    public void onStart() {
        // This only runs after setOnce has stored the subscription, so get() is non-null.
        upstream.get().request(Long.MAX_VALUE);
    }

    /**
     * Request the specified amount of elements from the source.
     *
     * @param n the request amount, must be positive
     */
    public final void request2(long n) {
        // Unlike ResourceSubscriber, nothing is deferred: calling this before onSubscribe reads
        // null.
        upstream.get().request(n);
    }

    @Override
    public final void dispose() {
        // CANCELLED is swapped in atomically. If this runs before onSubscribe, setOnce later
        // cancels the incoming subscription, and onStart never runs.
        SubscriptionHelper.cancel(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (EndConsumerHelper.setOnce(this.upstream, s, getClass())) {
            onStart();
        }
    }

}
