// Stand-in for the game's Identifier, written for this project.
package net.minecraft;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

public final class class_2960 {
    public static final Codec<class_2960> field_25139 = Codec.STRING.xmap(class_2960::method_60654, class_2960::toString);
    public static final class_9139<ByteBuf, class_2960> field_48267 =
            class_9139.method_56438((buf, id) -> class_9135.field_48554.encode(buf, id.toString()),
                    buf -> method_60654(class_9135.field_48554.decode(buf)));

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** "namespace:path", or a bare path in the game's own namespace. */
    public static class_2960 method_60654(String id) {
        // No characters are checked here, where the game throws on an invalid id; a leading colon
        // leaves an empty namespace instead of the game's own.
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
