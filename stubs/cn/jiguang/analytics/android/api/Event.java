// Stand-in for the JAnalytics SDK's event (cn.jiguang.analytics.android.api.Event): an id with
// key/value pairs.
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {
    public final String eventId;
    public final Map<String, String> keyValues = new LinkedHashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public Event addKeyValue(String key, String value) {
        keyValues.put(key, value);
        return this;
    }
}
