/*
 * Runs an update or delete statement for one entity or many. A subclass supplies the SQL through
 * createQuery and fills parameters in bind. Each handle method acquires a statement, binds and
 * executes it per entity, and releases it in finally even when execution throws.
 */
package app.handlers;

import sqlite.Statement;

public abstract class BindingQuery<T> extends LoadingDialog {
  public BindingQuery(androidx.room.f_2 database) {
    super(database);
  }

  public abstract void bind(Statement statement, T entity);

  public final int handle(T entity) {
    Statement stmt = acquire();
    try {
      bind(stmt, entity);
      // The result is the number of rows changed for this one entity.
      int result = stmt.executeUpdateDelete();
      return result;
    } finally {
      release(stmt);
    }
  }

  /**
   * One statement is rebound and reused for every entity, and the returned total is the sum of
   * rows changed. An empty iterable returns 0.
   */
  public final int handleMultiple(Iterable<? extends T> entities) {
    Statement stmt = acquire();
    try {
      int total = 0;
      for (T entity : entities) {
        bind(stmt, entity);
        total += stmt.executeUpdateDelete();
      }
      return total;
    } finally {
      release(stmt);
    }
  }

  public final int handleMultiple(T[] entities) {
    Statement stmt = acquire();
    try {
      int total = 0;
      for (T entity : entities) {
        bind(stmt, entity);
        total += stmt.executeUpdateDelete();
      }
      return total;
    } finally {
      release(stmt);
    }
  }

  @Override
  public abstract String createQuery();
}
