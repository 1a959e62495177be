// Stand-in for com.fmt.launch.starter.TaskDispatcher (launch-starter library, not served): runs startup tasks.
package com.fmt.launch.starter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fmt.launch.starter.task.MainTask;
import com.fmt.launch.starter.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the added tasks on start(): a {@link MainTask} on the main thread, in the order added,
 * any other {@link Task} on a background thread.
 */
public class TaskDispatcher {
    private static Context sContext;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskDispatcher");
        t.setDaemon(true);
        return t;
    });

    private final List<Task> mTasks = new ArrayList<>();

    private TaskDispatcher() {
    }

    /** Keeps the context that every task gets as {@code mContext}; call before createInstance(). */
    public static void init(Context context) {
        sContext = context;
    }

    /** The context given to init(). */
    public static Context getContext() {
        return sContext;
    }

    public static TaskDispatcher createInstance() {
        if (sContext == null) {
            throw new IllegalStateException("TaskDispatcher.init(context) must be called first");
        }
        return new TaskDispatcher();
    }

    public TaskDispatcher addTask(Task task) {
        mTasks.add(task);
        return this;
    }

    public void start() {
        Handler main = null;
        for (Task task : mTasks) {
            if (task instanceof MainTask) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    task.run();
                } else {
                    if (main == null) main = new Handler(Looper.getMainLooper());
                    main.post(task);
                }
            } else {
                EXECUTOR.execute(task);
            }
        }
        mTasks.clear();
    }
}
