/*
 * Runs a presenter's RxJava requests and ties their lifetime to the attached view. subscribe
 * unwraps the server envelope and addOtherSubscribe passes raw replies through; both register the
 * stream in one CompositeDisposable and forward its events to an HttpSubscriber. detachView clears
 * that set, disposing pending requests, and then drops the view, so attachView must come before
 * any request.
 */
package app.base;

import com.gardaro.mall.bean.base.BaseResponse;
import com.gardaro.mall.http.ApiException;
import com.gardaro.mall.http.HttpSubscriber;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds the view between attachView and detachView; requests run on io, answer on the main
 * thread and end at detachView.
 */
public class BasePresenter<V extends BaseView> {
    public V view;
    public CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // Clearing before nulling cancels the requests before the view goes away; clear, unlike
        // dispose, leaves the set usable after a later attachView.
        disposables.clear();
        view = null;
    }

    /**
     * Unwraps the envelope: codes "200", "1", "2" give data (even null) to _onNext, any other
     * code goes to _onError with msg and code.
     */
    public <T> void subscribe(Observable<BaseResponse<T>> observable, final HttpSubscriber<T> subscriber) {
        // subscribeOn runs the request on the io scheduler, and observeOn delivers every callback
        // on the main thread, where the view may be touched.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResponse<T>>() {
                    @Override
                    protected void onStart() {
                        // Hands this observer, as its Disposable, to the subscriber at
                        // subscription time.
                        subscriber.onSubscribe(this);
                    }

                    @Override
                    public void onNext(BaseResponse<T> response) {
                        if (response.success()) {
                            subscriber.onNext(response.data);
                        } else {
                            // A failed envelope becomes an ApiException with the server's msg and
                            // its code parsed to int, so it takes the same onError path as network
                            // errors.
                            subscriber.onError(new ApiException(response.msg, parseCode(response.code)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        subscriber.onComplete();
                    }
                }));
    }

    /**
     * For the raw endpoints that answer without the envelope.
     */
    public <T> void addOtherSubscribe(Observable<T> observable, final HttpSubscriber<T> subscriber) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    protected void onStart() {
                        subscriber.onSubscribe(this);
                    }

                    @Override
                    public void onNext(T t) {
                        subscriber.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        subscriber.onComplete();
                    }
                }));
    }

    /**
     * Server codes are strings: "500" gives 500, while anything parseInt rejects, such as null or
     * "abc", gives -1.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }
}
