package unnamed;

/**
 * A callback that receives one value and answers one.
 */
public interface ResultCallback<P, R> {
    R invoke(P value);
}
