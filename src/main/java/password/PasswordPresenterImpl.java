/*
 * Sends capital-password requests and reports results to the view: a reset SMS, setting a new
 * password, and changing an existing one. CryptoUtils DES3 hex encryption with pwdKey is applied
 * to the password for the set call and to the original password for the update call. Set and
 * update show loading, hide it on either outcome, and call onPasswordSet on success; the SMS
 * request only toasts. getMaskedPhone formats the logged-in phone for display.
 */
package password;

import com.google.gson.JsonNull;
import com.gardaro.mall.app.App;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.util3.CryptoUtils;
import app.base.BasePresenter;

public class PasswordPresenterImpl extends BasePresenter<PasswordContracts.PasswordView> implements PasswordContracts.PasswordPresenter {
	@Override
	public void sendResetPasswordSms() {
		subscribe(HttpManager.getApi().sendMallSms("RESET_FUND_PASSWORD"), new HttpSubscriber<JsonNull>() {
			@Override
			public void _onNext(JsonNull jsonObject) {
				super._onNext(jsonObject);
				view.showToast("发送成功");
			}

			@Override
			public void _onError(String message, int code) {
				super._onError(message, code);
				view.showToast(message);
			}
		});
	}

	@Override
	public void setCapitalPwd(String pwd) {
		// trim strips surrounding whitespace from the encrypted hex string before it is sent.
		subscribe(HttpManager.getApi().setCapitalPwd(CryptoUtils.getDES3EncryptHexStr(pwd, pwdKey).trim()), new HttpSubscriber<JsonNull>() {
			@Override
			public void _onStart() {
				super._onStart();
				view.showLoading();
			}

			@Override
			public void _onNext(JsonNull jsonNull) {
				super._onNext(jsonNull);
				view.hideLoading();
				view.onPasswordSet();
			}

			@Override
			public void _onError(String message, int code) {
				super._onError(message, code);
				view.hideLoading();
				view.showToast(message);
			}
		});
	}

	@Override
	public void updateCapitalPwd(String originPwd, String newPwd) {
		subscribe(HttpManager.getApi().updateCapitalPwd(CryptoUtils.getDES3EncryptHexStr(originPwd, pwdKey).trim(), newPwd), new HttpSubscriber<JsonNull>() {
			@Override
			public void _onStart() {
				super._onStart();
				view.showLoading();
			}

			@Override
			public void _onNext(JsonNull jsonNull) {
				super._onNext(jsonNull);
				view.hideLoading();
				view.onPasswordSet();
			}

			@Override
			public void _onError(String message, int code) {
				super._onError(message, code);
				view.hideLoading();
				view.showToast(message);
			}
		});
	}


	/**
	 * Keeps the first three and last four characters, e.g. 12345678901 becomes 123***8901; returns
	 * an empty string when no user is logged in.
	 */
	public String getMaskedPhone() {
		String phoneNo = "";
		if (App.getInstance().isLogin()) {
			phoneNo = App.getInstance().phone.substring(0, 3) + "***" + App.getInstance().phone.substring(App.getInstance().phone.length() - 4);
		}
		return phoneNo;
	}

	public static final String pwdKey = "YOUR_CAPITAL_PWD_KEY";
}
