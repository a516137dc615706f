/*
 * Walks the directory given as the first argument, collects every .class file below it, and
 * rewrites each one in place through an ASM ClassRemapper. The remapper renames any internal class
 * name that starts with an old prefix in MAP. Each file is read, visited, written and overwritten
 * one after another, with no state shared between files except the fixed table.
 */
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Points the old support-library names in a library's classes at their androidx names (what Jetifier does in a
 *  Gradle build): refresh-layout-kernel is published against the support library. Usage: Jetify <classes dir>. */
public class Jetify {
    /**
     * Entries are tried in order and the first matching prefix wins, so specific entries must come
     * before broader ones: "android/support/v4/view/ViewPager$OnPageChangeListener" hits the
     * ViewPager row and becomes "androidx/viewpager/widget/ViewPager$OnPageChangeListener" before
     * the generic v4/view/ row is reached.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        return m[1] + name.substring(m[0].length());
                    }
                }
                // Names that match no prefix come back unchanged, and so do names that are already
                // mapped, so running the tool twice is harmless.
                return name;
            }
        };
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            // The whole list is collected before any rewriting, so the walk's stream is closed
            // before files are overwritten.
            files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : files) {
            ClassReader reader = new ClassReader(Files.readAllBytes(p));
            // Flag 0 means neither frames nor max stack and locals are recomputed; the existing
            // ones are kept, with their type names remapped.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(p, writer.toByteArray());
        }
    }
}
