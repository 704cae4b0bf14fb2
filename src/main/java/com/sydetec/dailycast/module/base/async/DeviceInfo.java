/*
 * Static checks on Build fields: case-sensitive substring tests on brand and model, and an SDK
 * level split at 21. A null or empty brand or model yields false.
 */
package com.sydetec.dailycast.module.base.async;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

	public static boolean isLgeBrand() {
		return (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.contains("lge"));
	}
	
	public static boolean isLgeH815T() {
		return (isLgeBrand()
				&& !TextUtils.isEmpty(Build.MODEL)
				&& Build.MODEL.contains("LG-H815T"));
	}
	
	public static boolean isLollipopOrLater() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    public static boolean isPreLollipop() {
        return (Build.VERSION.SDK_INT < 21);
    }

    public static boolean isHuaweiBrand() {
        // Only these two spellings match, so an all-capitals brand string does not.
        return (!TextUtils.isEmpty(Build.BRAND)
                && (Build.BRAND.contains("Huawei") || Build.BRAND.contains("huawei")));
    }
}
