/*
 * Shows the update prompt and runs the download. The positive button starts a background download
 * into the cache directory and compares the file's MD5 with the given value; on the main thread a
 * match opens the package installer through a FileProvider uri, and any failure shows a toast.
 * Optional prompts get a later button and can be cancelled, while forced ones cannot be closed and
 * retry on each tap.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.gardaro.mall.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import app.ui.widget.ToastUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The update dialog: downloads the APK, checks its MD5 and hands it to the package installer.
 * A forced update cannot be dismissed.
 */
public class UpdateManager {
    private static UpdateManager instance;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void showUpdateDialog(Activity activity, boolean force, String title, String description, String protocolVersion,
                                 String versionNum, String apkUrl, String md5) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(!force)
                .setPositiveButton(R.string.up_update_now, (dialog, which) -> download(activity, versionNum, apkUrl, md5));
        // Only optional updates get a later button; together with setCancelable(false), a forced
        // prompt has no way to close.
        if (!force) {
            builder.setNegativeButton(R.string.up_update_later, null);
        }
        // getButton returns the button only after show has created the dialog, so the listener
        // swap must follow show.
        AlertDialog dialog = builder.show();
        if (force) {
            // A forced update keeps its dialog open, so a failed download can be tried again.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> download(activity, versionNum, apkUrl, md5));
        }
    }

    private void download(Activity activity, String versionNum, String apkUrl, String md5) {
        ToastUtil.getInstance().showMessage(activity.getString(R.string.up_downloading));
        // OkHttp's execute blocks, so the transfer runs on its own thread instead of the UI
        // thread.
        new Thread(() -> {
            // The file is named by version, e.g. versionNum "2.1" gives update_2.1.apk in the
            // cache directory, and a repeat download of that version overwrites it.
            File apk = new File(activity.getCacheDir(), "update_" + versionNum + ".apk");
            boolean ok = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                        sink.writeAll(response.body().source());
                    }
                    // The inner try closes the sink before hashing, so the digest covers the whole
                    // written file; the comparison ignores case.
                    ok = TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(fileMd5(apk));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean done = ok;
            // Install and the toast both touch the UI, so they go back to the main thread.
            activity.runOnUiThread(() -> {
                if (done) {
                    install(activity, apk);
                } else {
                    ToastUtil.getInstance().showMessage(activity.getString(R.string.up_download_failed));
                }
            });
        }).start();
    }

    private void install(Activity activity, File apk) {
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri, and NEW_TASK starts the
        // installer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private static String fileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lower-case hex digits, e.g. -1 masks to 0xff and prints "ff",
            // so the 16-byte digest gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
