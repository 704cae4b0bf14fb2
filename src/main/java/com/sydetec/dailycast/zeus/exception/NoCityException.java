/*
 * Checked exception that carries only a message, so callers must declare or catch it.
 */
package com.sydetec.dailycast.zeus.exception;

public class NoCityException extends Exception {

    public NoCityException(String message) {
        super(message);
    }
}
