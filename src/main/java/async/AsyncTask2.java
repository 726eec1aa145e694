package async;

import java.util.concurrent.Executor;

/**
 * One result computed off the caller's thread: {@code create(emitter -> ...)}, then
 * {@code subscribeOn} (where the work runs), {@code observeOn} (where the callback runs) and
 * {@code subscribe}. An exception thrown by the work reaches {@link AsyncCallback#onError}.
 */
public final class AsyncTask2 {

    /** The work; it hands its result or failure to the emitter. */
    public interface Source {
        void run(TaskEmitter emitter) throws Exception;
    }

    private final Source source;
    private Executor workOn = Runnable::run;
    private Executor deliverOn = Runnable::run;

    private AsyncTask2(Source source) {
        this.source = source;
    }

    public static AsyncTask2 create(Source source) {
        return new AsyncTask2(source);
    }

    public AsyncTask2 subscribeOn(Executor scheduler) {
        workOn = scheduler;
        return this;
    }

    public AsyncTask2 observeOn(Executor scheduler) {
        deliverOn = scheduler;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void subscribe(AsyncCallback<?> callback) {
        AsyncCallback<Object> target = (AsyncCallback<Object>) callback;
        TaskEmitter emitter = new TaskEmitter() {
            @Override
            public void onSuccess(Object result) {
                deliverOn.execute(() -> target.onSuccess(result));
            }

            @Override
            public void onError(Throwable error) {
                deliverOn.execute(() -> target.onError(error));
            }
        };
        workOn.execute(() -> {
            try {
                source.run(emitter);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
