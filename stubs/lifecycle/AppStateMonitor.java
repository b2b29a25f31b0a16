// Stand-in for the app state monitor: whether the app is in the background, and its listeners.
package lifecycle;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.BackgroundListener;

public class AppStateMonitor {
    public static AppStateMonitor instance;

    public final Application application;
    public final AtomicBoolean backgrounded = new AtomicBoolean();
    public final List<BackgroundListener> listeners = new ArrayList<>();

    public AppStateMonitor(Application application) {
        this.application = application;
    }

    public static synchronized void initialize(Application application) {
        if (instance == null) {
            instance = new AppStateMonitor(application);
        }
    }

    public void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }
}
