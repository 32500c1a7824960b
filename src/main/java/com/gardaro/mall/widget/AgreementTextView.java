/*
 * Turns agreement and customer-service prompts into tappable text. Each public method wraps a
 * string in a SpannableStringBuilder and attaches ClickableSpans to fixed title markers or to the
 * trailing characters. It then switches on LinkMovementMethod so taps reach the spans, sets the
 * text and makes the view visible. Every span acts only while AppUtils.isLogin() is false: it
 * opens WebActivity with url and title extras, or calls CustomerServiceUtil.openCustomerService.
 * Every span draws in color_0A50F9 with no underline, and errors while placing spans are caught
 * and logged so the text is still shown.
 */
package com.gardaro.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.web.WebActivity;

import app.image2.AppConstants;

import app.util3.CustomerServiceUtil;
import app.util3.AppUtils;

public class AgreementTextView extends AppCompatTextView {

    public AgreementTextView(Context context) {
        super(context);
    }

    public AgreementTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the tip from R.string.agreement_tip and links its three bracketed titles.
     */
    public void showAgreementText() {
        String tipText = getContext().getString(R.string.agreement_tip);
        SpannableStringBuilder styledText = new SpannableStringBuilder(tipText);
        try {
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Clicks do nothing while the user is logged in; otherwise WebActivity starts
                    // with the user agreement URL and title.
                    if (!AppUtils.isLogin()) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", AppConstants.USER_AGREEMENT_URL);
                        intent.putExtra("title", "用户协议");
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link color and underline first, so the two lines
                    // after it override those values.
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0A50F9));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!AppUtils.isLogin()) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", AppConstants.PRIVACY_POLICY_URL);
                        intent.putExtra("title", "隐私政策");
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0A50F9));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan serviceSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!AppUtils.isLogin()) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", AppConstants.SERVICE_AGREEMENT_URL);
                        intent.putExtra("title", "服务协议");
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0A50F9));
                    ds.setUnderlineText(false);
                }
            };
            //设置协议文字点击事件
            styledText.setSpan(userAgreementSpan, tipText.indexOf("《用户协议》"), tipText.indexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each marker is a four-character title inside 《 and 》, six characters in all, hence
            // the +6. If 《用户协议》 starts at index 10, its span covers 10 to 16, exclusive at both
            // ends. A marker missing from the resource gives indexOf -1, so setSpan throws, and
            // the catch skips any later spans and the movement method.
            styledText.setSpan(privacySpan, tipText.indexOf("《隐私政策》"), tipText.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(serviceSpan, tipText.indexOf("《服务协议》"), tipText.indexOf("《服务协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Reached only once every span is placed; without it, taps on the spans would not
            // reach onClick.
            setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the text still appears with whatever spans were
        // attached before the failure.
        setText(styledText);
        setVisibility(VISIBLE);
    }

    /**
     * Makes the last four characters of R.string.login_kf_tip tappable.
     */
    public void showCustomerServiceTip() {
        String developText = getContext().getString(R.string.login_kf_tip);
        // developText provides the length used below and holds the same resource text as
        // styledText.
        SpannableStringBuilder styledText = new SpannableStringBuilder(getContext().getString(R.string.login_kf_tip));
        try {
            ClickableSpan developSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!AppUtils.isLogin()) {
                        CustomerServiceUtil.openCustomerService();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0A50F9));
                    ds.setUnderlineText(false);
                }
            };
            // The span ends at the text's length, so a 20-character tip links characters 16 to 19.
            // A tip shorter than four characters gives a negative start, which throws and is
            // caught.
            styledText.setSpan(developSpan, developText.length() - 4, developText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setText(styledText);
        setVisibility(VISIBLE);
    }

    /**
     * Works like showAgreementText but on text the caller supplies, and links only the user
     * agreement and privacy titles; it adds no service agreement span.
     */
    public void setPrivacyAgreement(String tipText) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(tipText);
        try {
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!AppUtils.isLogin()) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", AppConstants.USER_AGREEMENT_URL);
                        intent.putExtra("title", "用户协议");
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0A50F9));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!AppUtils.isLogin()) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", AppConstants.PRIVACY_POLICY_URL);
                        intent.putExtra("title", "隐私政策");
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0A50F9));
                    ds.setUnderlineText(false);
                }
            };
            // Both indices are found once and reused. Either one being -1 makes its setSpan throw
            // into the catch, which skips any later span and the movement method.
            int userAgreementStartIndex = tipText.indexOf("《用户协议》");
            int privacyStartIndex = tipText.indexOf("《隐私政策》");
            //设置协议文字点击事件
            styledText.setSpan(userAgreementSpan, userAgreementStartIndex, userAgreementStartIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(privacySpan, privacyStartIndex, privacyStartIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setText(styledText);
        setVisibility(VISIBLE);
    }

}
