/* Stand-in for the vivo Push SDK's action listener (com.vivo.push, not served); state 0 = done. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
