package unnamed;

/** A callback that carries a result of type T (the code only names the type). */
public interface Callback<T> {
}
