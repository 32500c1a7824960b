/*
 * Serializes onNext, onError and onComplete calls that may arrive from several threads, so the
 * downstream observer receives them one at a time. A thread that finds no delivery in progress
 * sets emitting and calls downstream directly. Threads arriving meanwhile wrap their event with
 * NotificationLite and append it to queue, which the emitting thread drains after its onNext. done
 * marks termination: later values are dropped and later errors go to RxJavaPlugins. onSubscribe
 * must run before dispose or isDisposed, because both use upstream.
 */
package app.serial;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.internal.util.NotificationLite;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SerialObserver<T> implements Observer<T>, Disposable {

    /**
     * Capacity of each linked block of the event queue; longer bursts chain further blocks.
     */
    public static final int BUFFER_SIZE = 4;

    /**
     * 是发送延迟的错误，如果 false 就是立即发送错误，默认 立即
     */
    public final boolean delayError;

    /**
     * 下游
     */
    public final Observer<? super T> downstream;

    /**
     * True while one thread is delivering to downstream; read and written under this object's
     * lock.
     */
    public boolean emitting;

    /**
     * 事件队列
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    /**
     * 上流
     */
    public Disposable upstream;

    /**
     * 是否结束
     */
    public volatile boolean done;

    /**
     * 创建对象
     *
     * @param actual 下游
     */
    public SerialObserver(@NonNull Observer<? super T> actual) {
        this(actual, false);
    }

    /**
     * Takes the whole queue under the lock and replays it outside the lock, repeating until no new
     * queue appeared meanwhile. emitting is cleared only inside the lock when the queue is empty,
     * so no event is left behind. accept returns true once it delivers a terminal event, which
     * ends the drain.
     */
    public void drainQueue() {
        AppendOnlyLinkedArrayList<Object> q;
        for (; ; ) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            if (q.accept(downstream)) {
                return;
            }
        }
    }

    /**
     * 关闭
     */
    @Override
    public void dispose() {
        done = true;
        // 关闭上游
        upstream.dispose();
    }

    /**
     * 是否关闭
     */
    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
        // Checking the volatile flag first skips the lock on the common path; it is checked again
        // inside the lock.
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is delivering, so completion is queued behind the pending items and
            // delivered by that thread's drain.
            if (emitting) {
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
        // 如果一切正常
        downstream.onComplete();
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        if (done) {
            // 如果已经完成就交给全局错误处理
            RxJavaPlugins.onError(throwable);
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
                Object error = NotificationLite.error(throwable);
                // delayError chooses between q.add and q.setFirst for placing the error.
                if (delayError) {
                    // Delayed: the error is queued after the pending items, which are delivered
                    // first.
                    q.add(error);
                } else {
                    // Immediate: the error takes the first slot, so the drain delivers it at once
                    // and stops, and the other queued items are never delivered.
                    q.setFirst(error);
                }
                return;
            } else {
                done = true;
                emitting = true;
                reportError = false;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(throwable);
            return;
        }
        downstream.onError(throwable);
    }

    /**
     * 下游进行的 onNext 操作
     */
    @Override
    public void onNext(@NonNull T t) {
        if (done) {
            return;
        }
        // A null value cancels upstream and ends the stream with a NullPointerException.
        if (t == null) {
            // 如果值为 null
            upstream.dispose();
            // 就发送错误
            onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
            return;
        }
        synchronized (this) {
            if (done) {
                // 如果是完成
                return;
            }
            if (emitting) {
                // 如果是正在发射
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
        // Delivered outside the lock so downstream callbacks never run while holding it; events
        // queued during this call are drained right after.
        downstream.onNext(t);
        drainQueue();
    }

    @Override
    public void onSubscribe(@NonNull Disposable s) {
        //  设置上游
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    public SerialObserver(@NonNull Observer<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

}
