/*
 * Sends follow requests through HttpManager's API and passes each request with an HttpSubscriber
 * to the inherited subscribe method. On success it forwards results to the view field from
 * BasePresenter. The list request rewrites each item's profitRate in place as a whole percentage
 * before display. The concern request shows a loading state from start until success or error, and
 * reports errors with showError.
 */
package app.follow2;

import com.google.gson.JsonNull;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.util3.DecimalUtil;
import app.base.BasePresenter;

public class FollowPresenter extends BasePresenter<FollowContract.View2> implements FollowContract.Presenter {

    @Override
    public void getFollowNrt() {
        subscribe(HttpManager.getApi().getFollowNrt(),
                new HttpSubscriber<List<FollowNrBean>>() {
                    @Override
                    public void _onNext(List<FollowNrBean> list) {
                        super._onNext(list);

                        // Profit rate is shown as a whole percentage
                        if (list != null && list.size() > 0) {
                            for (FollowNrBean bean : list) {
                                // Casting the parsed float to int truncates toward zero, so "12.7"
                                // becomes "12%" and "-3.9" becomes "-3%".
                                bean.profitRate = (int) DecimalUtil.parseFloatOr(bean.profitRate, 0) + "%";
                            }
                        }

                        // Reached even for a null or empty list, which is passed through
                        // unchanged.
                        view.showFollowNrtList(list);
                    }
                });
    }

    @Override
    public void getFollowConcern(String anchorId, int concern) {
        subscribe(HttpManager.getApi().getFollowConcern(anchorId, concern),
                new HttpSubscriber<JsonNull>() {
                    @Override
                    public void _onNext(JsonNull jsonNull) {
                        super._onNext(jsonNull);

                        view.hideLoading();

                        // The response body is JsonNull, so the view gets back the anchorId and
                        // concern it sent rather than any data from the server.
                        view.showFollowConcernResult(anchorId, concern);
                    }

                    @Override
                    public void _onStart() {
                        super._onStart();
                        view.showLoading();
                    }
                    @Override
                    public void _onError(String msg, int code) {
                        super._onError(msg, code);
                        view.hideLoading();
                        view.showError(msg);
                    }
                });
    }
}
