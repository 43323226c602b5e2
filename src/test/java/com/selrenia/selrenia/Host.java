package com.selrenia.selrenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** What the tests and the launcher share of Robolectric as the app's host. */
final class Host {

    private Host() {
    }

    /** Starts the activity that the manifest names as the launcher, as a device would. */
    static Activity launch() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    /** Starts the activity that an intent names, and lets its background work finish. */
    static Activity open(Intent intent) throws InterruptedException {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's background tasks finish and runs what they hand back to the main thread. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A task just handed to the pool may not have started yet: look again after a moment.
        int checks = 0;
        do {
            Thread.sleep(25);
        } while (pool.getActiveCount() > 0 && ++checks < 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
