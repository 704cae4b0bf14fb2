/*
 * Wraps a Campaign object from the ad SDK inside an IModel.
 */
package com.sydetec.dailycast.zeus.model;

import com.mobvista.msdk.out.Campaign;

public class MobvistaAd extends IModel {
    public Campaign campaign;
}
