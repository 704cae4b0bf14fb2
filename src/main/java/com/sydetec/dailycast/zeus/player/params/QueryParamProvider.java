/*
 * Supplies query parameters as a single string.
 */
package com.sydetec.dailycast.zeus.player.params;

public interface QueryParamProvider {

    String getQueryParams();
}
