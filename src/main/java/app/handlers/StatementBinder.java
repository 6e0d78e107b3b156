/*
 * Adapts the BindableProgram calls either to an Android SQLiteProgram or to a List of bind values,
 * depending on mode. The constructor shown sets mode 1 and wraps an SQLiteProgram, so each bind
 * call and close forward to it. In mode 0, values go into the list through bindValue and close
 * does nothing.
 */
package app.handlers;

import android.database.sqlite.SQLiteProgram;

import java.util.List;

import sqlite.BindableProgram;

public class StatementBinder implements BindableProgram {

    /**
     * 0 stores values in a List; any other value forwards to an SQLiteProgram.
     */
    public final int mode;

    // A List of bind values in mode 0, an SQLiteProgram otherwise.
    public Object statement;

    /**
     * The binder does not own the list; it takes the program, and close() will close it.
     */
    public StatementBinder(SQLiteProgram sqLiteProgram) {
        mode = 1;
        statement = sqLiteProgram;
    }

    @Override
    public void bindDouble(int index, double value) {
        switch (mode) {
            case 0:
                bindValue(index, value);
                break;
            default:
                ((SQLiteProgram) statement).bindDouble(index, value);
                break;

        }
    }

    @Override
    public void bindLong(int index, long value) {
        switch (mode) {
            case 0:
                bindValue(index, value);
                break;
            default:
                ((SQLiteProgram) statement).bindLong(index, value);
                break;
        }
    }

    /**
     * Maps the 1-based SQL index to a 0-based list slot, padding with nulls first: binding index 3
     * on an empty list adds nulls at slots 0 to 2, then sets slot 2, so slots 0 and 1 stay null.
     */
    public void bindValue(int index, Object value) {
        final int prev = index - 1;

        if (prev >= ((List)statement).size()) {
            final int current = ((List)statement).size();
            for (int i = current; i <= prev; i++) {
                ((List)statement).add(null);
            }
        }

        ((List)statement).set(prev, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        switch (mode) {
            case 0:
                bindValue(index, value);
                break;
            default:
                ((SQLiteProgram) statement).bindBlob(index, value);
                break;
        }
    }

    /**
     * Only the SQLiteProgram is closed; in mode 0 there is nothing to release.
     */
    @Override
    public void close() {
        switch (mode) {
            case 0:
                break;
            default:
                ((SQLiteProgram) statement).close();
                break;
        }
    }

    @Override
    public void bindString(int index, String value) {
        switch (mode) {
            case 0:
                bindValue(index, value);
                break;
            default:
                ((SQLiteProgram) statement).bindString(index, value);
                break;
        }
    }

    @Override
    public void bindNull(int index) {
        switch (mode) {
            case 0:
                // In list mode, null is stored as an explicit element, so the list still grows to
                // cover this index.
                bindValue(index, null);
                break;
            default:
                ((SQLiteProgram) statement).bindNull(index);
                break;
        }
    }
}
