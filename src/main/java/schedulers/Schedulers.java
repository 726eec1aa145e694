package schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Where an {@link async.AsyncTask2} runs its work and delivers its outcome. */
public final class Schedulers {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Schedulers() {
    }

    /** Background threads, created as needed. */
    public static Executor io() {
        return IO;
    }

    /** The main (UI) thread. */
    public static Executor mainThread() {
        return MAIN::post;
    }
}
