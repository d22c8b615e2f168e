/*
 * Opens activities by route path from a fixed table filled in the private constructor; navigate
 * looks the path up and starts that class from the newest unfinishing activity, or from the
 * application when none is left.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivalio.v.show.ui.activity.MainActivity;
import com.garrilix.common.app.CommonApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens an activity by its route path (the paths of the activities' @Route annotations).
 */
public final class Router {
    public static final Router instance = new Router();

    private final Map<String, Class<? extends Activity>> routes = new HashMap<>();

    private Router() {
        routes.put("/library_mvvm/MainActivity", MainActivity.class);
    }

    public void navigate(String path) {
        Class<? extends Activity> target = routes.get(path);
        // An unknown path only logs and starts nothing.
        if (target == null) {
            DebugLog.e("Router", "no route for " + path);
            return;
        }
        Context from = topActivity();
        Intent intent = new Intent(from, target);
        // Android requires a new task when an activity is started from a non-activity context,
        // such as the application fallback.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** The newest live activity that is not finishing, else the application. */
    private Context topActivity() {
        List<Activity> activities = CommonApplication.instance.getActivities();
        // Walks from the list's end back to its start.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return CommonApplication.instance;
    }
}
