// Stand-in for AppCompat's recreation lifecycle callbacks: the activity being recreated and its token.
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Every callback is empty here; the library's version reacts to this activity's start, pause and
 * destruction.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object token;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
