package app.numbers;

/**
 * Marks the sticker collections panel that the conversation fragments hold on to.
 */
public interface CollectionsBase {
}
