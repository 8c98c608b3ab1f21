// Stand-in for Minecraft's ResourceManager (class_3300): lists assets/<namespace>/<folder>/... found on the class
// path, in class folders and jars alike.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {
    /** findResources */
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            // Scans the class path on every call rather than the loaded resource packs the game's
            // manager reads.
            Enumeration<URL> roots = getClass().getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    try (FileSystem fs = FileSystems.newFileSystem(URI.create(root.toString().replaceFirst("!.*", "")), Map.of())) {
                        list(fs.getPath("/assets"), startingPath, allowedPathPredicate, found);
                    }
                } else {
                    list(Paths.get(root.toURI()), startingPath, allowedPathPredicate, found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void list(Path assets, String folder, Predicate<class_2960> allowed, Map<class_2960, class_3298> found) throws IOException {
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        if (!Files.isRegularFile(file)) continue;
                        String path = namespace.relativize(file).toString().replace('\\', '/');
                        class_2960 id = class_2960.method_60655(namespace.getFileName().toString().replace("/", ""), path);
                        // A later root with the same id replaces the earlier entry, whereas the
                        // game chooses between packs by their order.
                        if (allowed.test(id)) found.put(id, new class_3298(file.toUri().toURL()));
                    }
                }
            }
        }
    }
}
