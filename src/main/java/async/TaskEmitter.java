package async;

/** Hands the result, or the failure, of an {@link AsyncTask2}'s work to its callback. */
public interface TaskEmitter {
    void onSuccess(Object result);

    void onError(Throwable error);
}
