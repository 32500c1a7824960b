/*
 * Shows a short animated tip: an embedded AgreementTextView stays hidden until showText sets its
 * text and plays a switch-in view animation. When that animation starts, it launches a one-second
 * text color animation whose palette comes from the colorScheme attribute. When the view animation
 * ends, it hides and clears the text again. The animating flag is raised by showText and lowered
 * when the color animation ends or is cancelled, so calls that arrive while a tip is playing are
 * ignored.
 */
package com.gardaro.mall.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

public class AutoTextView extends LinearLayout {
    public AppCompatTextView textView;

    public ValueAnimator colorAnimator;
    public Animation switchInAnimation;
    /**
     * 0 and 1 select the two named palettes. Any other value, including the default -1 when the
     * attribute is absent, selects the FFFFFF palette.
     */
    public int colorScheme;
    public boolean animating;

    public AutoTextView(@NonNull Context context) {
        this(context, null);
    }

    public AutoTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoTextView, defStyleAttr, 0);
        // Index 0 is the first attribute in the AutoTextView styleable. The array is recycled
        // right after reading because TypedArray instances are pooled.
        colorScheme = typedArray.getInteger(0, -1);
        typedArray.recycle();

        // initViews must run after colorScheme is read, because the palette is chosen from it.
        initViews();
    }

    private void initViews() {

        // 初始化 textView
        textView = new AgreementTextView(getContext());
        // The view fills the layout in both directions but starts GONE, so it takes no space until
        // a tip is shown.
        textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setVisibility(View.GONE);
        addView(textView);

        if (colorScheme == 0) {
            colorAnimator = ObjectAnimator.ofInt(textView, "textColor",
                    ContextCompat.getColor(getContext(), R.color.color_FC4E50),
                    ContextCompat.getColor(getContext(), R.color.color_80FC4E50),
                    ContextCompat.getColor(getContext(), R.color.color_99FC4E50));
        } else if (colorScheme == 1) {
            colorAnimator = ObjectAnimator.ofInt(textView, "textColor",
                    ContextCompat.getColor(getContext(), R.color.color_27A69A),
                    ContextCompat.getColor(getContext(), R.color.color_8027A69A),
                    ContextCompat.getColor(getContext(), R.color.color_9927A69A));
        } else {
            colorAnimator = ObjectAnimator.ofInt(textView, "textColor",
                    ContextCompat.getColor(getContext(), R.color.color_FFFFFF),
                    ContextCompat.getColor(getContext(), R.color.color_80FFFFFF),
                    ContextCompat.getColor(getContext(), R.color.color_99FFFFFF));
        }
        colorAnimator.setDuration(1000);
        // ArgbEvaluator blends each color channel separately; interpolating the packed ints
        // directly would pass through unrelated colors.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(0);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);

        switchInAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_viewswitch_in);
        switchInAnimation.setDuration(1000);
        switchInAnimation.setRepeatCount(0);
        // Fill-after keeps the animation's final transform on the view until onAnimationEnd hides
        // it.
        switchInAnimation.setFillAfter(true);
        switchInAnimation.setFillEnabled(true);
        switchInAnimation.setRepeatMode(ValueAnimator.REVERSE);
        switchInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                // The color animation runs alongside the one-second view animation, and only its
                // end or cancellation clears animating.
                colorAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding and clearing the text resets the view, so the next showText starts from
                // an empty, gone state.
                textView.setVisibility(View.GONE);
                textView.setText("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        colorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void showText(String tipText) {
        // Empty or null text, or a tip that is still animating, is ignored.
        if (!TextUtils.isEmpty(tipText) && !animating) {
            try {
                // Set here, before the animation starts, so a second call is rejected even before
                // onAnimationStart runs.
                animating = true;
                textView.setVisibility(VISIBLE);
                textView.setText(tipText);
                textView.startAnimation(switchInAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
