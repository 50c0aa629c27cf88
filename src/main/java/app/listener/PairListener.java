/*
 * Callback that receives two strings together in a single accept call.
 */
package app.listener;

public interface PairListener {
    void accept(String first, String second);
}
