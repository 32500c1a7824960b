/*
 * Subscribes to a Flowable with an unbounded default request and owns extra Disposables that are
 * released together with the upstream. Requests made before onSubscribe are accumulated in
 * requested by deferredRequest and replayed once the Subscription arrives; onStart then runs,
 * asking for Long.MAX_VALUE by default.
 */
package app.rx.subscriber;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.ListCompositeDisposable;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * 默认请求值为MAX_VALUE，并且暴露内部资源辅助disposable，可以通过dispose()解除全部上游内容
 *
 * @param <T> the value type expected
 */
public abstract class ResourceSubscriber<T> implements FlowableSubscriber<T>, Disposable {

    public final AtomicReference<Subscription> upstream = new AtomicReference<>();
    /**
     * The resource composite tracking the disposables.
     */
    public final ListCompositeDisposable resources = new ListCompositeDisposable();

    public final AtomicLong requested = new AtomicLong();

    public final void addResource(Disposable resource) {
        Objects.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    public void onStart() {
        request(Long.MAX_VALUE);
    }

    public final void request(long n) {
        SubscriptionHelper.deferredRequest(upstream, requested, n);
    }

    @Override
    public final void dispose() {
        // Only the call that actually cancels the upstream disposes the resources, so a repeated
        // dispose does nothing more.
        if (SubscriptionHelper.cancel(upstream)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // setOnce rejects and cancels a second Subscription and reports it, so onStart runs at
        // most once.
        if (EndConsumerHelper.setOnce(upstream, s, ResourceSubscriber.class)) {
            // getAndSet hands the pending amount over exactly once; later requests go straight to
            // the stored Subscription.
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }

            onStart();
        }
    }
}
