/*
 * Shows a centered, full-width dialog with the outcome of an order. showResult stores the order
 * details, opens the dialog and fills the title, tip and amount texts, choosing the wording by
 * whether orderType is 0. The single button then either posts a TabChangeEvent on the default
 * event bus (type 0) or opens DioIntegralActivity with the stored order number and phone, and
 * closes the dialog in both cases.
 */
package app.dialog;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.ui.plaza.dio.integral.DioIntegralActivity;
import com.gardaro.mall.widget.RefreshView;

import app.user.TabChangeEvent;

import bus.EventBusHelper;

import app.base.BaseDialog;

/**
 * 下单结果提示
 */
public class OrderCheckDialog extends BaseDialog {

    
    /**
     * The text views are looked up in onCreate, so they stay null until the dialog has been shown
     * once.
     */
    public RefreshView titleView;
    
    public RefreshView tipView;

    public RefreshView integralView;

    public int orderType;

    public String orderNo;

    public String phone;

    public OrderCheckDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    /**
     * show() runs first because it creates the dialog and binds the views; setting text before it
     * on a fresh dialog would reach views that are still null. Any orderType other than 0 takes
     * the second wording.
     */
    public void showResult(int orderType, String integral, String orderNo, String phone) {
        this.orderType = orderType;
        this.orderNo = orderNo;
        this.phone = phone;
        show();
        integralView.setText(integral);
        if (OrderCheckDialog.this.orderType == 0) {
            titleView.setText(getString(R.string.follow_tip9));
            tipView.setText(getString(R.string.follow_tip8));
        } else {
            titleView.setText(getString(R.string.gong_xi));
            tipView.setText(getString(R.string.dio_tip9));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diorder);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = ActionBar.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        integralView = findViewById(R.id.tv_integral);

        // The handler reads the fields at click time, so the values from the latest showResult
        // call decide where the button leads.
        findViewById(R.id.tv_go_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType == 0) {
                    EventBusHelper.getDefault().post(new TabChangeEvent(4, 0));
                } else {
                    Intent intent = new Intent(activity, DioIntegralActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("phone", phone);
                    launchActivity(intent);
                }
                dismiss();
            }
        });
    }

}
