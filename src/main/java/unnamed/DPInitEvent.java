package unnamed;

/**
 * Posted on EventBus once the content SDK has started, with whether it started.
 */
public class DPInitEvent {
    private final boolean success;

    public DPInitEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
