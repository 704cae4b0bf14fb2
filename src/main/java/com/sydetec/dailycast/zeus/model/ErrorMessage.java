/*
 * An error report that holds a type, a message and a platform as plain strings.
 */
package com.sydetec.dailycast.zeus.model;

public class ErrorMessage extends IModel {
    public String type;
    public String message;
    public String platform;
}
