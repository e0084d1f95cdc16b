// Stand-in for the game's HandledScreens, written for this project.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The screen factory of each menu type, as the client registered them. */
public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> FACTORIES = new ConcurrentHashMap<>();

    private class_3929() {
    }

    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> factory) {
        FACTORIES.put(type, factory);
    }

    /** The screen for a client menu, or null when its type has none. */
    @SuppressWarnings("unchecked")
    public static <M extends class_1703> class_437 screenFor(M handler, class_1661 inventory, class_2561 title) {
        class_3930<M, ?> factory = (class_3930<M, ?>) FACTORIES.get(handler.type());
        return factory == null ? null : factory.create(handler, inventory, title);
    }

    public interface class_3930<H extends class_1703, S extends class_437> {
        S create(H handler, class_1661 inventory, class_2561 title);
    }
}
