/*
 * Logging sink with a debug and an error level, each taking a category and a message.
 */
package com.sydetec.dailycast.module.base.util;

public interface Logger {

    void debug(String category, String message);

    void error(String category, String message);

}
