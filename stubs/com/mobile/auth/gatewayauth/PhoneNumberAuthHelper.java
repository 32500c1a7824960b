// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper).
// There is no carrier here: getLoginToken() answers through the listener as the service does when
// the user confirms, first "600001" (page shown), then "600000" with a freshly generated token,
// both posted to the main thread. quitLoginPage() just marks the page closed.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();
    public AuthUIConfig uiConfig;
    public String sdkInfo;
    public boolean pageShown;
    public String lastToken;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public boolean checkEnvAvailable() {
        return true;
    }

    public void getLoginToken(Context context, int timeout) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            pageShown = true;
            if (listener != null) {
                listener.onTokenSuccess(new TokenRet("600001", "唤起授权页成功", null).toJsonString());
            }
        });
        main.post(() -> {
            if (!pageShown) {
                return;
            }
            lastToken = UUID.randomUUID().toString().replace("-", "");
            if (listener != null) {
                listener.onTokenSuccess(new TokenRet("600000", "获取token成功", lastToken).toJsonString());
            }
        });
    }

    public void quitLoginPage() {
        pageShown = false;
    }

    public void hideLoginLoading() {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }
}
