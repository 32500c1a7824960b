package app.launcher;

import com.gardaro.mall.app.App;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class LauncherPresenter extends BasePresenter<LauncherContract.View> {

    public void startAudit() {
        view.onAuditRequired();
    }

    /**
     * The server says whether this user sees the store-review (audit) mode; the main screen
     * opens either way.
     */
    public void getAudit() {
        subscribe(HttpManager.getApi().getAudit(), new HttpSubscriber<Boolean>() {
            @Override
            public void _onNext(Boolean audit) {
                App.getInstance().auditMode = audit != null && audit;
                view.onEnterMain();
            }

            @Override
            public void _onError(String message, int code) {
                view.onEnterMain();
            }
        });
    }
}
