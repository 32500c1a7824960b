/*
 * Runs the app's launch flow: on a first run it shows a three-page image guide, and otherwise it
 * goes straight to the privacy-dialog and permission step. A first run is one where the
 * "novice_kye_new" preference is not yet true. Agreeing to the privacy dialog, or skipping it,
 * leads to requestPermissions, which calls presenter.startAudit(). Later steps arrive through the
 * LauncherContract.View callbacks onAuditRequired and onEnterMain, and both can end in
 * openMainActivity. The boolean fields make those callbacks act at most once.
 */
package com.gardaro.mall.ui.lun;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.adapter.ViewPagerAdapter;
import com.tbruyelle.rxpermissions3.RxPermissions;

import app.dialog2.PrivacyDialog;
import app.launcher.LauncherContract;
import app.launcher.LauncherPresenter;
import app.user.Position;
import app.util3.ImageLoader;
import app.util3.LoginUtils;
import app.util3.PreferenceUtil;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LauncherActivity extends BaseActivity<LauncherPresenter> implements LauncherContract.View, PrivacyDialog.PrivacyCallback {
    /**
     * Set on the first onAuditRequired call, so repeated callbacks cannot start
     * presenter.getAudit() again.
     */
    public boolean auditRequested = false;
    /**
     * Guards openMainActivity, because both onEnterMain and onAuditRequired can reach it.
     */
    public boolean mainOpened = false;

    /**
     * Holds the pending permission request so onDestroy can dispose it before the activity goes
     * away.
     */
    public Disposable permissionDisposable;

    private void showPrivacyDialog() {
        // The dialog appears only when needsAudit() is true and the privacy flag is unset; in
        // every other case permissions are requested directly, with position 1.
        if (App.getInstance().needsAudit() && !PreferenceUtil.getBooleanOr("novice_kye_privacy", false)) {
            new PrivacyDialog(this, this).show();
        } else {
            requestPermissions(1);
        }

    }

    private void hideGuide(View pageView, MyViewPager viewPager) {
        // The skip button does nothing while LoginUtils.isNoviceMode() is true. Otherwise the
        // guide is marked as seen, so the next launch takes the else branch of initData.
        if (!LoginUtils.isNoviceMode()) {
            PreferenceUtil.putBoolean("novice_kye_new", true);
            pageView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            showPrivacyDialog();
        }
    }

    private void requestPermissions(final int position) {
        // The posted position tells subscribers which path got here: 0 from onAgree, 1 from
        // showPrivacyDialog.
        EventBus.getDefault().post(new Position(position));
        // If needsAudit() is false, permissions are requested on every launch. If it is true, they
        // are requested only once, guarded by the "novice_kye_permissions" flag.
        if (!App.getInstance().needsAudit()) {
            // The grant result is not inspected; startAudit runs whether the user allows or
            // denies.
            this.permissionDisposable = new RxPermissions(this).request("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bool) {
                    LauncherActivity.this.presenter.startAudit();
                }
            });
        } else if (!PreferenceUtil.getBooleanOr("novice_kye_permissions", false)) {
            // The flag is written before the request, so a later launch skips the prompt even if
            // this one is never answered.
            PreferenceUtil.putBoolean("novice_kye_permissions", true);
            this.permissionDisposable = new RxPermissions(this).request("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bool) {
                    LauncherActivity.this.presenter.startAudit();
                }
            });
        } else {
            this.presenter.startAudit();
        }
    }

    private void openMainActivity() {
        if (!this.mainOpened) {
            this.mainOpened = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onEnterMain() {
        openMainActivity();
    }

    @Override
    public void onAgree() {
        requestPermissions(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }


    @Override
    public void initView() {
        LauncherPresenter launcherPresenter = new LauncherPresenter();
        this.presenter = launcherPresenter;
        launcherPresenter.attachView(this);
    }

    @Override
    public void initData() {
        // When a launcher intent reaches a task that already holds other activities, this instance
        // finishes at once instead of restarting the flow on top of them.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }

        if (!PreferenceUtil.getBooleanOr("novice_kye_new", false)) {
            View rootView = findViewById(R.id.ll_root);
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFFFFF));

            MyViewPager viewPager = findViewById(R.id.viewPager);
            LayoutInflater inflater = LayoutInflater.from(this);

            View page1 = inflater.inflate(R.layout.layout_launcher_img, null);
            View page2 = inflater.inflate(R.layout.layout_launcher_img, null);
            View page3 = inflater.inflate(R.layout.layout_launcher_img, null);

            AppCompatImageView image1 = page1.findViewById(R.id.iv_img);
            AppCompatImageView image2 = page2.findViewById(R.id.iv_img);
            AppCompatImageView image3 = page3.findViewById(R.id.iv_img);

            // Only the third page shows the skip button, so the guide can be left only from its
            // last page.
            View jumpBtn = page3.findViewById(R.id.tv_jump);
            jumpBtn.setVisibility(View.VISIBLE);
            jumpBtn.setOnClickListener(v -> hideGuide(rootView, viewPager));

            List<View> pages = new ArrayList<>();
            pages.add(page1);
            pages.add(page2);
            pages.add(page3);
            // Each of the three pages inflates the same layout; they differ only in the asset
            // image loaded below.
            viewPager.setAdapter(new ViewPagerAdapter(pages));

            ImageLoader.loadUrlSized(image1, "file:///android_asset/new1.jpg", 0, 0);
            ImageLoader.loadUrlSized(image2, "file:///android_asset/new2.jpg", 0, 0);
            ImageLoader.loadUrlSized(image3, "file:///android_asset/new3.jpg", 0, 0);
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the subscription first keeps the permission callback from reaching the
        // presenter after destruction.
        try {
            if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
                permissionDisposable.dispose();
            }
        } catch (Exception ignored) { ignored.printStackTrace(); }
        super.onDestroy();
        try {
            // Clears the window background after super.onDestroy; any failure here is only
            // printed.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignored) { ignored.printStackTrace(); }
    }

    @Override
    public void onAuditRequired() {
        if (!this.auditRequested) {
            this.auditRequested = true;
            // With needsAudit() false the main screen opens at once; otherwise
            // presenter.getAudit() decides the next step.
            if (App.getInstance().needsAudit()) {
                this.presenter.getAudit();
            } else {
                openMainActivity();
            }
        }
    }

}
