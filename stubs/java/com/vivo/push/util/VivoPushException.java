/* Stand-in for the vivo Push SDK's failure (com.vivo.push, not served). */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
