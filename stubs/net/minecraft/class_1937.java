// Stand-in for the game's World, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/** A flat world: solid ground below y = 64, air above. It holds its bodies. */
public abstract class class_1937 {
    public static final int GROUND = 64;

    public final boolean field_9236;
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    protected final List<class_1297> entities = new ArrayList<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key, boolean client) {
        this.server = server;
        this.key = key;
        this.field_9236 = client;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /**
     * Time comes from the server here, and is 0 with none; the game's world keeps its own time.
     */
    public long method_8510() {
        return server == null ? 0 : server.time();
    }

    public class_5455 method_30349() {
        return class_5455.INSTANCE;
    }

    public List<class_1297> entities() {
        return List.copyOf(entities);
    }

    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Takes a body out of the world. */
    public void remove(class_1297 entity) {
        entities.remove(entity);
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1297 e : entities) if (e instanceof class_1657 p && p.method_5667().equals(uuid)) return p;
        return null;
    }

    public class_1297 method_66347(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    /**
     * Spectators are included here, whereas the game's version of this lookup leaves them out.
     */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities) if (e != except && e.method_5829().method_994(box)) out.add(e);
        return out;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public class_2680 method_8320(class_2338 pos) {
        return (pos.method_10264() < GROUND ? class_2246.field_10340 : class_2246.field_10124).state();
    }

    /** Whether no ground lies in the box; bodies do not block it. */
    public boolean method_18026(class_238 box) {
        return box.field_1322 >= GROUND;
    }

    /**
     * Fixed at -64 here, where the game takes the bottom from the world's dimension.
     */
    public int method_31607() {
        return -64;
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(except, x, y, z, sound.value(), category, volume, pitch);
    }

    /** A sound each player but the one left out hears within 16 blocks, further when louder. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        double reach = 16.0 * Math.max(1.0F, volume);
        for (class_1297 e : entities()) {
            if (e instanceof class_1657 p && p != except && p.method_5649(x, y, z) < reach * reach) p.method_17356(sound, category, volume, pitch);
        }
    }
}
