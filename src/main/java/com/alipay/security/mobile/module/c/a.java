/*
 * Stores and reads one string per key in a named cache. The write passes the value through c.a
 * with c.a() as the first argument and hands a one-entry map to e.a. The read fetches through e.c
 * and passes a non-empty result through c.b. Both lock on the class and swallow any throwable.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;

import com.alipay.security.mobile.module.a.a_2;
import com.alipay.security.mobile.module.a.a.c;

import java.util.HashMap;
import java.util.Map;

public class a {
	/**
	 * 
	 * @param context
	 *            应用运行环境
	 * @param cacheName
	 *            缓存的文件名
	 * @param key
	 *            缓存的键
	 */
	public static String a(Context context, String cacheName, String key) {
		synchronized (a.class) {
			String result = null;
			// A null context, or a cacheName or key rejected by a_2.a, returns null without
			// touching the cache.
			if (context != null && !a_2.a(cacheName) && !a_2.a(key)) {
				try {
					String encryptedValue = e.c(context,
							cacheName, key, "");

					if (!a_2.a(encryptedValue)) {
						result = c.b(
								c.a(), encryptedValue);
					}
				} catch (Throwable ignore) {
				}
			}
			// Null also results when the stored value is empty or any step throws.
			return result;
		}
	}

	/**
	 * @param context
	 *            应用运行环境
	 * @param cacheName
	 *            缓存的文件名
	 * @param key
	 *            缓存的键
	 * @param value
	 *            缓存的内容
	 */
	public static void a(Context context, String cacheName, String key, String value) {
		synchronized (a.class) {
			// Invalid arguments return silently and nothing is stored.
			if (!a_2.a(cacheName) && !a_2.a(key) && context != null) {
				try {
					String encryptedValue = c.a(
							c.a(), value);

					Map<String, String> map = new HashMap<String, String>();
					map.put(key, encryptedValue);
					e.a(context, cacheName, map);
				} catch (Throwable ignore) {
				}
			}
		}
	}
}
