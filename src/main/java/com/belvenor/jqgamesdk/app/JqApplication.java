/*
 * Puts the one Application object in a static field during onCreate, so code holding no Context
 * can still reach resources and system services. It also registers lifecycle callbacks that keep a
 * live list of activities, and finishAllActivity walks that list. Everything here assumes onCreate
 * has already run: before it, getContext returns null.
 */
package com.belvenor.jqgamesdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application context for the utils and tracks the open activities, so the channel can
 * close them all on exit.
 */
public class JqApplication extends Application {
    private static JqApplication instance;
    /**
     * Activities in creation order. An activity stays in the list from onActivityCreated until
     * onActivityDestroyed, so one that is finishing but not yet destroyed is still listed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public void finishAllActivity() {
        // Loops over a copy, so an activity removed from the list while the loop runs cannot make
        // it throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
