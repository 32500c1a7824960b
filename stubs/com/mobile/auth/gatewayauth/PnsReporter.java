// Stand-in for the carrier one-tap sign-in SDK's log reporter (com.mobile.auth.gatewayauth.PnsReporter).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
