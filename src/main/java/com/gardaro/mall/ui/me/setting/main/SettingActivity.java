/*
 * Settings screen that shows the cached nickname and avatar, opens child screens, and applies
 * their results. Results are told apart by result code: 10086 carries a new nickname, which is
 * saved and broadcast as `IndexedText` tag 1. Result code 10010 carries a chosen avatar URL, which
 * goes to the presenter. Avatar changes arrive in `onAvatarUpdated`, which saves them and
 * broadcasts `IndexedText` tag 2. `selectedPosition` is filled by the presenter through
 * `onFlagReceived`, picks which avatar update call is made, and is passed on to the nickname
 * screen. The activity stays registered on the event bus from `initData` to `onDestroy`, and it
 * closes when a `UserSession` with `loginState` 0 arrives.
 */
package com.gardaro.mall.ui.me.setting.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.ui.login.LoginNewActivity;
import com.gardaro.mall.ui.me.setting.capital.CapitalPwdActivity;
import com.gardaro.mall.ui.me.setting.head.HeadActivity;
import com.gardaro.mall.ui.me.setting.name.SettingNameActivity;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.CircleImageView;
import com.gardaro.mall.widget.RefreshView;

import app.user.IndexedText;
import app.user.UserSession;

import setting.SettingContract;
import setting.SettingPresenter;

import bus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.image2.AppConstants;
import app.util3.AppUtils;
import app.util3.ImageLoader;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;

import app.ui.widget.TitleBar;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.SettingView, View.OnClickListener {
    public RefreshView nameView;
    public CircleImageView avatarView;
    /**
     * -1 means no flag has been received yet. It selects `updateAvatar` over
     * `updateAvatarWithFlag`, and it is sent to `SettingNameActivity` as "flag".
     */
    public int selectedPosition = -1;

    @Override
    public void initView() {
        presenter = new SettingPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // Unregistering first keeps a repeated `initData` call from registering this object twice.
        EventBusHelper.getDefault().unregister(this);
        EventBusHelper.getDefault().register(this);
        StatusBarUtil.applyDefaultStatusBar(this);
        TitleBar titleBar = createDecorHelper();
        titleBar.setupToolbar();
        titleBar.setTitleWithBack(true, "设置");
        avatarView = findViewById(R.id.civ_head);
        nameView = findViewById(R.id.tv_name);
        View llCapital = findViewById(R.id.ll_capital);
        // The capital-password row is hidden while the app is in audit mode.
        llCapital.setVisibility(App.getInstance().auditMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_head).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        llCapital.setOnClickListener(this);
        findViewById(R.id.ll_pwd).setOnClickListener(this);
        findViewById(R.id.ll_logout).setOnClickListener(this);
        findViewById(R.id.tv_out).setOnClickListener(this);
        nameView.setText(PreferenceUtil.getString("user_key_nickname"));

        ImageLoader.loadUrlWithPlaceholder(avatarView, PreferenceUtil.getString("user_key_userpic"),
                R.mipmap.user_head, R.mipmap.user_head);
        presenter.updateAvatar("");
    }

    @Override
    public void onAvatarUpdated(String userIcon) {
        // Saved before the view updates so that `initData` shows the new avatar the next time this
        // screen opens.
        PreferenceUtil.putString("user_key_userpic", userIcon);
        ImageLoader.loadUrlWithPlaceholder(avatarView, userIcon, R.mipmap.user_head, R.mipmap.user_head);
        EventBusHelper.getDefault().post(new IndexedText(2, userIcon));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without an Intent gives null data, and that result is
        // ignored.
        if (data == null) return;
        // Only the result code is checked, not the request code. 10086 comes from
        // `SettingNameActivity.onUpdateSuccess`, and 10010 comes from `HeadActivity.onItemClick`.
        if (resultCode == 10086) {
            if (!data.hasExtra("nickName")) return;
            String result = data.getStringExtra("nickName");
            // An empty nickname leaves the view, preference and listeners unchanged.
            if (TextUtils.isEmpty(result)) return;
            nameView.setText(result);
            PreferenceUtil.putString("user_key_nickname", result);
            EventBusHelper.getDefault().post(new IndexedText(1, result));
        } else if (resultCode == 10010) {
            if (!data.hasExtra("headUrl")) return;
            String headUrl = data.getStringExtra("headUrl");
            showLoading();
            // The same flag rule as the nickname screen: -1 uses the plain call, and any other
            // value sends the stored position along.
            if (selectedPosition == -1) {
                presenter.updateAvatar(headUrl);
            } else {
                presenter.updateAvatarWithFlag(headUrl, selectedPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_out) {
            // Each branch debounces through `AppUtils.isFastClick` before acting.
            if (AppUtils.isFastClick()) return;
            // Broadcasts a `UserSession(true)` event, then closes this screen.
            EventBusHelper.getDefault().post(new UserSession(true));
            finish();
        } else if (id == R.id.ll_head) {
            if (AppUtils.isFastClick()) return;
            startActivityForResult(new Intent(this, HeadActivity.class), 10010);
        } else if (id == R.id.ll_name) {
            if (AppUtils.isFastClick()) return;
            Intent intent = new Intent(this, SettingNameActivity.class);
            intent.putExtra("flag", selectedPosition);
            startActivityForResult(intent, 10086);
        } else if (id == R.id.ll_capital) {
            if (AppUtils.isFastClick()) return;
            Intent intent = new Intent(this, CapitalPwdActivity.class);
            // Sends type 1 when the stored capital-password flag is true, and 0 when it is false
            // or not yet stored.
            intent.putExtra("type", PreferenceUtil.getBooleanOr("user_key_capital_pwd", false) ? 1 : 0);
            startActivity(intent);
        } else if (id == R.id.ll_pwd) {
            // Besides the debounce, the password screen opens only when `checkLogin` passes.
            if (AppUtils.isFastClick() || !checkLogin()) return;
            Intent intent = new Intent(this, LoginNewActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else if (id == R.id.ll_logout) {
            if (AppUtils.isFastClick()) return;
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "注销账户");
            intent.putExtra("url", AppConstants.cancelAccountUrl);
            intent.putExtra("showTitle", false);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in `initData`, so events stop reaching a destroyed activity.
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession userEvent) {
        // Only `loginState` 0 closes the screen. Other states are ignored.
        if (userEvent.loginState == 0) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onFlagReceived(int selectedPosition) {
        // Kept for later avatar updates and for the "flag" extra given to the nickname screen.
        this.selectedPosition = selectedPosition;
    }
}
