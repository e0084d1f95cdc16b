// Stand-in for the game's Registry, written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Values by id, and the item tags read from data. */
public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Map<class_2960, Set<class_2960>> tags = new HashMap<>();

    public static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    /**
     * A second value under the same id replaces the first here; the game refuses a duplicate key.
     */
    private void add(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public void setTag(class_2960 tag, Set<class_2960> members) {
        tags.put(tag, Set.copyOf(members));
    }

    public boolean isIn(class_6862<T> tag, T value) {
        return tags.getOrDefault(tag.id(), Set.of()).contains(method_10221(value));
    }
}
