/*
 * Builds a horizontal, vertically centred white bar with 12 dp padding around the inflated
 * layout_push_msg content. It stays hidden until setPushMsg copies a PushBean's text into the
 * message view and its link into the public url field. hide only changes visibility, so url keeps
 * the last message's link.
 */
package com.gardaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.other.PushBean;

/**
 * Banner showing a pushed message with a "check" button (R.id.push_check); hidden until a message
 * is set. url is the shown message's detail link.
 */
public class PushMsgView extends LinearLayout {

    public String url;
    private final TextView msgView;

    public PushMsgView(Context context) {
        this(context, null);
    }

    public PushMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels for this screen, for example 36 px at density 3.0; the int cast
        // drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
        // Attaching to this (true) places the layout's views directly inside this bar, and that
        // has to happen before findViewById can find R.id.push_msg.
        LayoutInflater.from(context).inflate(R.layout.layout_push_msg, this, true);
        msgView = findViewById(R.id.push_msg);
        setVisibility(GONE);
    }

    public void setPushMsg(PushBean bean) {
        // bean must not be null; its url and msg are taken as given, with no checks.
        url = bean.url;
        msgView.setText(bean.msg);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
