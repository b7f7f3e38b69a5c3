package androidx.compose.runtime;

/**
 * Snapshot merge helper that never merges.
 */
public abstract class xO_2 {

    /**
     * Always returns null.
     *
     * @param policy The SnapshotMutationPolicy instance.
     * @param previous The previous record.
     * @param current The current record.
     * @param proposed The proposed record.
     * @return null.
     */
    public static Object A(
            SnapshotMutationPolicy policy,
            Object previous,
            Object current,
            Object proposed)
    {
        // Null is returned for every input, so callers get no merged value.
        return null;
    }

    /**
     * Same as {@link #A}.
     */
    public static Object lB(
            SnapshotMutationPolicy policy,
            Object previous,
            Object current,
            Object proposed)
    {
        // Delegation keeps both names returning the same result.
        return A(policy, previous, current, proposed);
    }
}
