// Stand-in for the JAnalytics SDK's counting event (cn.jiguang.analytics.android.api.CountEvent).
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    public CountEvent(String eventId) {
        super(eventId);
    }
}
