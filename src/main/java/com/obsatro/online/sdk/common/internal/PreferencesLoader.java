/*
 * Loads an Android SharedPreferences file on a background thread. Each call wraps a callable in a
 * FutureTask, hands it to a single-thread executor and returns the task. The caller can block on
 * the future or receive the preferences through an optional listener. Loads run one at a time in
 * submission order.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Load the shared preferences asynchronously.
 */
class PreferencesLoader {

    //region variables
    private final Executor executor;
    //endregion



    //region main
    public PreferencesLoader() {
        // A single worker thread means queued loads never overlap.
        executor = Executors.newSingleThreadExecutor();
    }
    //endregion

    //region load


    public Future loadPreferencesAsync(Context context, String preferenceName,
                                       Listener listener) {
        final PreferencesCallable preferencesCallable = new PreferencesCallable(context, preferenceName, listener);
        final FutureTask ft = new FutureTask(preferencesCallable);
        executor.execute(ft);
        // The returned task's get() yields the SharedPreferences, or rethrows whatever call()
        // threw.
        return ft;
    }
    //endregion

    interface Listener {

        void onLoaded(SharedPreferences preferences);
    }

    private static class PreferencesCallable implements Callable {

        //region variables
        private final Context context;
        private final String name;
        private final Listener listener;
        //endregion

        //region main

        public PreferencesCallable(Context context, String preferenceName, Listener listener) {
            this.context = context;
            this.name = preferenceName;
            this.listener = listener;
        }
        //endregion

        //region call
        @Override
        public SharedPreferences call() {
            // The file is opened private to the app.
            final SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // The listener is optional and runs on the worker thread before the future completes,
            // so an exception it throws fails the future.
            if (listener != null) {
                listener.onLoaded(sharedPreferences);
            }
            return sharedPreferences;
        }
        //endregion

    }

}
