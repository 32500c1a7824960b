package com.gardaro.mall.widget.switcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.gardaro.mall.R;

/**
 * ViewSwitcher of one-line items that slide in from below. The avsType attribute (0-3) picks the
 * item layout: 0 name/price/time/profit, 1 head/name/msg/time, 2 name/name2/time,
 * 3 title/name/tip/time/type.
 */
public class AutoViewSwitcher extends ViewSwitcher {

    private static final int[] ITEM_LAYOUTS = {R.layout.layout_auto_switch0, R.layout.layout_auto_switch1,
            R.layout.layout_auto_switch2, R.layout.layout_auto_switch3};

    private final int avsType;

    public AutoViewSwitcher(Context context) {
        this(context, null);
    }

    public AutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoViewSwitcher);
        avsType = typedArray.getInteger(R.styleable.AutoViewSwitcher_avsType, 0);
        typedArray.recycle();
        int layout = ITEM_LAYOUTS[avsType >= 0 && avsType < ITEM_LAYOUTS.length ? avsType : 0];
        setFactory(() -> LayoutInflater.from(getContext()).inflate(layout, this, false));
    }

    public int getAvsType() {
        return avsType;
    }

    /**
     * Sets how the next view comes in and the current one goes out.
     */
    public void prepareNextView() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_viewswitch_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_viewswitch_out));
    }
}
