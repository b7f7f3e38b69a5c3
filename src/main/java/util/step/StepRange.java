/*
 * Finds the last term of an arithmetic progression from start toward end, in int and long forms.
 * It does this by subtracting end's offset from start, modulo the step size, from end. A zero step
 * throws, and an empty range returns end.
 */
package util.step;

public abstract class StepRange {
    /**
     * Gives (first - second) mod modulus in the range [0, modulus), working on reduced operands.
     * modulus must be positive.
     */
    private static final int positiveDistance(int first, int second, int modulus) {
        return floorMod(floorMod(first, modulus) - floorMod(second, modulus), modulus);
    }

    // Returns the last value reached when stepping from start towards end by step.
    public static final int adjustToStep(int start, int end, int step) {
        // Example: start 0, end 10, step 3 gives residues 10 mod 3 = 1 and 0 mod 3 = 0, so the
        // result is 10 - 1 = 9, matching 0, 3, 6, 9.
        if (step > 0) {
            return start < end ? end - positiveDistance(end, start, step) : end;
        }
        // Example: start 10, end 0, step -3 gives distance (10 - 0) mod 3 = 1, so the result is 0
        // + 1 = 1, matching 10, 7, 4, 1.
        if (step < 0) {
            return start > end ? end + positiveDistance(start, end, -step) : end;
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    /**
     * Java's % keeps the dividend's sign, so -2 % 3 is -2. Adding modulus lifts it to 1, which
     * gives a floor-style result.
     */
    private static final int floorMod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }

    private static final long floorModLong(long value, long modulus) {
        long remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }

    private static final long positiveDistanceLong(long first, long second, long modulus) {
        return floorModLong(floorModLong(first, modulus) - floorModLong(second, modulus), modulus);
    }

    // Returns the last value reached when stepping from start towards end by step.
    public static final long adjustToStepLong(long start, long end, long step) {
        if (step > 0) {
            return start < end ? end - positiveDistanceLong(end, start, step) : end;
        }
        if (step < 0) {
            return start > end ? end + positiveDistanceLong(start, end, -step) : end;
        }
        throw new IllegalArgumentException("Step is zero.");
    }
}
