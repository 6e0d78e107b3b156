/*
 * Records bind arguments in parallel arrays, each slot tagged with a type code, so bindTo can
 * later replay them onto any BindableProgram. obtain hands out a pooled or new statement sized for
 * the argument count; the caller binds values and then calls recycle to return it. Every access to
 * the shared pool is synchronized on the pool map.
 */
package app.handlers;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.BindableProgram;
import sqlite.BindableQuery;

/**
 * This uses a pool of Statements. To get a Statement, the pool is searched for the
 * one with the smallest capacity which is just big enough to hold the specified number of arguments.
 */
public class PooledStatement implements BindableQuery, BindableProgram {

    /**
     * Keyed by capacity, so it holds at most one idle statement for each capacity.
     */
    public static final TreeMap<Integer, PooledStatement> pool = new TreeMap<>();

    public final int capacity;
    /**
     * Number of slots, 1 to argCount, that bindTo replays; it may be smaller than capacity.
     */
    public int argCount;
    public volatile String sql;
    public final int[] types;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;

    public static PooledStatement obtain(String sql, int argCount) {
        Map.Entry<Integer, PooledStatement> entry;
        PooledStatement statement;
        synchronized (pool) {
            // Picks the smallest capacity that is at least argCount: with capacities 2, 5 and 9
            // pooled, a request for 4 takes the one with capacity 5, and a request for 10 finds
            // none.
            entry = pool.ceilingEntry(argCount);

            if (entry != null) {
                // Removing the entry while the lock is held means two callers never receive the
                // same instance.
                pool.remove(entry.getKey());
                statement = entry.getValue();
                statement.sql = sql;
                statement.argCount = argCount;
                return statement;
            }
        }

        // A new statement gets capacity exactly argCount and is built outside the lock, because it
        // is not yet shared.
        statement = new PooledStatement(argCount);
        statement.sql = sql;
        statement.argCount = argCount;
        return statement;
    }

    public PooledStatement(int maxArgCount) {
        // Binding an index above capacity falls outside the arrays and throws
        // ArrayIndexOutOfBoundsException.
        capacity = maxArgCount;
        // index 0 is unused, and 1 to argCount contain the bind args
        final int arraySize = maxArgCount + 1;
        types = new int[arraySize];
        longs = new long[arraySize];
        doubles = new double[arraySize];
        strings = new String[arraySize];
        blobs = new byte[arraySize][];
    }

    @Override
    public void bindDouble(int i, double v) {
        types[i] = 3;
        doubles[i] = v;
    }

    @Override
    public void bindLong(int i, long v) {
        types[i] = 2;
        longs[i] = v;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindBlob(int i, byte[] v) {
        types[i] = 5;
        blobs[i] = v;
    }

    @Override
    public void close() {
        // no-op
    }

    @Override
    public void bindTo(BindableProgram statement) {
        // Indexes start at 1 to match SQL parameter numbering; a slot whose type is still 0
        // matches no case and is skipped.
        for (int i = 1; i <= argCount; i++) {
            // bind types: 1 null, 2 long, 3 double, 4 string, 5 blob
            switch (types[i]) {
                case 1:
                    statement.bindNull(i);
                    break;
                case 2:
                    statement.bindLong(i, longs[i]);
                    break;
                case 3:
                    statement.bindDouble(i, doubles[i]);
                    break;
                case 4:
                    statement.bindString(i, strings[i]);
                    break;
                case 5:
                    statement.bindBlob(i, blobs[i]);
                    break;
            }
        }
    }

    @Override
    public void bindString(int i, String v) {
        types[i] = 4;
        strings[i] = v;
    }

    public void recycle() {
        synchronized (pool) {
            // A pooled statement with the same capacity is replaced, so only the latest one of
            // that size is kept.
            pool.put(capacity, this);

            // Past 15 entries it trims down to 10 by dropping the largest capacities first: with
            // 16 entries, the 6 biggest are removed.
            if (pool.size() > 15) {
                int toRemove = pool.size() - 10;
                final Iterator<Integer> iterator = pool.descendingKeySet().iterator();
                while (toRemove-- > 0) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void bindNull(int i) {
        // Only the type code changes; any value left in the other arrays for this index is ignored
        // by bindTo.
        types[i] = 1;
    }
}
