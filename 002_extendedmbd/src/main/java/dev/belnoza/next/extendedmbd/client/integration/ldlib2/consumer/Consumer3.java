package dev.belnoza.next.extendedmbd.client.integration.ldlib2.consumer;

/**
 * A functional interface similar to the classic {@link java.util.function.Consumer}
 * but this interface accepts 3 arguments.
 *
 * @param <T1> Argument 1 type
 * @param <T2> Argument 2 type
 * @param <T3> Argument 3 type
 */
@FunctionalInterface
public interface Consumer3<T1, T2, T3> {
    /**
     * Performs this operation on the given arguments.
     */
    void accept(T1 t1, T2 t2, T3 t3);
}
