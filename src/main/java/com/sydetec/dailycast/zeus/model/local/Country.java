/*
 * Plain holder for a country's name, code, continent and filename.
 */
package com.sydetec.dailycast.zeus.model.local;

public class Country {
    public String name;
    public String code;
    public String continent;
    public String filename;

}
