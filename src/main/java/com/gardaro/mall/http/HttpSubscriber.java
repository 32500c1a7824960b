/*
 * Adapts an RxJava Observer to three overridable hooks: start on subscribe, one payload per item,
 * and an error as a message plus a numeric code. Completion is ignored.
 */
package com.gardaro.mall.http;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of one request's payload (the envelope is already unwrapped by BasePresenter).
 */
public class HttpSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Runs before any item or error arrives, so a loading state can be shown here.
        _onStart();
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // An ApiException keeps its own code; any other throwable gets -1. For example, a network
        // timeout reports -1.
        if (e instanceof ApiException) {
            _onError(e.getMessage(), ((ApiException) e).getCode());
        } else {
            _onError(e.getMessage(), -1);
        }
    }

    @Override
    public void onComplete() {
    }

    public void _onStart() {
    }

    public void _onNext(T t) {
    }

    public void _onError(String message, int code) {
    }
}
