package org.apache.commons.text.similarity;

import java.util.Objects;

public class DamerauLevenshteinDistance implements EditDistance<Integer> {

    public DamerauLevenshteinDistance() {
        this(null);
    }

    private static int clampDistance(int distance, int upperBound) {
        return distance > upperBound ? -1 : distance;
    }


    private static <E> int limitedCompare(SimilarityInput<E> left, SimilarityInput<E> right, int threshold) {
        if (left == null || right == null) {
            unnamed.c.o("Left/right inputs must not be null");
            return 0;
        }

        int leftLen  = left.length();
        int rightLen = right.length();

        // Trivial edge cases
        if (leftLen == 0)  return clampDistance(rightLen, threshold);
        if (rightLen == 0) return clampDistance(leftLen, threshold);

        // Ensure `shorter` is always the shorter (or equal-length) string.
        SimilarityInput<E> longer;
        SimilarityInput<E> shorter;
        int shorterLen;

        if (rightLen > leftLen) {
            // right is longer
            longer   = right;
            shorter  = left;
            shorterLen = leftLen;   // cache before we swap
            leftLen  = rightLen;   // leftLen now = length of longer string
        } else {
            // left is longer (or equal)
            longer     = left;
            shorter    = right;
            shorterLen = rightLen;
            // leftLen stays as left.length()
        }

        // The minimum possible distance is (longer.length - shorter.length);
        if (leftLen - shorterLen > threshold) return -1;

        // Working arrays (length = shorter.length + 1)
        int arrayLen = shorterLen + 1;
        int[] current       = new int[arrayLen];
        int[] previous      = new int[arrayLen];
        int[] twoAgo        = new int[arrayLen];   // row computed two steps ago

        // Initialize first row [0, 1, 2, 3, ...]
        for (int i = 0; i <= shorterLen; i++) {
            previous[i] = i;
        }

        for (int row = 1; row <= leftLen; row++) {
            current[0] = row;
            int localDistanceMin = Integer.MAX_VALUE;

            for (int col = 1; col <= shorterLen; col++) {

                // Substitution cost
                int cost = Objects.equals(longer.at(row - 1), shorter.at(col - 1)) ? 0 : 1;

                // Base Levenshtein: del, ins, sub
                current[col] = Math.min(
                        Math.min(previous[col] + 1, current[col - 1] + 1),
                        previous[col - 1] + cost
                );

                // Transposition (Damerau extension)
                if (row > 1 && col > 1
                        && Objects.equals(longer.at(row - 1), shorter.at(col - 2))
                        && Objects.equals(longer.at(row - 2), shorter.at(col - 1))) {
                    current[col] = Math.min(current[col], twoAgo[col - 2] + cost);
                }

                localDistanceMin = Math.min(current[col], localDistanceMin);
            }

            // Early exit: whole row already exceeds threshold
            if (localDistanceMin > threshold) {
                return -1;
            }

            // Rotate buffers
            int[] tmp = twoAgo;       // old two-rows-ago → recycled as new current
            twoAgo    = previous;    // old previous      → becomes new two-rows-ago
            previous  = current;     // old current       → becomes new previous
            current   = tmp;         // recycled buffer   → new current
        }

        // After the loop, `previous` holds the last computed row
        return clampDistance(previous[shorterLen], threshold);
    }


    /**
     * Unbounded compare mirrors the structure of the internal limited compare
     * method, but without any threshold-based early exit.
     */
    private static <E> int unlimitedCompare(SimilarityInput<E> left, SimilarityInput<E> right) {
        if (left == null || right == null) {
            unnamed.c.o("Left/right inputs must not be null");
            return 0;
        }

        int leftLen  = left.length();
        int rightLen = right.length();

        if (leftLen == 0)  return rightLen;
        if (rightLen == 0) return leftLen;

        SimilarityInput<E> longer;
        SimilarityInput<E> shorter;
        int shorterLen;

        if (rightLen > leftLen) {
            longer     = right;
            shorter    = left;
            shorterLen = leftLen;
            leftLen    = rightLen;
        } else {
            longer     = left;
            shorter    = right;
            shorterLen = rightLen;
        }

        int arrayLen  = shorterLen + 1;
        int[] current     = new int[arrayLen];
        int[] previous    = new int[arrayLen];
        int[] twoAgo      = new int[arrayLen];

        for (int i = 0; i <= shorterLen; i++) {
            previous[i] = i;
        }

        for (int row = 1; row <= leftLen; row++) {
            current[0] = row;

            for (int col = 1; col <= shorterLen; col++) {

                int cost = Objects.equals(longer.at(row - 1), shorter.at(col - 1)) ? 0 : 1;

                current[col] = Math.min(
                        Math.min(previous[col] + 1, current[col - 1] + 1),
                        previous[col - 1] + cost
                );

                // Transposition (Damerau extension)
                if (row > 1 && col > 1
                        && Objects.equals(longer.at(row - 1), shorter.at(col - 2))
                        && Objects.equals(longer.at(row - 2), shorter.at(col - 1))) {
                    current[col] = Math.min(current[col], twoAgo[col - 2] + cost);
                }
            }

            // Rotate: previous→twoAgo, current→previous, old twoAgo reused as current
            int[] tmp = twoAgo;
            twoAgo    = previous;
            previous  = current;
            current   = tmp;
        }

        return previous[shorterLen];
    }

    private final Integer threshold;

    public DamerauLevenshteinDistance(final Integer threshold) {
        if (threshold != null && threshold.intValue() < 0) {
            unnamed.c.o("Threshold must not be negative");
        }
        this.threshold = threshold;
    }

    public <E> Integer apply(SimilarityInput<E> left, SimilarityInput<E> right) {
        return threshold != null ? limitedCompare(left, right, threshold)
                : unlimitedCompare(left, right);
    }

    public Integer getThreshold() {
        return threshold;
    }

    @Override
    public Integer apply(CharSequence left, CharSequence right) {
        return apply(new SimilarityCharacterInput(left), new SimilarityCharacterInput(right));
    }

}
