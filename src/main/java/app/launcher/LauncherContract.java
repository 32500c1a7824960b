package app.launcher;

import app.base.BaseView;

/**
 * Launch screen: the audit check decides when the main screen opens.
 */
public interface LauncherContract {

    interface View extends BaseView {
        void onEnterMain();

        void onAuditRequired();
    }
}
