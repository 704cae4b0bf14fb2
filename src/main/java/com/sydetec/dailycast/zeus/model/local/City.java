/*
 * Plain holder pairing a city code with its name.
 */
package com.sydetec.dailycast.zeus.model.local;

public class City {
    public String code;
    public String name;
}
