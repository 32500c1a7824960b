/*
 * A horizontal progress bar built as a RelativeLayout: an inner view paints the bar in two colours
 * split at a stored fraction, and two 30-pixel-wide images sit on the left and right edges. When
 * animated, each image slides toward the opposite edge in an endless loop. The constructors read
 * horizontalPadding before calling initViews, because initViews uses it to size the slide
 * distance. setProgress stores a fraction in the shared progress field, and the inner view's
 * onDraw reads that field. beginAnimation and stopAnimation toggle the animating flag, so a
 * repeated call of either one does nothing.
 */
package com.gardaro.mall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

import app.util3.AppUtils;

public class MySeekBar extends RelativeLayout {

    public int progressColor, backgroundColor, horizontalPadding;
    /**
     * Fraction of the width drawn in progressColor, from 0.01 to 1.0 once setProgress has run.
     */
    public float progress;
    public Paint paint;
    public MyView progressView;
    public AppCompatImageView leftImage, rightImage;
    public TranslateAnimation leftAnimation, rightAnimation;
    /**
     * Guards beginAnimation and stopAnimation so each only acts when the state actually changes.
     */
    public boolean animating;

    public void stopAnimation() {
        try {
            // Any null view or animation means initViews has not completed, so nothing is touched.
            if (leftImage != null
                    && rightImage != null
                    && leftAnimation != null
                    && rightAnimation != null
                    && animating) {
                animating = false;
                rightImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                leftAnimation.cancel();
                rightAnimation.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the children in z-order: the drawn bar first, then the two edge images above it. Both
     * images start hidden and show only while animating.
     */
    public void initViews() {
        paint = new Paint();
        paint.setAntiAlias(true);
        progressColor = ContextCompat.getColor(getContext(), R.color.color_FC4E50);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.color_27A69A);
        progressView = new MyView(getContext());
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(progressView);
        leftImage = new AppCompatImageView(getContext());
        leftImage.setLayoutParams(new ViewGroup.LayoutParams(30, ViewGroup.LayoutParams.MATCH_PARENT));
        leftImage.setImageResource(R.drawable.dra_left);
        addView(leftImage);
        rightImage = new AppCompatImageView(getContext());
        // RelativeLayout params are needed here, unlike the left image, so the right-alignment
        // rule applies.
        RelativeLayout.LayoutParams rightParam = new LayoutParams(30, LayoutParams.MATCH_PARENT);
        rightParam.addRule(ALIGN_PARENT_RIGHT);
        rightImage.setImageResource(R.drawable.dra_right);
        rightImage.setLayoutParams(rightParam);
        addView(rightImage);
        // RELATIVE_TO_SELF deltas are multiples of the image's own 30-pixel width. With a screen
        // width of 1080 and padding 60, scale is 34, and each image travels 34 × 30 = 1020 pixels
        // across the bar.
        float scale = (AppUtils.getScreenWidth(getContext()) - horizontalPadding) / 30f;
        leftAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, scale,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        leftAnimation.setDuration(5000);
        leftAnimation.setStartTime(200);
        leftAnimation.setRepeatCount(Animation.INFINITE);
        leftAnimation.setRepeatMode(Animation.RESTART);
        // Negative delta so the right image moves leftward, mirroring the left one.
        rightAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -scale,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        rightAnimation.setDuration(5000);
        rightAnimation.setStartTime(200);
        rightAnimation.setRepeatCount(Animation.INFINITE);
        rightAnimation.setRepeatMode(Animation.RESTART);
        rightImage.setVisibility(GONE);
        leftImage.setVisibility(GONE);
        setProgress(50);
    }

    public void beginAnimation() {
        try {
            if (leftImage != null
                    && rightImage != null
                    && leftAnimation != null
                    && rightAnimation != null
                    && !animating) {
                animating = true;
                // Attaches the animations to the images; startNow below resets their start time to
                // the current moment.
                leftImage.setAnimation(leftAnimation);
                rightImage.setAnimation(rightAnimation);
                rightImage.setVisibility(VISIBLE);
                leftImage.setVisibility(VISIBLE);
                leftAnimation.startNow();
                rightAnimation.startNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Values outside 1..100 fall back to 50; for example 0 becomes 0.5 and 75 becomes 0.75. Before
     * progressView exists, the call is ignored.
     */
    public void setProgress(int progress) {
        if (progressView != null) {
            if (progress > 100 || progress < 1) {
                progress = 50;
            }
            this.progress = progress / 100f;
            // postInvalidate allows the redraw request to come from a non-UI thread.
            progressView.postInvalidate();
        }

    }

    public MySeekBar(Context context) {
        super(context);
        initViews();
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the first attribute declared in the MySeekBar styleable; without it,
        // horizontalPadding stays 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySeekBar, defStyleAttr, 0);
        if (typedArray != null) {
            horizontalPadding = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();
        }
        initViews();
    }

    public class MyView extends View {

        public MyView(Context context) {
            super(context);
        }

        public MyView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public MyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * The stroke width equals the view height and the lines run through the vertical centre,
         * so each line fills the full height. With a width of 200 and progress 0.5, 0–100 is
         * painted in progressColor and 100–200 in backgroundColor.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            try {
                float w = getMeasuredWidth();
                float pro = w * progress;
                paint.setStrokeWidth(getMeasuredHeight());
                paint.setColor(progressColor);
                canvas.drawLine(0, getMeasuredHeight() / 2f, pro, getMeasuredHeight() / 2f, paint);
                paint.setColor(backgroundColor);
                canvas.drawLine(pro, getMeasuredHeight() / 2f, w, getMeasuredHeight() / 2f, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
