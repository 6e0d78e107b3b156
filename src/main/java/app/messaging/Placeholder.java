/*
 * Declares an empty public class with no fields, methods or declared constructors.
 */
package app.messaging;

public class Placeholder {
}
