/*
 * Converts plain objects by reflection both ways: an object becomes a map of its instance fields,
 * and an org.json.alipay.b fills a new instance's fields. Both walks start at the object's own
 * class and climb each superclass, stopping before Object. Any throwable leaves through rethrow$.
 */
package com.alipay.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class g implements i, j {

	@Override
	public final boolean a(Class<?> clazz) {
		// Every class is accepted, which makes this the fallback handler in f.
		return true;
	}

	@Override
	public final Object a(Object object) {
		try {
			// TreeMap sorts keys by field name, so fields declared z then a come out as a then z.
			Map<String, Object> map = new TreeMap<String, Object>();
			Class<?> clazz = object.getClass();
			Field[] fields = clazz.getDeclaredFields();
			while (!clazz.equals(Object.class)) {
				if (fields != null && fields.length > 0) {
					for (Field field : fields) {
						Object value = null;
						// Skips static fields and this$0, the field an inner class uses to reach
						// its enclosing instance.
						if (object != null && field != null && !"this$0".equals(field.getName())
								&& !Modifier.isStatic(field.getModifiers())) {
							boolean accessible = field.isAccessible();
							field.setAccessible(true);
							Object fieldValue = field.get(object);
							if (fieldValue != null) {
								field.setAccessible(accessible);
								value = f.l(fieldValue);
							}
						}
						// Null fields are left out of the map instead of being stored as null.
						if (value != null)
							map.put(field.getName(), value);
					}
				}
				// Because superclass fields are read later, a superclass field with the same name
				// replaces the subclass value in the map.
				clazz = clazz.getSuperclass();
				fields = clazz.getDeclaredFields();
			}
			return map;
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	@Override
	public final Object a(Object object, Type type) {
		try {
			if (object.getClass().equals(org.json.alipay.b.class)) {
				org.json.alipay.b jsonObject = (org.json.alipay.b) object;
				Object bean = null;
				// The type must be a Class, and newInstance needs a reachable no-argument
				// constructor.
				Class<?> t = (Class<?>) type;
				bean = t.newInstance();
				while (!t.equals(Object.class)) {
					Field[] fields = t.getDeclaredFields();
					if (fields != null && fields.length > 0) {
						for (Field field : fields) {
							String key = field.getName();
							Type t1 = field.getGenericType();
							// Only non-static fields for which jsonObject.b(name) is true are set,
							// and the others keep their constructor values. e.a receives the full
							// generic type, such as List<Item>.
							if (jsonObject.b(key) && !Modifier.isStatic(field.getModifiers())) {
								field.setAccessible(true);
								field.set(bean, e.a(jsonObject.a(key), t1));
							}
						}
					}
					t = t.getSuperclass();
				}
				return bean;
			}
			return null;
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	/**
	 * Rethrows any throwable, checked or not, without wrapping it.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// T is erased, so the cast is never checked. Callers write throw rethrow$(...) so that
		// Java treats the path as ended.
		throw (T) thrown;
	}
}
