package async;

/** Receives the outcome of an {@link AsyncTask2}, on the thread given to observeOn. */
public abstract class AsyncCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(Throwable error);
}
