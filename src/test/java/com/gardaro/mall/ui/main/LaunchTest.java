/*
 * Checks the app's start under Robolectric: the first run through guide and privacy consent, later
 * runs straight into MainActivity, the server's audit flag that trims the tabs, tab switching and
 * the double back press to exit. Each test launches through AppTestBase helpers and then reads the
 * main activity's tab buttons and fragment manager.
 */
package com.gardaro.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.home.main.HomeFragment;
import com.gardaro.mall.ui.me.main.MeFragment;
import com.gardaro.mall.ui.trade.main.TradeFragment;

import org.junit.Test;

import app.util3.PreferenceUtil;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunGoesThroughGuideAndPrivacyToMain() throws Exception {
        MainActivity main = firstLaunch();
        // The first run records both the guide step and the privacy step as boolean preferences,
        // read with false as the fallback.
        assertTrue(PreferenceUtil.getBooleanOr("novice_kye_new", false));
        assertTrue(PreferenceUtil.getBooleanOr("novice_kye_privacy", false));
        idle(1000);
        assertTrue(HomeFragment.getInstance().isVisible());
    }

    @Test
    public void laterRunGoesStraightToMainWithFiveTabs() throws Exception {
        MainActivity main = launchToMain();
        assertFalse(app().auditMode);
        // Outside audit mode a fragment is added for each of the five tabs.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main.findViewById(R.id.rb_capital)));
        assertTrue(shown(main.findViewById(R.id.rb_plaza)));
    }

    @Test
    public void auditAnswerHidesCapitalAndPlaza() throws Exception {
        server.audit = true;
        MainActivity main = launchToMain();
        assertTrue(app().auditMode);
        assertFalse(shown(main.findViewById(R.id.rb_capital)));
        assertFalse(shown(main.findViewById(R.id.rb_plaza)));
        // With audit on, the capital and plaza tabs are hidden and only three fragments are added.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void tabsSwitchFragments() throws Exception {
        MainActivity main = launchToMain();
        main.findViewById(R.id.rb_order).performClick();
        idle(500);
        assertVisibleOnly(main, TradeFragment.getInstance());
        main.findViewById(R.id.rb_capital).performClick();
        idle(500);
        assertVisibleOnly(main, CapitalFragment.getInstance());
        main.findViewById(R.id.rb_me).performClick();
        idle(500);
        assertVisibleOnly(main, MeFragment.getInstance());
    }

    @Test
    public void backOnceWarnsTwiceExits() throws Exception {
        MainActivity main = launchToMain();
        // The first back press only warns with a toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app), toastText());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void assertVisibleOnly(MainActivity main, Fragment fragment) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Each fragment must be visible exactly when it is the expected one; the class name
            // labels whichever fragment fails.
            assertEquals(f.getClass().getSimpleName(), f == fragment, !f.isHidden());
        }
    }
}
