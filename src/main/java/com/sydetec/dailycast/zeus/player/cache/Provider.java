/*
 * Single-method factory whose create supplies a value of type T on request.
 */
package com.sydetec.dailycast.zeus.player.cache;

public interface Provider<T> {

    T create();
}
