/*
 * Holds a video id and a source; it implements Serializable itself instead of extending IModel.
 */
package com.sydetec.dailycast.zeus.model;

import java.io.Serializable;

public class FacebookVideoResult implements Serializable {
    public String id;
    public String source;
}
