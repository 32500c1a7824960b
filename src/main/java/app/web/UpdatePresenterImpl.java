/*
 * Asks the server for update info and lets the view show either an update prompt or a "new app"
 * toast. checkUpdate subscribes to the update request: the loading indicator shows on start and
 * hides on both success and error. A response that passes isUpdateAvailable goes to showUpdate,
 * and an error message goes to showError.
 */
package app.web;

import android.text.TextUtils;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.base.UpdateAppBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;
import app.home.mvp.HomePresenter;

public class UpdatePresenterImpl extends BasePresenter<UpdateContract.View2> implements UpdateContract.Presenter {

    /**
     * 检查版本更新
     */
    @Override
    public void checkUpdate() {
        final int type=0;
        subscribe(HttpManager.getApi().update(type), new HttpSubscriber<UpdateAppBean>() {

            @Override
            public void _onNext(UpdateAppBean respData) {
                super._onNext(respData);
                // Hiding the indicator before the branch clears it whether or not an update is
                // offered.
                view.hideLoading();
                if(isUpdateAvailable(respData)){
                    view.showUpdate(respData);
                }else{
                    // A rejected or null response shows this toast, not an error.
                    view.showToast(R.string.new_app);
                }
            }

            @Override
            public void _onError(String s, int code) {
                super._onError(s, code);
                view.hideLoading();
                view.showError(s);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });

    }

    /**
     * Returns true only when the response exists, and the local and server versions are non-empty
     * and differ. isUpdate must also be 0 or 1, a download url must be present, and isNewerVersion
     * must confirm the server version. A null isUpdate is rejected before it is compared with 1 or
     * 0.
     */
    public boolean isUpdateAvailable(UpdateAppBean updateAppBean){
        if(updateAppBean==null
                || TextUtils.isEmpty(App.getInstance().versionName)
                || TextUtils.isEmpty(updateAppBean.versionNum)
                || TextUtils.equals(updateAppBean.versionNum,App.getInstance().versionName)
                || updateAppBean.isUpdate==null || (updateAppBean.isUpdate!=1 && updateAppBean.isUpdate!=0)
                || TextUtils.isEmpty(updateAppBean.url)
                || !isNewerVersion(App.getInstance().versionName,updateAppBean.versionNum)){
            return false;
        }
        return true;
    }



    /**
     * The home's version check: parts compared as numbers, "2.10" newer than "2.9"; a version with
     * no dot or an unparsable part counts as newer.
     */
    private boolean isNewerVersion(String localVersion,String newVersion){
        // The local version goes first and the server version second.
        return HomePresenter.isVersionLower(localVersion, newVersion);
    }

    @Override
    public void getCouponDeposit() {

    }
}
