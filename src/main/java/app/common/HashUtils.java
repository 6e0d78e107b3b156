package app.common;

import java.util.concurrent.atomic.AtomicReference;

public class HashUtils {

    // MurmurHash3 mixing step for a single 32-bit block.
    public static int scrambleHash(int hash) {

        // Only the block mix is done: no seed, length or final avalanche step, so equal inputs
        // always give equal outputs.
        final int mixMultiplier = 0xcc9e2d51;
        final int finalMultiplier = 0x1b873593;
        int mixed = hash * mixMultiplier;

        mixed = Integer.rotateLeft(mixed, 15);
        mixed *= finalMultiplier;

        return mixed;
    }

    public static boolean equalsNullSafe(Object o1, Object o2) {

        if (o1 == o2) {
            return true;
        }

        // Both-null and same-instance cases returned above, so a null o1 here means o2 is
        // non-null.
        if (o1 == null) {
            return false;
        }

        return o1.equals(o2);
    }
    /**
     * Attempts to set a reference value to the specified candidate, but only if the
     * current value is {@code null}, retrying while the value stays {@code null}.
     *
     * @param ref The {@link AtomicReference} reference to be evaluated.
     * @param candidate The value to be assigned to the reference if the current value is
     *                  {@code null}.
     *
     * @return {@code true} if the current value was {@code null} and a new value was successfully
     *          assigned to the specified reference.
     */
    public static <T> boolean trySetOnce(AtomicReference<T> ref, T candidate) {

        while (true) {

            boolean result = ref.compareAndSet(null, candidate);

            if (result) {
                return true;
            }

            // The swap failed because a value was present; if it was cleared again meanwhile, try
            // again, otherwise another value won.
            if (ref.get() == null) {
                continue;
            }

            return false;
        }
    }
}
