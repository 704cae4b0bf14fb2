/*
 * Snapshots one installed package from a PackageInfo into plain fields at construction, then
 * answers questions about it. Version, install times, flags, mount state and enabled state are
 * read once in the constructor and never refreshed. Icon, label and signatures are fetched lazily
 * from the PackageManager on first request and then cached. Icon and signatures sit behind weak
 * references, so the system may drop them and a later call reloads them, while the label is kept
 * strongly. When the package has vanished, the icon falls back to the shared default icon from
 * AppInfoManager, and label or signatures may come back null.
 */
package com.sydetec.dailycast.zeus.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public class AppInfo implements Serializable {

    String pkgName;

    // 其他 Apk 可以与此 Apk 分享 uid 的 UID
    String sharedUserId;

    int versionCode;

    String versionName;

    /**
     * True when the APK file at the package's source directory existed at load time.
     */
    boolean mounted;

    long installTime;

    long updateTime;

    private static final int STATE_UNKNOWN = 0;

    private static final int STATE_ENABLED = 1;

    private static final int STATE_DISABLED = -1;

    /**
     * Starts unknown; loadAppInfo always replaces it with enabled or disabled.
     */
    private int mState = STATE_UNKNOWN;

    private int mFlags;

    private WeakReference<Signature[]> mSignaturesHolder;

    private WeakReference<Drawable> mIcon;

    private String mLabel;

    private Context mCxt;

    public AppInfo(Context cxt, PackageInfo pi) {
        mCxt = cxt;
        loadAppInfo(pi);
    }

    private void loadAppInfo(PackageInfo pi) {
        pkgName = pi.packageName;
        // An empty shared user id is stored as null, so callers only need to test for null.
        sharedUserId = !TextUtils.isEmpty(pi.sharedUserId) ? pi.sharedUserId : null;

        ApplicationInfo ai = pi.applicationInfo;

        versionName = pi.versionName;
        versionCode = pi.versionCode;

        String sourceDir = ai.sourceDir;

        mounted = new File(sourceDir).exists();
        installTime = pi.firstInstallTime;
        updateTime = pi.lastUpdateTime;
        mFlags = ai.flags;

        // Starts at 0, the value of COMPONENT_ENABLED_STATE_DEFAULT, so if the lookup below
        // throws, the package is treated as enabled.
        int enableSetting = 0;

        try {
            enableSetting = mCxt.getPackageManager().getApplicationEnabledSetting(pkgName);
        } catch (Exception e) {
            // Ignore--
        }
        // 只有在这两种情况下 defaultApp 才是 enable 的
        mState = (enableSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || enableSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                ? STATE_ENABLED
                : STATE_DISABLED;
    }

    public String getVersionName() {
        return versionName;
    }

    public Context getmCxt() {
        return mCxt;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSharedUserId() {
        return sharedUserId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isMounted() {
        return mounted;
    }

    public long getInstallTime() {

        return installTime;
    }

    public long getUpdateTime() {

        return updateTime;
    }

    public boolean isEnabled() {
        return mState == STATE_ENABLED;
    }

    public boolean isSystemApp() {

        // FLAG_SYSTEM has the bit value 1, so comparing the masked flags against 1 tests that bit.
        return (mFlags & ApplicationInfo.FLAG_SYSTEM) == 1;
    }

    public boolean isUpdatedSystemApp() {

        return (mFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    }

    public Drawable getAppIcon() {
        Drawable appIcon = null;
        // mIcon is null before the first load; a cleared reference also yields null and triggers a
        // reload.
        if (mIcon != null) {
            appIcon = mIcon.get();
        }

        if (appIcon == null) {
            PackageManager pm = mCxt.getPackageManager();

            try {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                appIcon = pi.applicationInfo.loadIcon(pm);
                mIcon = new WeakReference<>(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                // The fallback icon is not cached, so each later call retries the lookup.
                appIcon = AppInfoManager.getInstance(mCxt).getDefaultIcon();
            }
        }

        return appIcon;
    }

    public String getLabel() {
        if (mLabel == null) {

            PackageManager pm = mCxt.getPackageManager();

            try {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                mLabel = pi.applicationInfo.loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // mLabel stays null here, so the next call tries again.
                e.printStackTrace();
            }
        }

        return mLabel;
    }

    public Signature[] getSignatures(Context context) {
        Signature[] signatures = null;

        if (mSignaturesHolder != null) {
            signatures = mSignaturesHolder.get();
            if (signatures != null) {
                return signatures;
            }
        }

        try {
            // 参数flags为常量GET_SIGNATURES，表示获取签名
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            signatures = pi.signatures;
            // A null or empty result is not cached, so the next call queries again.
            if (signatures != null && signatures.length > 0) {
                mSignaturesHolder = new WeakReference<>(signatures);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return signatures;
    }
}
