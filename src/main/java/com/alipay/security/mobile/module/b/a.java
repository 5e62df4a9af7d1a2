/*
 * Returns the app's own version name from the package manager, or "0.0.0" when the lookup throws;
 * also holds one eagerly created instance, returned by dU.
 */
package com.alipay.security.mobile.module.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class a {

	private static a pv = new a();

	private a() {
	}

	/**
	 * 获取versionName，获取失败时返回"0.0.0"
	 */
	public static String a(Context context) {
		String version = "0.0.0";
		try {

			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 16);
			// A null versionName replaces the fallback, so null can be returned.
			version = packInfo.versionName;
		} catch (Exception e) {

		}

		return version;
	}

	public static a dU() {
		return pv;
	}

}
