// Stand-in for the game's ResourceManager, written for this project.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The files under {@code data/<namespace>/} of the data folders it was given. */
public interface class_3300 {
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowed);

    /** Over these {@code data} folders, later ones winning. */
    static class_3300 ofFolders(List<Path> dataFolders) {
        return (start, allowed) -> {
            Map<class_2960, class_3298> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
            for (Path data : dataFolders) {
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path dir = ns.resolve(start);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path f : (Iterable<Path>) files::iterator) {
                                if (!Files.isRegularFile(f)) continue;
                                class_2960 id = class_2960.method_60655(ns.getFileName().toString(),
                                        ns.relativize(f).toString().replace('\\', '/'));
                                if (allowed.test(id)) found.put(id, new class_3298(f));
                            }
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return found;
        };
    }

    /** Over every {@code data} folder on the classpath. */
    static class_3300 fromClasspath() {
        List<Path> folders = new ArrayList<>();
        try {
            for (URL url : Collections.list(class_3300.class.getClassLoader().getResources("data"))) {
                // Only folders reached by file URLs are read; data inside a jar is left out.
                if (url.getProtocol().equals("file")) folders.add(Path.of(url.toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return ofFolders(folders);
    }
}
