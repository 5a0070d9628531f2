// Stand-in for LDLib2's RPCEventBuilder: builds an RPC event from its argument types and its server handler.
package com.lowdragmc.lowdraglib2.gui.sync.rpc;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class RPCEventBuilder {
    /** An RPC event: the handler run on the receiving side with the sent arguments. */
    @FunctionalInterface
    public interface RPCEvent { Object invoke(Object... args); }

    public interface F3<A, B, C> { void accept(A a, B b, C c); }
    public interface F4<A, B, C, D> { void accept(A a, B b, C c, D d); }
    public interface F7<A, B, C, D, E, F, G> { void accept(A a, B b, C c, D d, E e, F f, G g); }

    private RPCEventBuilder() {}

    /**
     * The class arguments are unused in this stub, and the handler runs as soon as the event is
     * invoked; LDLib2 sends the arguments to the other side first.
     */
    public static RPCEvent simple(Runnable handler) { return args -> { handler.run(); return null; }; }
    @SuppressWarnings("unchecked")
    public static <A> RPCEvent simple(Class<A> a, Consumer<A> handler) { return args -> { handler.accept((A) args[0]); return null; }; }
    @SuppressWarnings("unchecked")
    public static <A, B> RPCEvent simple(Class<A> a, Class<B> b, BiConsumer<A, B> handler) { return args -> { handler.accept((A) args[0], (B) args[1]); return null; }; }
    @SuppressWarnings("unchecked")
    public static <A, B, C> RPCEvent simple(Class<A> a, Class<B> b, Class<C> c, F3<A, B, C> handler) { return args -> { handler.accept((A) args[0], (B) args[1], (C) args[2]); return null; }; }
    @SuppressWarnings("unchecked")
    public static <A, B, C, D, E, F, G> RPCEvent simple(Class<A> a, Class<B> b, Class<C> c, Class<D> d, Class<E> e, Class<F> f, Class<G> g, F7<A, B, C, D, E, F, G> handler) {
        return args -> { handler.accept((A) args[0], (B) args[1], (C) args[2], (D) args[3], (E) args[4], (F) args[5], (G) args[6]); return null; };
    }
}
