// Stand-in for the app state monitor: whether the app is in the background (its last started activity has stopped), and its listeners.
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.BackgroundListener;

public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    public static AppStateMonitor instance;

    public final Application application;
    public final AtomicBoolean backgrounded = new AtomicBoolean();
    public final List<BackgroundListener> listeners = new ArrayList<>();
    private int startedActivities;

    public AppStateMonitor(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized void initialize(Application application) {
        if (instance == null) {
            instance = new AppStateMonitor(application);
        }
    }

    public void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        backgrounded.set(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        backgrounded.set(startedActivities == 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
