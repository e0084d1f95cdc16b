// Stand-in for the game's NbtReadView, written for this project.
package net.minecraft;

import java.util.Optional;

public class class_11352 implements class_11368 {
    private final class_2487 nbt;

    private class_11352(class_2487 nbt) {
        this.nbt = nbt;
    }

    /**
     * The reporter and registries are ignored here; the game's view uses them when decoding.
     */
    public static class_11368 method_71417(class_8942 reporter, class_5455 registries, class_2487 nbt) {
        return new class_11352(nbt);
    }

    @Override
    public Optional<String> getString(String key) {
        return nbt.values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    @Override
    public Optional<Float> getFloat(String key) {
        return nbt.values.get(key) instanceof Float f ? Optional.of(f) : Optional.empty();
    }
}
