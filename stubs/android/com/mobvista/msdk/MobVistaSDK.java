/*
 * Plain stand-in for the Mobvista SDK's MobVistaSDK (com.mobvista.msdk, not served). Preloading
 * does nothing: there is no ad network here.
 */
package com.mobvista.msdk;

import java.util.Map;

public class MobVistaSDK {
    public void preload(Map<String, Object> properties) {
    }
}
