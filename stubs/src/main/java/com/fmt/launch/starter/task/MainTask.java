// Stand-in for com.fmt.launch.starter.task.MainTask (launch-starter library, not served): a startup task run on the main thread.
package com.fmt.launch.starter.task;

/** A startup step that TaskDispatcher runs on the main thread. */
public abstract class MainTask extends Task {
}
