/*
 * Edits the nickname. The field is prefilled from the stored preference, and on confirm the name
 * is checked and sent through the presenter. When the presenter reports success through
 * `onUpdateSuccess`, the screen returns the name to its caller with result code 10086 and the
 * extra "nickName". The "flag" extra from the caller decides which presenter call is used. A
 * hidden view that opens `WebSocketActivity` is revealed by a text watcher that counts edits
 * leaving a specific string in the field.
 */
package com.gardaro.mall.ui.me.setting.name;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.ui.me.test.WebSocketActivity;
import com.gardaro.mall.widget.MyEditText;

import app.follow.FollowContract;
import app.follow.FollowPresenterImpl;

import app.util3.AppUtils;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;

import app.ui.widget.TitleBar;

public class SettingNameActivity extends BaseActivity<FollowPresenterImpl> implements FollowContract.FollowView, View.OnClickListener {
    public MyEditText nameEditText;
    public View hiddenView;
    /**
     * Counts text changes whose result equals the code string. It is never reset, so the matches
     * need not be consecutive.
     */
    public int counter = 0;
    public int flag = -1;

    @Override
    public void initView() {
        presenter = new FollowPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        TitleBar titleBar = createDecorHelper();
        titleBar.setupToolbar();
        titleBar.setTitleWithBack(true, "昵称");
        // -1 when the caller passed no flag. On confirm, -1 selects refreshFollow over
        // updateHead.
        flag = getIntent().getIntExtra("flag", -1);
        nameEditText = findViewById(R.id.tv_name);
        hiddenView = findViewById(R.id.tv_test);
        hiddenView.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        String name = PreferenceUtil.getString("user_key_nickname");
        nameEditText.setTextString(name);
        // Puts the cursor after the prefilled name.
        nameEditText.setSelection(nameEditText.getTextString().length());
        AppUtils.setKeyboardVisible(nameEditText, false);

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The test entry shows once the code text has been seen more than twice
                String test = nameEditText.getTextString();
                // Each matching change adds one, so the third match makes `counter` 3, which is
                // greater than 2.
                if (!TextUtils.isEmpty(test) && TextUtils.equals(test, "&8&8&8")) {
                    ++counter;
                    if (counter > 2) {
                        hiddenView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_name;
    }

    @Override
    public void onUpdateSuccess(String result) {
        Intent intent = new Intent();
        intent.putExtra("nickName", result);
        // 10086 is the result code that `SettingActivity` reads as a nickname change.
        setResult(10086, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_test) {
            startActivity(new Intent(this, WebSocketActivity.class));
        } else if (id == R.id.tv_confirm) {
            String name = nameEditText.getTextString();
            if (TextUtils.isEmpty(name)) {
                showToast("昵称不能为空");
                return;
            }
            // Length counts UTF-16 units, so "abcdefgh" (8) is rejected and "abcdefg" (7) passes.
            if (name.length() > 7) {
                showToast("昵称长度不能大于7个字符");
                return;
            }
            // The same -1 rule that `SettingActivity` uses for its avatar update.
            if (flag == -1) {
                presenter.refreshFollow(name);
            } else {
                presenter.updateHead(name, flag, true);
            }
        }
    }
}
