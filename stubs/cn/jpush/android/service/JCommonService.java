// Stand-in for the JPush SDK's common service (cn.jpush.android.service.JCommonService): an
// Android Service the app subclasses; with no push service behind it, it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
