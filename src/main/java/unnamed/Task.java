package unnamed;

/**
 * A unit of work handed to {@link DelayUtils}.
 */
public abstract class Task {
    public abstract void run();
}
