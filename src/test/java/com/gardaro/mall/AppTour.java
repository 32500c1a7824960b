/*
 * Tours the app for screenshots: first launch through the guide and privacy dialog, a login, then
 * each of the five bottom tabs in turn. After each step the whole window is rendered into a bitmap
 * and written as a PNG under target/tour. The native graphics mode and the fixed screen qualifiers
 * make the pictures real drawings of a set size.
 */
package com.gardaro.mall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gardaro.mall.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app from LauncherActivity against the stand-in backend, through
 * the guide, the privacy dialog and the audit check to the main screen and its five tabs, logged
 * in; a PNG of each screen goes to target/tour/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public class AppTour extends AppTestBase {

    @Test
    public void tour() throws Exception {
        MainActivity main = firstLaunch();
        idle(2000);
        save(main, "1-home");
        loginAsUser();
        // tabs and names are paired by index; home comes last so it is captured again after the
        // login.
        int[] tabs = {R.id.rb_order, R.id.rb_capital, R.id.rb_plaza, R.id.rb_me, R.id.rb_home};
        String[] names = {"2-trade", "3-capital", "4-plaza", "5-me", "6-home-logged-in"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(2500);
            save(main, names[i]);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out to the full display, 360 by 720 px at mdpi under
        // this class's qualifiers, so draw fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target/tour");
        // The result is not checked: the folder may already exist from an earlier screen.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/tour/" + name + ".png");
    }
}
