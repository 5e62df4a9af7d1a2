/*
 * Dispatches conversion of any object to an ordered list of handlers, and a(Object) renders the
 * converted value as a JSON string. The list is static, filled once when the class loads, and read
 * by every call.
 */
package com.alipay.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class f {

	/**
	 * Order is priority: the first handler that accepts the class and returns non-null wins. g
	 * accepts every class and never returns null, so it must stay last, because any handler added
	 * after it is never reached.
	 */
	private static List<j> a_3 = new ArrayList<j>();

	static {
		a_3.add(new l());
		a_3.add(new d());
		a_3.add(new c());
		a_3.add(new h());
		a_3.add(new b());
		a_3.add(new a());
		a_3.add(new g());
	}

	public static Object l(Object object) {
		if (object != null) {
			for (j handler : a_3) {
				if (handler.a(object.getClass())) {
					Object res = handler.a(object);
					if (res != null) {
						return res;
					}
				}
			}
			throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
		}
		// A null input gives null rather than an exception.
		return null;
	}

	public static String a(Object object) {
		String json = null;
		if (object != null) {
			Object value = f.l(object);
			if (com.alipay.a.b.a.a(value.getClass())) {
				json = org.json.alipay.b.c(value.toString());
			} else if (Collection.class.isAssignableFrom(value.getClass())) {
				List<?> list = (List<?>) value;
				json = new org.json.alipay.a(list).toString();
			} else if (Map.class.isAssignableFrom(value.getClass())) {
				Map<String, ?> map = (Map<String, ?>) value;
				json = new org.json.alipay.b(map).toString();
			} else {
				throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
			}
		}
		return json;
	}
}
