// Stand-in for the carrier one-tap sign-in SDK's page settings (com.mobile.auth.gatewayauth.AuthUIConfig):
// the builder keeps what the app sets; the stand-in draws no page.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/**
 * Holds the sign-in page settings in public fields. Each Builder setter writes straight into the
 * builder's single config and returns the builder, and create() returns that same object, so
 * setter calls made after create() still change it. Each privacy entry is a {name, url} array.
 */
public class AuthUIConfig {
    public int dialogWidth, dialogHeight, sloganOffsetY, logoOffsetY, numFieldOffsetY, logBtnOffsetY, logoHeight, switchOffsetY;
    public Drawable navReturnImgDrawable;
    public boolean statusBarHidden, logoHidden, privacyState;
    public String sloganText, logBtnText;
    public int sloganTextColor, logBtnTextColor;
    public String[] appPrivacyOne, appPrivacyTwo, appPrivacyThree;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setDialogWidth(int v) { c.dialogWidth = v; return this; }
        public Builder setDialogHeight(int v) { c.dialogHeight = v; return this; }
        public Builder setSloganOffsetY(int v) { c.sloganOffsetY = v; return this; }
        public Builder setLogoOffsetY(int v) { c.logoOffsetY = v; return this; }
        public Builder setNumFieldOffsetY(int v) { c.numFieldOffsetY = v; return this; }
        public Builder setLogBtnOffsetY(int v) { c.logBtnOffsetY = v; return this; }
        public Builder setLogoHeight(int v) { c.logoHeight = v; return this; }
        public Builder setSwitchOffsetY(int v) { c.switchOffsetY = v; return this; }
        public Builder setNavReturnImgDrawable(Drawable v) { c.navReturnImgDrawable = v; return this; }
        public Builder setStatusBarHidden(boolean v) { c.statusBarHidden = v; return this; }
        public Builder setLogoHidden(boolean v) { c.logoHidden = v; return this; }
        public Builder setSloganText(String v) { c.sloganText = v; return this; }
        public Builder setSloganTextColor(int v) { c.sloganTextColor = v; return this; }
        public Builder setLogBtnText(String v) { c.logBtnText = v; return this; }
        public Builder setLogBtnTextColor(int v) { c.logBtnTextColor = v; return this; }
        public Builder setPrivacyState(boolean v) { c.privacyState = v; return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.appPrivacyOne = new String[]{name, url}; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.appPrivacyTwo = new String[]{name, url}; return this; }
        public Builder setAppPrivacyThree(String name, String url) { c.appPrivacyThree = new String[]{name, url}; return this; }

        public AuthUIConfig create() {
            return c;
        }
    }
}
