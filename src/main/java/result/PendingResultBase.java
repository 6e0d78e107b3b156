/*
 * Abstract subclass of PendingResult that adds no members.
 */
package result;

public abstract class PendingResultBase<R extends Result> extends PendingResult<R> {}
