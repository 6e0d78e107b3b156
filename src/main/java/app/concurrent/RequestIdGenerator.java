package app.concurrent;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestIdGenerator {

    private static final int MAX_REQUEST_ID = 0x00FFFFFF;
    public static final AtomicInteger counter = new AtomicInteger(1);

    // Returns the current id and advances the counter, wrapping back to 1 past the maximum.
    public static int nextId() {

        int current;

        do {

            current = counter.get();
            // At 16777215 this returns 16777215 and stores 1, so ids stay in 1..16777215.
            int next = current + 1;

            if (next > MAX_REQUEST_ID) {
                next = 1;
            }

            // Retry when another thread moved the counter, so concurrent callers each get a
            // distinct id.
            if (counter.compareAndSet(current, next)) {
                return current;
            }

        } while (true);
    }
}
