/*
 * Defines the view and presenter contracts for sending a reset SMS and setting or changing the
 * capital password.
 */
package password;

import app.base.BaseView;

public class PasswordContracts {
	public interface PasswordView extends BaseView {
		void onPasswordSet();
	}

	public interface PasswordPresenter {
		void sendResetPasswordSms();

		void setCapitalPwd(String pwd);

		void updateCapitalPwd(String originPwd, final String newPwd);
	}
}
