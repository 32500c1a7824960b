package manager;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the running activities: BaseActivity adds itself on create and removes itself on
 * destroy.
 */
public class AppManager {
    private static AppManager instance;
    public List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Whether an activity of the given class is registered.
     */
    public boolean containsActivity(Activity activity, String className) {
        for (Activity a : activities) {
            if (TextUtils.equals(a.getClass().getName(), className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A pausing activity that is still registered (not being destroyed) counts as paused.
     */
    public boolean isActivityPaused(Activity activity, String className) {
        return activities.contains(activity) && TextUtils.equals(activity.getClass().getName(), className);
    }
}
