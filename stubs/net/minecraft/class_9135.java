// Stand-in for the game's PacketCodecs, written for this project.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import io.netty.buffer.ByteBuf;

public final class class_9135 {
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56438(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56438(ByteBuf::writeInt, ByteBuf::readInt);
    public static final class_9139<ByteBuf, Long> field_48551 = class_9139.method_56438(ByteBuf::writeLong, ByteBuf::readLong);
    public static final class_9139<ByteBuf, Long> field_54505 = field_48551;
    public static final class_9139<ByteBuf, Double> field_48553 = class_9139.method_56438(ByteBuf::writeDouble, ByteBuf::readDouble);
    public static final class_9139<ByteBuf, String> field_48554 = class_9139.method_56438((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The game prefixes a string with a VarInt byte count and caps its length. This stub
        // writes a plain four-byte int and sets no cap.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    private class_9135() {
    }

    /** A list: its size, then each element. */
    public static <B extends ByteBuf, V> Function<class_9139<B, V>, class_9139<B, List<V>>> method_56363() {
        return element -> class_9139.method_56438((buf, list) -> {
            // The game writes a list's size as a VarInt. Here it is a fixed four-byte int.
            buf.writeInt(list.size());
            for (V v : list) element.encode(buf, v);
        }, buf -> {
            int size = buf.readInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(element.decode(buf));
            return list;
        });
    }
}
