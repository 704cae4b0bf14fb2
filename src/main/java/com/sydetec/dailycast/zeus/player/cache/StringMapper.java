/*
 * Single-method mapping from a URL or id string to another string.
 */
package com.sydetec.dailycast.zeus.player.cache;

public interface StringMapper {

    String map(String urlOrId);
}
