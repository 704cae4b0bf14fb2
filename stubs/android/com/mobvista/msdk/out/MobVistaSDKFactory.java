/*
 * Plain stand-in for the Mobvista SDK's MobVistaSDKFactory (com.mobvista.msdk.out, not served):
 * hands out the one stand-in MobVistaSDK.
 */
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {
    private static MobVistaSDK sdk;

    public static synchronized MobVistaSDK getMobVistaSDK() {
        if (sdk == null) {
            sdk = new MobVistaSDK();
        }
        return sdk;
    }
}
