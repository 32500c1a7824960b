/*
 * Shows short messages in one shared, centred Toast with a custom layout, created lazily by
 * getInstance. The same Toast and TextView are reused, so each showMessage call replaces the text
 * and shows that one toast again. If building the toast fails, both fields stay null and
 * showMessage silently does nothing.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;

public class ToastUtil {
    @SuppressLint("StaticFieldLeak")
    public static ToastUtil instance;
    public Toast toast;
    public TextView messageView;

    public ToastUtil() {
        try {
            View view = LayoutInflater.from(App.getContext()).inflate(R.layout.app_toast_layout, null);
            messageView = view.findViewById(R.id.tv_message);
            toast = new Toast(App.getContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                // Checked again under the class lock so that two threads racing past the first
                // check build only one instance.
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    public void showMessage(String message) {
        try {
            if (!TextUtils.isEmpty(message) && toast != null && messageView != null) {
                messageView.setText(message);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
