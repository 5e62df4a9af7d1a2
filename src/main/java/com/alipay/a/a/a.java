/*
 * Converts arrays both ways: an array becomes a list of its elements passed through f.l, and an
 * org.json.alipay.a becomes a typed Java array.
 */
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class a implements i, j {

	@Override
	public final boolean a(Class<?> clazz) {
		return clazz.isArray();
	}

	@Override
	public final Object a(Object object) {
		// Array.getLength and Array.get also accept primitive arrays and box each element before
		// f.l sees it.
		int length = Array.getLength(object);
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < length; i++) {
			list.add(f.l(Array.get(object, i)));
		}
		return list;
	}

	@Override
	public final Object a(Object object, Type type) {
		if (object.getClass().equals(org.json.alipay.a.class)) {
			org.json.alipay.a array = (org.json.alipay.a) object;
			Class<?> classType = null;
			if (type instanceof GenericArrayType) {
				throw new IllegalArgumentException("Does not support generic array!");
			} else {
				classType = (Class<?>) type;
			}
            Class<?> componentType = classType.getComponentType();
            int arrayCount = array.a();
            // The array takes the class's component type and the source's count, so String[].class
            // with three entries gives a String[3], each slot set from e.a.
            Object resArray = Array.newInstance(componentType, arrayCount);
            for (int i = 0; i < arrayCount; i++) {
                Object object2Cast = array.a(i);
                Object arrayElement = e.a(object2Cast, componentType);
                Array.set(resArray, i, arrayElement);
            }
			return resArray;
		}
		return null;
	}
}
