// Stand-in for com.fmt.launch.starter.task.Task (launch-starter library, not served): a startup task run off the main thread.
package com.fmt.launch.starter.task;

import android.content.Context;

import com.fmt.launch.starter.TaskDispatcher;

/** A startup step; TaskDispatcher runs it on a background thread. */
public abstract class Task implements Runnable {
    /** The context given to TaskDispatcher.init(). */
    protected Context mContext = TaskDispatcher.getContext();

    @Override
    public abstract void run();
}
