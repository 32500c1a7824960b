/*
 * Wraps a downstream Subscriber so that signals from several threads reach it one at a time.
 * Whichever caller finds emitting false becomes the emitter and delivers directly; callers
 * arriving meanwhile append to queue under the lock, and the emitter's drain replays them before
 * clearing emitting. done is set once a terminal signal is accepted, after which onNext and
 * onComplete are dropped and late errors go to RxJavaPlugins. It is also the Subscription handed
 * downstream, forwarding request and cancel to upstream.
 */
package app.rx.subscriber;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.internal.util.NotificationLite;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Serializes calls to Subscriber.onNext, onError and onComplete by using simple
 * emitter-loop serialization; signals arriving while another one is being emitted
 * are queued and replayed afterwards.
 *
 * @param <T> the value type
 */
public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {

    /**
     * Capacity of each linked chunk of the queue; more queued signals add further chunks.
     */
    public static final int BUFFER_SIZE = 4;

    public final Subscriber<? super T> downstream;
    public final boolean delayError;
    public Subscription upstream;

    public boolean emitting;
    public AppendOnlyLinkedArrayList<Object> queue;
    public volatile boolean done;

    /**
     * Constructs a SerializedSubscriber by wrapping the given actual Subscriber.
     *
     * @param actual the Subscriber to wrap, not null (not verified)
     */
    public SerializedSubscriber(Subscriber<? super T> actual) {
        this(actual, false);
    }

    /**
     * Constructs a SerializedSubscriber by wrapping the given actual Subscriber and
     * optionally delaying errors until all regular values have been emitted
     * from this SerializedSubscriber.
     *
     * @param actual     the Subscriber to wrap, not null (not verified)
     * @param delayError if true, errors are emitted after regular values have been emitted
     */
    public SerializedSubscriber(@NonNull Subscriber<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(@NonNull Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;

            // Passes itself rather than s downstream, so request and cancel go through this
            // wrapper.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        // Unlocked fast path on the volatile flag; the check is repeated inside the lock because
        // another thread may terminate in between.
        if (done) {
            return;
        }

        if (t == null) {
            // A null value breaks the stream protocol, so upstream is cancelled and the failure is
            // delivered as an error.
            upstream.cancel();
            onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(BUFFER_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivery happens outside the lock so other threads can queue signals while downstream
        // runs.
        downstream.onNext(t);

        drain();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else if (emitting) {
                done = true;
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(BUFFER_SIZE);
                    queue = q;
                }
                Object err = NotificationLite.error(t);
                if (delayError) {
                    q.add(err);
                } else {
                    q.setFirst(err);
                }
                return;
            } else {
                done = true;
                emitting = true;
                reportError = false;
            }
        }
        // reportError is true only when another thread terminated between the volatile check and
        // the lock.
        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                // Completion is queued behind pending values so downstream sees them first.
                done = true;
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(BUFFER_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    public void drain() {
        AppendOnlyLinkedArrayList<Object> q;
        for (; ; ) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    // emitting is released only when the queue is empty under the lock; a signal
                    // arriving after that finds emitting false and delivers itself.
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // accept returns true once it delivers a terminal notification; drain then stops with
            // emitting still true, so nothing is emitted afterwards.
            if (q.accept(this.downstream)) {
                return;
            }
        }
    }

    @Override
    public void request(long n) {
        this.upstream.request(n);
    }

    @Override
    public void cancel() {
        this.upstream.cancel();
    }
}
