/*
 * Single-method callback interface whose only method, complete(), takes no arguments.
 */
package app.gesture2;

public interface CompletionCallback {

    void complete();
}
