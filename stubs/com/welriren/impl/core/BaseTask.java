// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs doInBackground() off the main thread and hands its result to onPostExecute() on the main
 * thread.
 */
public abstract class BaseTask {

    private static ExecutorService executor;
    private static Handler mainHandler;

    public static synchronized void initialize() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "BaseTask");
                    t.setDaemon(true);
                    return t;
                }
            });
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    protected abstract Object doInBackground();

    protected abstract void onPostExecute(Object result);

    public void execute() {
        initialize();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
