/*
 * Bottom-anchored dialog that lists one contract's open positions under a quote header and a total
 * profit-and-loss line. requestPos stores the contract code and asks the presenter to load. The
 * presenter calls back showPos, which shows the dialog if needed, refreshes the header and money
 * line, and carries check marks over from the previous list. The header is filled only when the
 * quote's code matches the stored code. The check box toggles the adapter's select mode, and the
 * close button sends the checked order numbers to the presenter, which dismisses the dialog on
 * success.
 */
package app.pos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.dialog.pos.PosSingleAdapter;
import com.gardaro.mall.widget.RefreshView;

import app.base.BaseDialog;
import bus.EventBusHelper;
import app.user.TabChangeEvent;
import app.util3.DecimalUtil;

import java.util.List;

public class PosDialog extends BaseDialog<PosPresenter> implements PosContract.PosView, View.OnClickListener, PosSingleAdapter.OnCheckedChangeListener {

    /**
     * Bound in onCreate; showPos calls show() before any update, so these views exist by the time
     * they are written.
     */
    public RefreshView nameView, pointView, msgView, moneyView;
    public AppCompatImageView checkBox;

    public PosSingleAdapter adapter;

    /**
     * Contract code of the latest request; updateQuote blanks the header for any quote whose code
     * differs.
     */
    public String code;

    public PosDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void initData() {
    }

    @Override
    public void showPos(MarketBean marketBean, List<PosBean> data, String money) {
        // Showing first makes sure onCreate has bound the views and created the adapter before
        // they are used below.
        if (!isShowing()) {
            show();
        }
        updateQuote(marketBean);
        updateMoneyAndList(money, data);
    }

    public void updateMoneyAndList(String money, List<PosBean> data) {
        // An unparseable value counts as 0 and gets the neutral color. Only positive values get a
        // "+" prefix: "12.5" shows "+12.5" in the first color, and "-3" shows "-3" in the second.
        float value = DecimalUtil.parseFloatOr(money, 0);
        if (value > 0) {
            moneyView.setText("+" + money);
            moneyView.setTextColor(getColor(R.color.color_FC4E50));
        } else if (value < 0) {
            moneyView.setText(money);
            moneyView.setTextColor(getColor(R.color.color_27A69A));
        } else {
            moneyView.setText(money);
            moneyView.setTextColor(getColor(R.color.color_242A36));
        }
        // Check marks in the current list are copied onto new beans with the same order number, so
        // a refresh keeps the user's selection.
        adapter.setData(presenter.copyCheckState(data, adapter.getData()));
    }

    public void updateQuote(MarketBean marketBean) {
        // A mismatched quote, or no request yet, clears the header rather than showing another
        // contract's figures.
        if (TextUtils.isEmpty(code) || !TextUtils.equals(code, marketBean.code)) {
            nameView.setText("");
            pointView.setText("");
            msgView.setText("");
            return;
        }
        nameView.setText(marketBean.name);
        pointView.setText(marketBean.last);
        // The sign of cv picks one color for both the point and the change text. Only the positive
        // branch adds "+" before cv and cr; the other branches show the strings as given.
        float value = DecimalUtil.parseFloatOr(marketBean.cv, 0);
        if (value > 0) {
            msgView.setText("(+" + marketBean.cv + "  +" + marketBean.cr + ")");
            int color = getColor(R.color.color_FC4E50);
            msgView.setTextColor(color);
            pointView.setTextColor(color);
        } else if (value < 0) {
            msgView.setText("(" + marketBean.cv + "  " + marketBean.cr + ")");
            int color = getColor(R.color.color_27A69A);
            msgView.setTextColor(color);
            pointView.setTextColor(color);
        } else {
            msgView.setText("(" + marketBean.cv + "  " + marketBean.cr + ")");
            int color = getColor(R.color.color_242A36);
            msgView.setTextColor(color);
            pointView.setTextColor(color);
        }
    }

    @Override
    public void hideDialog() {
        dismiss();
    }

    public void requestPos(MarketBean marketBean) {
        // The code must be stored before loading so that updateQuote accepts the quote passed back
        // through showPos.
        this.code = marketBean.code;
        presenter.loadPos(code, marketBean);
    }

    @Override
    public void dismiss() {
        // Clearing the adapter on dismiss leaves no old check state for the next showPos to carry
        // over.
        super.dismiss();
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void initPresenter() {
        presenter = new PosPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            dismiss();
        } else if (id == R.id.tv_more) {
            EventBusHelper.getDefault().post(new TabChangeEvent(2, 0));
            dismiss();
        } else if (id == R.id.iv_cb || id == R.id.tv_cb) {
            // The box's selected flag holds the current state, so a click on the icon or its label
            // flips it.
            updateCheck(!checkBox.isSelected());
        } else if (id == R.id.tv_close_pos) {
            // An empty string means nothing is checked: a tip toast is shown and no close request
            // is sent.
            String closeStr = adapter.getCheckedOrderNums();
            if (TextUtils.isEmpty(closeStr)) {
                showToast(getString(R.string.single_close_tip1));
            } else {
                presenter.closePos(closeStr);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pos);
        // Full width, content height, pinned to the bottom of the screen.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        nameView = findViewById(R.id.tv_name);
        pointView = findViewById(R.id.tv_point);
        msgView = findViewById(R.id.tv_msg);
        moneyView = findViewById(R.id.tv_money);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // The dialog passes itself as the listener, so check changes in the adapter come back
        // through onCheckedChanged.
        adapter = new PosSingleAdapter(context, this);
        rv.setAdapter(adapter);

        checkBox = findViewById(R.id.iv_cb);
        // The dialog opens with select mode off.
        updateCheck(false);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        checkBox.setOnClickListener(this);
        findViewById(R.id.tv_cb).setOnClickListener(this);
        findViewById(R.id.tv_close_pos).setOnClickListener(this);
    }

    /**
     * Keeps the adapter's select mode, the icon and the selected flag in step, then redraws every
     * row so the list reflects the mode.
     */
    private void updateCheck(boolean checked) {
        if (checked) {
            adapter.selectMode = true;
            checkBox.setImageResource(R.mipmap.cb_bsn);
            checkBox.setSelected(true);
        } else {
            adapter.selectMode = false;
            checkBox.setImageResource(R.mipmap.cb_bsp);
            checkBox.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(boolean check) {
        updateCheck(check);
    }
}
