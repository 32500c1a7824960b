/*
 * Sends a head update for a url, either with a follow value given by the caller or after first
 * asking the server for the follow flag. refreshFollow chains into updateHead, so the loading
 * shown by the first request is hidden only when the second one finishes.
 */
package app.follow;

import com.google.gson.JsonNull;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class FollowPresenterImpl extends BasePresenter<FollowContract.FollowView> implements
        FollowContract.FollowPresenter{
    @Override
    public void updateHead(String url,int follow, boolean isDia) {
        // The API receives the url, an empty string, a fixed 1 and follow; on success the same url
        // is handed back to the view.
        subscribe(HttpManager.getApi().getHeadUpdate(url,"",1,follow), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                // isDia only decides whether the indicator is shown; hideLoading runs on both
                // outcomes, which is what dismisses the indicator that refreshFollow showed.
                if(isDia){
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                view.onUpdateSuccess(url);
            }

            @Override
            public void _onError(String msg, int errCode) {
                super._onError(msg, errCode);
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void refreshFollow(String url) {
        subscribe(HttpManager.getApi().getFollowNr(), new HttpSubscriber<FollowNrBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(FollowNrBean nrBean) {
                super._onNext(nrBean);
                // follow becomes 1 only when the bean is non-null and its flag is set, else 0;
                // isDia is false because loading is already showing.
                updateHead(url,nrBean!=null&&nrBean.flag?1:0,false);
            }

            @Override
            public void _onError(String msg, int errCode) {
                super._onError(msg, errCode);
                // A failed flag lookup still performs the update with follow 0, and this method
                // shows no toast for that first error.
                updateHead(url,0,false);
            }
        });
    }
}
