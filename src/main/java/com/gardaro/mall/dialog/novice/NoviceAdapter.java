/*
 * Lists coupons in a RecyclerView, each with a live countdown and a button whose action depends on
 * the coupon type. setCoupons stores the list and starts or stops a repeating task on the supplied
 * Handler. While it runs, the task stamps currentTime once a second and rebinds every row.
 * onBindViewHolder hands each row's countdown view that shared timestamp offset by the coupon's
 * own mSystemTime, so all rows tick together from one clock. The ViewHolder wires the tip and use
 * clicks anew on every bind, so a recycled row acts on the coupon it currently shows.
 */
package com.gardaro.mall.dialog.novice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.dialog.other.AppHintDialog;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.downtimer.DownTimeRvTextView;

import app.user.TabChangeEvent;

import bus.EventBusHelper;

import java.util.List;

import app.util3.AppUtils;

import helper.ProductJumpHelper;

public class NoviceAdapter extends RecyclerView.Adapter<NoviceAdapter.ViewHolder> {
    public BaseActivity activity;
    public List<CouponBean> coupons;
    /**
     * One wall-clock reading shared by all rows, set by setCoupons and by each tick of
     * refreshTask.
     */
    public long currentTime;
    public Handler handler;
    // Refreshes the countdowns once a second while a handler is set
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself whenever handler is non-null, even while the list is empty;
            // the loop ends only when removeCallbacks is called on that handler (stopTimer or
            // startTimer).
            if (getItemCount() > 0) {
                currentTime = System.currentTimeMillis();
                notifyDataSetChanged();
            }
            if (handler != null) {
                handler.postDelayed(refreshTask, 1000L);
            }
        }
    };

    public NoviceAdapter(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    private int getColor(int id) {
        return ContextCompat.getColor(activity, id);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also makes setCoupons(null) stop the timer.
        return coupons != null ? coupons.size() : 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCoupons(List<CouponBean> list) {
        currentTime = System.currentTimeMillis();
        this.coupons = list;
        // For a non-empty list, the first rebind comes from refreshTask, which startTimer posts;
        // for an empty one, stopTimer's notifyDataSetChanged clears the rows. Both depend on a
        // non-null handler.
        if (getItemCount() > 0) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CouponBean coupon = coupons.get(position);
        holder.newTipView.setVisibility(coupon.newcomer == 1 ? View.VISIBLE : View.GONE);
        // An empty or null faceValue hides the amount view; the title and tip text are set the
        // same way in both branches.
        if (TextUtils.isEmpty(coupon.faceValue)) {
            holder.moneyView.setVisibility(View.GONE);
            holder.titleView.setText(coupon.mMaxName);
            holder.tipView.setText(coupon.name);
        } else {
            holder.moneyView.setVisibility(View.VISIBLE);
            holder.moneyView.setText(coupon.faceValue);
            holder.titleView.setText(coupon.mMaxName);
            holder.tipView.setText(coupon.name);
        }
        // mUse 0 gets the first button text and styling; any other value gets the second.
        if (coupon.mUse == 0) {
            holder.useView.setText(getString(R.string.use1));
            holder.useView.setBackgroundResource(R.drawable.br15_fc4e50);
            holder.useView.setTextColor(getColor(R.color.color_FFFFFF));
            holder.backgroundLayout.setBackgroundResource(R.mipmap.coupon_hg);
        } else {
            holder.useView.setText(getString(R.string.activation));
            holder.useView.setBackgroundResource(R.drawable.br15_ffb500);
            holder.useView.setTextColor(getColor(R.color.color_1B1B1B));
            holder.backgroundLayout.setBackgroundResource(R.mipmap.coupon_hw);
        }
        // The third argument is the time elapsed since the coupon's own stamp; for example,
        // mSystemTime 1000 and currentTime 6000 pass 5000.
        holder.timeView.updateRemaining(coupon.mServiceTime, coupon.mEndTime, currentTime - coupon.mSystemTime);
        holder.bindListeners(holder, coupon);
    }

    @NonNull
    @Override
    public NoviceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_novice, parent, false));
    }

    public void startTimer() {
        if (handler != null) {
            // Removing first keeps a single chain of refreshTask on the queue, so calling
            // startTimer repeatedly does not speed up the ticks.
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    public void stopTimer() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            // Rebinds once more after stopping so the rows reflect the current list, for example
            // an empty one.
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View backgroundLayout, newTipView;
        public RefreshView moneyView, titleView, tipView, useView;
        public DownTimeRvTextView timeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundLayout = itemView.findViewById(R.id.ll_bg);
            moneyView = itemView.findViewById(R.id.tv_money);
            titleView = itemView.findViewById(R.id.tv_title);
            tipView = itemView.findViewById(R.id.tv_tip);
            useView = itemView.findViewById(R.id.tv_use);
            newTipView = itemView.findViewById(R.id.iv_new_tip);
            timeView = itemView.findViewById(R.id.dtv_time);
            // Each card's width is the screen width minus 75dp in pixels; for example, a 1080px
            // screen at density 3 gives 1080 - 225 = 855px.
            ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
            int screenWidth = AppUtils.getScreenWidth(backgroundLayout.getContext());
            params.width = screenWidth - backgroundLayout.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_75dp);
            backgroundLayout.setLayoutParams(params);
        }

        /**
         * Runs on every bind, and each setOnClickListener replaces the previous listener, so the
         * closures always capture the coupon now bound to this row.
         */
        public void bindListeners(ViewHolder holder, CouponBean coupon) {
            holder.tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hint dialog opens only when both the title and the tip text are
                    // non-empty; otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(coupon.mCouponTitle) && !TextUtils.isEmpty(coupon.mCouponTip)) {
                        AppHintDialog dialog = new AppHintDialog(activity);
                        dialog.showWithText(1, coupon.mCouponTitle, coupon.mCouponTip);
                    }
                }
            });
            holder.useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a tap that AppUtils.isFastClick reports as too soon after a previous
                    // one, so one press cannot start the same action twice.
                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    // mType 1 opens the coupon's products if the network is available, and mType 2
                    // opens DepositActivity. Every other type posts a TabChangeEvent, which
                    // carries the coupon code only when one is present.
                    if (coupon.mType == 1) {
                        if (!AppUtils.isNetworkAvailable()) {
                            activity.showToast(NoviceAdapter.this.getString(R.string.network_unavailable));
                        } else {
                            ProductJumpHelper viewModel = new ProductJumpHelper(activity);
                            viewModel.jumpToProducts(coupon.productIds);
                        }
                    } else if (coupon.mType == 2) {
                        Intent intent = new Intent(activity, DepositActivity.class);
                        // The coupon id is attached only when non-empty, so DepositActivity may
                        // receive no "welfareCouponId" extra.
                        if (!TextUtils.isEmpty(coupon.id)) {
                            intent.putExtra("welfareCouponId", coupon.id);
                        }
                        activity.startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(coupon.code)) {
                            EventBusHelper.getDefault().post(new TabChangeEvent(1, 0, coupon.code));
                        } else {
                            EventBusHelper.getDefault().post(new TabChangeEvent(1, 0));
                        }
                    }

                }
            });
        }
    }
}
