/*
 * Restricts file names to a set of root directories. A Builder collects the roots, copied, with
 * null meaning none. apply resolves a name and lets it through when no roots are set or a root
 * matches its normalized absolute form.
 */
package org.apache.commons.text.lookup;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import unnamed.nn2;
import unnamed.on2;
import unnamed.ud2;
import unnamed.yl1;
import unnamed.yz3;

final class PathFence {

    public static final class Builder implements Supplier<PathFence> {

        private static final Path[] EMPTY = {};

        private Path[] roots = EMPTY;

        @Override
        public PathFence get() {
            return new PathFence(this);
        }

        public Builder setRoots(final Path... roots) {
            this.roots = roots != null ? roots.clone() : EMPTY;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private final List<Path> roots;

    private PathFence(final Builder builder) {
        roots = (List) ud2.k(ud2.A(builder.roots), new nn2()).collect(Collectors.toList());
    }

    public Path apply(final String name) {
        final Path path = Paths.get(name);
        if (roots.isEmpty()) {
            // No fence
            return path;
        }
        // Normalizing first means a name like a/../b is checked as b resolved to an absolute path,
        // while the caller still gets the unnormalized path back.
        final Path normalize = path.normalize().toAbsolutePath();
        final boolean allow = yz3.A(ud2.l(roots.stream(), new on2(normalize)).findFirst());
        if (allow) {
            // Allow
            return path;
        }
        // Deny
        yl1.m("[%s] -> [%s] not in the fence %s", new Object[]{name, normalize, roots});
        return null;
    }

}
