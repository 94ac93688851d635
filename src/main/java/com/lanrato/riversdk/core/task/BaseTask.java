package com.lanrato.riversdk.core.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.SDKCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One step of the SDK's start-up. An async task runs on the SDK's worker thread, a sync one on the caller's.
 */
public abstract class BaseTask {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final String name;
    private final int retries;
    private final boolean async;
    private int threadPriority = Process.THREAD_PRIORITY_DEFAULT;

    public BaseTask(String name) {
        this(name, 1, true);
    }

    public BaseTask(String name, int retries, boolean async) {
        this.name = name;
        this.retries = retries;
        this.async = async;
    }

    public void setThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public abstract void execute();

    /**
     * Runs the tasks in order: the leading sync ones here, the rest on the worker thread. The callback gets code 1
     * on the main thread when all are done, or code 0 with "msg" once a task has failed all its tries.
     */
    public static void runAll(final List<BaseTask> tasks, final SDKCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        int i = 0;
        for (; i < tasks.size() && !tasks.get(i).async; i++) {
            if (!tasks.get(i).tryExecute(main, callback)) {
                return;
            }
        }
        final List<BaseTask> rest = tasks.subList(i, tasks.size());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                for (BaseTask task : rest) {
                    Process.setThreadPriority(task.threadPriority);
                    if (!task.tryExecute(main, callback)) {
                        return;
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(1, new HashMap<String, String>());
                    }
                });
            }
        });
    }

    private boolean tryExecute(Handler main, final SDKCallback callback) {
        Exception failure = null;
        for (int i = 0; i < retries; i++) {
            try {
                execute();
                LogHelper.d("BaseTask", name + " done");
                return true;
            } catch (Exception e) {
                failure = e;
                LogHelper.w("BaseTask", name + " try " + (i + 1) + " failed: " + e);
            }
        }
        final Map<String, String> params = new HashMap<>();
        params.put("msg", name + " failed: " + failure);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(0, params);
            }
        });
        return false;
    }
}
