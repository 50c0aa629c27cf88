/*
 * Callback for something that can be told to skip.
 */
package app.proxy;

public interface Skippable {
    void skip();
}
