package app.handlers;

import sqlite.OpenHelper;

/**
 * Gives access to an OpenHelper, chosen by each implementer.
 */
public interface StatementProvider {
    OpenHelper getStatementProvider();
}
