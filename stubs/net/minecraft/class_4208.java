// Stand-in for the game's GlobalPos, written for this project.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record class_4208(class_5321<class_1937> comp_2207, class_2338 comp_2208) {
    public static final Codec<class_4208> field_25066 = RecordCodecBuilder.create(i -> i.group(
            class_2960.field_25139.xmap(class_5321<class_1937>::new, class_5321::id).fieldOf("dimension").forGetter(class_4208::comp_2207),
            class_2338.field_25064.fieldOf("pos").forGetter(class_4208::comp_2208)
    ).apply(i, class_4208::new));

    public static class_4208 method_19443(class_5321<class_1937> dimension, class_2338 pos) {
        return new class_4208(dimension, pos);
    }

    /** In that world and within that many blocks on every axis. */
    public boolean method_65075(class_5321<class_1937> dimension, class_2338 pos, int distance) {
        return comp_2207.equals(dimension) && Math.abs(comp_2208.method_10263() - pos.method_10263()) <= distance
                && Math.abs(comp_2208.method_10264() - pos.method_10264()) <= distance
                && Math.abs(comp_2208.method_10260() - pos.method_10260()) <= distance;
    }
}
