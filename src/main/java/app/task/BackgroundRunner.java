/*
 * Runs a Task on the executor obtained from ThreadPools. submit2 wraps TaskWorker.execute in a
 * Callable and returns its Future, whose get() reports any failure as an ExecutionException;
 * builder only starts a Task.Builder with the given tag.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import worker.TaskWorker;

import threads.ThreadPools;

public class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static BackgroundRunner create() {
        return new BackgroundRunner();
    }

    public static Task.Builder builder(String taskTag) {
        return new Task.Builder(taskTag);
    }

    public Future submit2(final Task task) {
        return ThreadPools.getExecutor().submit(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                TaskWorker.execute(task);
                // Callable<Void> has to return something, so the Future's get() yields null on
                // success.
                return null;
            }
        });
    }
}
