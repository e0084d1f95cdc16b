// Stand-in for the game's NbtWriteView, written for this project.
package net.minecraft;

public class class_11362 {
    private final class_2487 nbt = new class_2487();

    private class_11362() {
    }

    /**
     * The reporter and registries are ignored, unlike the game's write view.
     */
    public static class_11362 method_71459(class_8942 reporter, class_5455 registries) {
        return new class_11362();
    }

    public void putString(String key, String value) {
        nbt.values.put(key, value);
    }

    public void putFloat(String key, float value) {
        nbt.values.put(key, value);
    }

    public class_2487 method_71475() {
        return nbt;
    }
}
