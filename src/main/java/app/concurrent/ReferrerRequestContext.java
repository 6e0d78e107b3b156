/*
 * Empty type passed to ReferrerClearCallback's constructor, which does not read it.
 */
package app.concurrent;

public class ReferrerRequestContext {
}
