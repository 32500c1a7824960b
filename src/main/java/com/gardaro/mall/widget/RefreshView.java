package com.gardaro.mall.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView used for every label whose text the code sets; text is set with TextView's setText.
 */
public class RefreshView extends AppCompatTextView {

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends the text as a new line below what is shown.
     */
    public void addContent(String content) {
        if (TextUtils.isEmpty(getText())) {
            setText(content);
        } else {
            append("\n" + content);
        }
    }

    /**
     * The shown text as a String, "" when nothing is shown.
     */
    public String getTextNull() {
        CharSequence text = getText();
        return text == null ? "" : text.toString().trim();
    }

    public void setDrawableLeft(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setDrawableRight(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * Colours the part of the text between startFromEnd and endFromEnd characters before its end,
     * e.g. (4, 0) colours the last four characters.
     */
    public void setColorText(int startFromEnd, int endFromEnd, int color, String text) {
        if (text == null) {
            setText(null);
            return;
        }
        int start = Math.max(0, text.length() - startFromEnd);
        int end = Math.max(start, text.length() - endFromEnd);
        setColorRange(start, end, color, text);
    }

    /**
     * Colours length characters of the text from start, e.g. (0, 4) colours the first four.
     */
    public void setColorSpanText(int start, int length, int color, String text) {
        if (text == null) {
            setText(null);
            return;
        }
        start = Math.min(Math.max(0, start), text.length());
        setColorRange(start, Math.min(text.length(), start + length), color, text);
    }

    private void setColorRange(int start, int end, int color, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
