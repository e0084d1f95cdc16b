// Stand-in for the game's PacketCodec, written for this project: writes and reads values on a
// netty buffer, tuples of fields in order.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.ByteBuf;

public interface class_9139<B extends ByteBuf, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B extends ByteBuf, V> class_9139<B, V> method_56438(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }
        };
    }

    /** A payload with no fields: nothing is written, and the one instance is read back. */
    static <B extends ByteBuf, V> class_9139<B, V> method_56431(V instance) {
        // The game's unit codec throws when asked to encode a value not equal to the instance.
        // This stub ignores the value it is given.
        return method_56438((buf, value) -> { }, buf -> instance);
    }

    /** This codec applied to a whole collection, as {@code collector} gathers it. */
    default <O> class_9139<B, O> method_56433(Function<class_9139<B, V>, class_9139<B, O>> collector) {
        return collector.apply(this);
    }

    static <B extends ByteBuf, C, T1> class_9139<B, C> method_56434(
            class_9139<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> make) {
        return method_56438((buf, v) -> c1.encode(buf, g1.apply(v)), buf -> make.apply(c1.decode(buf)));
    }

    interface F3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }

    static <B extends ByteBuf, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> c1, Function<C, T1> g1, class_9139<? super B, T2> c2, Function<C, T2> g2,
            class_9139<? super B, T3> c3, Function<C, T3> g3, F3<T1, T2, T3, C> make) {
        return method_56438((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
        }, buf -> make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)));
    }

    interface F8<T1, T2, T3, T4, T5, T6, T7, T8, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8); }

    static <B extends ByteBuf, C, T1, T2, T3, T4, T5, T6, T7, T8> class_9139<B, C> method_65036(
            class_9139<? super B, T1> c1, Function<C, T1> g1, class_9139<? super B, T2> c2, Function<C, T2> g2,
            class_9139<? super B, T3> c3, Function<C, T3> g3, class_9139<? super B, T4> c4, Function<C, T4> g4,
            class_9139<? super B, T5> c5, Function<C, T5> g5, class_9139<? super B, T6> c6, Function<C, T6> g6,
            class_9139<? super B, T7> c7, Function<C, T7> g7, class_9139<? super B, T8> c8, Function<C, T8> g8,
            F8<T1, T2, T3, T4, T5, T6, T7, T8, C> make) {
        return method_56438((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
            c4.encode(buf, g4.apply(v));
            c5.encode(buf, g5.apply(v));
            c6.encode(buf, g6.apply(v));
            c7.encode(buf, g7.apply(v));
            c8.encode(buf, g8.apply(v));
        }, buf -> make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf),
                c5.decode(buf), c6.decode(buf), c7.decode(buf), c8.decode(buf)));
    }

    interface F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9); }

    static <B extends ByteBuf, C, T1, T2, T3, T4, T5, T6, T7, T8, T9> class_9139<B, C> method_67079(
            class_9139<? super B, T1> c1, Function<C, T1> g1, class_9139<? super B, T2> c2, Function<C, T2> g2,
            class_9139<? super B, T3> c3, Function<C, T3> g3, class_9139<? super B, T4> c4, Function<C, T4> g4,
            class_9139<? super B, T5> c5, Function<C, T5> g5, class_9139<? super B, T6> c6, Function<C, T6> g6,
            class_9139<? super B, T7> c7, Function<C, T7> g7, class_9139<? super B, T8> c8, Function<C, T8> g8,
            class_9139<? super B, T9> c9, Function<C, T9> g9, F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, C> make) {
        return method_56438((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
            c4.encode(buf, g4.apply(v));
            c5.encode(buf, g5.apply(v));
            c6.encode(buf, g6.apply(v));
            c7.encode(buf, g7.apply(v));
            c8.encode(buf, g8.apply(v));
            c9.encode(buf, g9.apply(v));
        }, buf -> make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf),
                c5.decode(buf), c6.decode(buf), c7.decode(buf), c8.decode(buf), c9.decode(buf)));
    }
}
