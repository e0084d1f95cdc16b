// Stand-in for the game's ResourceFinder, written for this project.
package net.minecraft;

import java.util.Map;

/** Finds the {@code .json} files of one data directory. */
public class class_7654 {
    private final String directory;

    private class_7654(String directory) {
        this.directory = directory;
    }

    public static class_7654 method_45114(String directory) {
        return new class_7654(directory);
    }

    public Map<class_2960, class_3298> method_45113(class_3300 manager) {
        return manager.method_14488(directory, id -> id.method_12832().endsWith(".json"));
    }

    /** The file's id without the directory and the extension. */
    public class_2960 method_45115(class_2960 file) {
        String path = file.method_12832();
        return class_2960.method_60655(file.method_12836(), path.substring(directory.length() + 1, path.length() - ".json".length()));
    }
}
