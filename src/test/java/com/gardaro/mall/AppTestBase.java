package com.gardaro.mall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardaro.mall.app.App;
import com.gardaro.mall.ui.lun.LauncherActivity;
import com.gardaro.mall.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.http.HttpManager;

import app.login.LoginKey;
import app.user.UserSession;
import bus.EventBusHelper;
import app.util3.AppUtils;
import app.util3.CryptoUtils;
import app.util3.PreferenceUtil;
import server.StandInServer;

/**
 * Runs the app under Robolectric against the in-process stand-in backend (one per test JVM, on
 * the port that -Dmall.baseUrl names). The main looper is paused: idle() lets the app's RxJava,
 * OkHttp and Glide threads post back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";
    public static StandInServer server;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(PHONE, encrypted(PASSWORD));
            server.start(URI.create(System.getProperty("mall.baseUrl", "http://127.0.0.1:8089/")).getPort());
        }
        server.audit = false;
        server.carrierPhone = null;
        // Taps are debounced against SystemClock, which starts near 0 here: start past the window.
        AppUtils.lastClickTime = 0;
        AppUtils.lastDoubleClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        idle(100);
        // The app keeps its preferences object in a static: the next test's app starts clean.
        PreferenceUtil.preferences = null;
    }

    public static String encrypted(String password) {
        return CryptoUtils.encrypt(password, LoginKey.PASSWORD_KEY).trim();
    }

    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // The app's clock moves with real time, so its delayed and polled tasks run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    public <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(300);
        return controller.get();
    }

    /** Presses back on a screen started here and lets the system end it: pause, stop, destroy. */
    public void back(android.app.Activity activity) {
        activity.onBackPressed();
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
    }

    /** The activity that the given one started last, started in its turn. */
    public android.app.Activity follow(android.app.Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Activity> type =
                (Class<? extends android.app.Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** A later run: guide and privacy already seen; the launcher goes on to the main screen. */
    public MainActivity launchToMain() throws Exception {
        PreferenceUtil.putBoolean("novice_kye_new", true);
        PreferenceUtil.putBoolean("novice_kye_privacy", true);
        PreferenceUtil.putBoolean("novice_kye_permissions", true);
        LauncherActivity launcher = start(LauncherActivity.class, null);
        idle(800);
        MainActivity main = (MainActivity) follow(launcher);
        idle(1500);
        return main;
    }

    /** Logs in as the stand-in's registered user: the app's login call, then its session event. */
    public void loginAsUser() {
        LoginUserBean user = HttpManager.getApi().login(PHONE, encrypted(PASSWORD), "", 2).blockingFirst().data;
        EventBusHelper.getDefault().post(new UserSession(user, 0));
        idle(1000);
    }

    /** The first run: three guide pages, jump, privacy dialog, agree. */
    public MainActivity firstLaunch() throws Exception {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        ViewPager pager = launcher.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        idle(200);
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.tv_jump).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        idle(1500);
        return (MainActivity) follow(launcher);
    }

    /** The list on screen under root that shows the given adapter. */
    public static RecyclerView listOf(View root, RecyclerView.Adapter<?> adapter) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() == adapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listOf(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's last toast (ToastUtil shows it in its own layout). */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    public static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static App app() {
        return App.getInstance();
    }
}
