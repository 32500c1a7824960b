// Stand-in for the JAnalytics SDK (cn.jiguang.analytics.android.api.JAnalyticsInterface): nothing
// is sent anywhere; events are kept in memory so they can be read back.
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JAnalyticsInterface {
    public static boolean inited;
    public static final List<Event> events = new ArrayList<>();

    public static void init(Context context) {
        inited = true;
    }

    public static void onEvent(Context context, Event event) {
        events.add(event);
    }
}
