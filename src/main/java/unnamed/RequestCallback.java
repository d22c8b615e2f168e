package unnamed;

/**
 * The answer of a request: the data and a count that comes with it, or the error.
 */
public interface RequestCallback<T> {
    void onSuccess(T data, int count);

    void onError(String msg, int code);
}
