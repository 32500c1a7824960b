/*
 * Drop-down menu of six indicator choices that reports the tapped one to a listener and then
 * closes. The constructor inflates the menu, sets its width from a dimension resource, and makes
 * it focusable and closable by touches outside. It also registers itself as the click handler for
 * each option. showBelow anchors the menu under a view.
 */
package com.gardaro.mall.dialog.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gardaro.mall.R;

public class KModPopWind extends PopupWindow implements View.OnClickListener {
    public OnModSelectListener modListener;

    public KModPopWind(Context context, OnModSelectListener listener) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.pop_wind_kmod, null));
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_120dp));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        modListener = listener;

        getContentView().findViewById(R.id.mod_sma).setOnClickListener(this);
        getContentView().findViewById(R.id.mod_ema).setOnClickListener(this);
        getContentView().findViewById(R.id.mod_boll).setOnClickListener(this);
        getContentView().findViewById(R.id.mod_macd).setOnClickListener(this);
        getContentView().findViewById(R.id.mod_kdj).setOnClickListener(this);
        getContentView().findViewById(R.id.mod_rsi).setOnClickListener(this);
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * The first three options report a main mode with index 0 to 2 and their label, e.g. tapping
     * BOLL gives (true, 2, "BOLL"). The last three report a non-main mode with index 0 to 2 and an
     * empty name.
     */
    @Override
    public void onClick(View v) {
        // With no listener the click returns early, so the popup also stays open.
        if (modListener == null) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.mod_sma) {
            modListener.onModSelected(true, 0, "SMA");
        } else if (vId == R.id.mod_ema) {
            modListener.onModSelected(true, 1, "EMA");
        } else if (vId == R.id.mod_boll) {
            modListener.onModSelected(true, 2, "BOLL");
        } else if (vId == R.id.mod_macd) {
            modListener.onModSelected(false, 0, "");
        } else if (vId == R.id.mod_kdj) {
            modListener.onModSelected(false, 1, "");
        } else if (vId == R.id.mod_rsi) {
            modListener.onModSelected(false, 2, "");
        }
        dismiss();
    }

    public interface OnModSelectListener {
        void onModSelected(boolean isMainMode, int modeType, String modeName);
    }
}
