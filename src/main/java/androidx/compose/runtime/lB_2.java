package androidx.compose.runtime;

/**
 * Typed wrappers over Composer.changed, one per primitive, so each value reaches the matching
 * overload without boxing.
 */
public abstract class lB_2 {

    static {
        // Touches Composer.Companion when this class loads; the value is not kept.
        Composer.Companion companion = Composer.Companion;
    }

    /**
     * No-op hook; calling it has no effect.
     */
    public static void UdtKB() { }

    public static void Uibfu() { }

    public static void fyLpJ() { }

    /**
     * Reports changed int values.
     */
    public static boolean Tszq(Composer composer, int value) {
        // The composer records the value, so calling twice with the same value affects what later
        // calls report.
        return composer.changed(value);
    }

    /**
     * Reports changed boolean values.
     */
    public static boolean V(Composer composer, boolean value) {
        return composer.changed(value);
    }

    /**
     * Reports changed float values.
     */
    public static boolean xO(Composer composer, float value) {
        return composer.changed(value);
    }

    /**
     * Reports changed char values.
     */
    public static boolean lB(Composer composer, char value) {
        return composer.changed(value);
    }

    /**
     * Reports changed long values.
     */
    public static boolean U(Composer composer, long value) {
        return composer.changed(value);
    }

    /**
     * Reports changed double values.
     */
    public static boolean BXX(Composer composer, double value) {
        return composer.changed(value);
    }

    /**
     * Reports changed byte values.
     */
    public static boolean A(Composer composer, byte value) {
        return composer.changed(value);
    }

    /**
     * Reports changed short values.
     */
    public static boolean jjw(Composer composer, short value) {
        return composer.changed(value);
    }

    /**
     * No-op hook; calling it has no effect.
     */
    public static void g() { }

    public static void rheX() { }

    public static void vM() { }

    public static void zg() { }

    public static void zu() { }
}
