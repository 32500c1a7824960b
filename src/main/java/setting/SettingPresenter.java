/*
 * Runs the settings screen's avatar change in two network steps. updateAvatar fetches the follow
 * flag, reports it to the view and, for a non-empty url, hands the url and flag to
 * updateAvatarWithFlag. updateAvatarWithFlag sends the update and ends the view's loading with
 * either the new url or the error message. A failed flag lookup reports nothing to the view but
 * still sends the update with flag 0.
 */
package setting;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.Presenter {

    @Override
    public void updateAvatar(String headUrl) {
        subscribe(HttpManager.getApi().getFollowNr(), new HttpSubscriber<FollowNrBean>() {
            @Override
            public void _onNext(FollowNrBean nrBean) {
                super._onNext(nrBean);
                // A null bean counts as flag 0, so on success the view receives only 0 or 1.
                int flag = nrBean != null && nrBean.flag ? 1 : 0;
                view.onFlagReceived(flag);
                if (!TextUtils.isEmpty(headUrl)) {
                    updateAvatarWithFlag(headUrl, flag);
                }
            }

            @Override
            public void _onError(String msg, int errCode) {
                super._onError(msg, errCode);
                // A failed lookup still updates the avatar, with flag 0.
                if (!TextUtils.isEmpty(headUrl)) {
                    updateAvatarWithFlag(headUrl, 0);
                }
            }
        });
    }

    /**
     * Callable on its own when the flag is already known, skipping the lookup.
     */
    @Override
    public void updateAvatarWithFlag(String headUrl, int flag) {
        // bussType 2 is the avatar change; 1 is the nickname change (FollowPresenterImpl).
        subscribe(HttpManager.getApi().getHeadUpdate("", headUrl, 2, flag), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                view.onAvatarUpdated(headUrl);
            }

            @Override
            public void _onError(String msg, int errCode) {
                super._onError(msg, errCode);
                view.hideLoading();
                view.showError(msg);
            }
        });
    }
}
