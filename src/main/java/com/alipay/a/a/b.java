/*
 * Converts collections both ways. Any Collection becomes an ArrayList of its elements passed
 * through f.l. An org.json.alipay.a becomes a new collection of the declared type, filled by
 * passing each element to e.a with that type's first type argument.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * @Description 将Collection转为Json
 */
public final class b implements i, j {

	@Override
	public final boolean a(Class<?> clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

	@Override
	public final Object a(Object object) {
		// The result is always an ArrayList, so a set comes back as a list in its own iteration
		// order.
		List<Object> list = new ArrayList<Object>();
		Iterable<?> datas = (Iterable<?>) object;
		for (Object obj : datas) {
			list.add(f.l(obj));
		}
		return list;
	}

	@Override
	public final Object a(Object object, Type type) {
		if (object.getClass().equals(org.json.alipay.a.class)) {

			Class<?> clazz = com.alipay.a.b.a.a(type);

			org.json.alipay.a arrayValue = (org.json.alipay.a) object;

			Collection<Object> value = a(clazz, type);

			if (type instanceof ParameterizedType) {

				// Only the first type argument is used; List<Item> gives Item for every element.
				Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];

				int size = arrayValue.a();
				for (int i = 0; i < size; i++) {
					Object obj = arrayValue.a(i);
					Object data = e.a(obj, elementType);
					value.add(data);
				}
			} else {
				throw new IllegalArgumentException("Does not support the implement for generics.");
			}
			return value;
		}
		return null;
	}

	private static Collection<Object> a(Class<?> clazz, Type type) {
		Collection<Object> ret = null;
		// The tests ask whether the declared type can hold each concrete class, so their order
		// decides the pick. AbstractCollection comes first because it is a superclass of HashSet
		// and would otherwise get one. Collection or Set gives a HashSet, SortedSet a TreeSet, and
		// List an ArrayList.
		if (clazz == AbstractCollection.class) {
			ret = new ArrayList<Object>();
		} else if (clazz.isAssignableFrom(HashSet.class)) {
			ret = new HashSet<Object>();
		} else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
			ret = new LinkedHashSet<Object>();
		} else if (clazz.isAssignableFrom(TreeSet.class)) {
			ret = new TreeSet<Object>();
		} else if (clazz.isAssignableFrom(ArrayList.class)) {
			ret = new ArrayList<Object>();
		} else if (clazz.isAssignableFrom(EnumSet.class)) {
			Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
			ret = EnumSet.noneOf((Class) itemType);
		} else {
			// Any other type needs a reachable no-argument constructor. An interface such as Queue
			// passes none of the tests above, fails here, and becomes an IllegalArgumentException.
			try {
				ret = (Collection<Object>) clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("create instane error, class " + clazz.getName());
			}
		}
		return ret;
	}
}
