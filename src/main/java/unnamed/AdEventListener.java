package unnamed;

/**
 * Result of an {@link AdLoader} load.
 */
public interface AdEventListener {
    void onAdEvent(String event);

    void onAdFailed(int code, String message);
}
