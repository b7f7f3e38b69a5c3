/*
 * Keeps map entries in an ArrayList in insertion order and finds keys by linear scan, which suits
 * small maps where order matters. put updates an existing entry in place or appends a new one.
 * Every other map operation inherited from AbstractMap works through the entrySet view, which
 * iterates and clears that same list. Null keys and values are allowed.
 */
package com.common.common.utils;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Keep
public class ArrayMap<K,V> extends AbstractMap<K,V> implements Cloneable, Serializable {
	private static final long serialVersionUID = 4638018125560214478L;

	private ArrayList<Entry> list;
	private Set<Entry> entries = null;
	public ArrayMap() {
		list = new ArrayList<Entry>();
	}

	public ArrayMap(int initSize) {
		list = new ArrayList<Entry>(initSize);
	}

	@SuppressWarnings("unchecked")
	public ArrayMap(Map<? extends K, ? extends V> map) {
		list = new ArrayList<Entry>();
		putAll(map);
	}

	/**
	 * Returns the old value when a key is replaced and null when one is appended; put("a",1) then
	 * put("a",2) returns 1 and the size stays 1. Null keys are matched with == because equals
	 * cannot be called on null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public V put(K key, V value) {
		int size = list.size();
		int i = 0;
		V result = null;
		Entry entry = null;
		if(key == null) {
			for (; i < size; ++i) {
				entry = list.get(i);
				if (entry.getKey() == null) {
					break;
				}
			}
		}else {
			for (; i < size; ++i) {
				entry = list.get(i);
				if (key.equals(entry.getKey())) {
					break;
				}
			}
		}
		if (i < size) {
			result = (V) entry.getValue();
			entry.setValue(value);
		} else {
			list.add(new Entry(key, value));
		}

		return result;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public Set entrySet() {
		if (entries== null){
			// The view is built once and shares the list, so removals through its iterator change
			// the map itself.
			entries = new AbstractSet<Entry>() {
				@Override
				public void clear() {
					list.clear();
				}

				@Override
				public Iterator<Entry> iterator() {
					return list.iterator();
				}

				@Override
				public int size() {
					return list.size();
				}
			};
		}
		return entries;
	}

	/**
	 * Copies through putAll, so the entries are new but keys and values are shared with this map.
	 */
	public Object clone(){
		return new ArrayMap<K, V>(this);
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		// The cached view is an anonymous set that is not serializable, so it is cleared while
		// default serialization runs and restored afterwards, even if writing fails.
		Set<Entry> es = entries;
		try {
			entries = null;
			s.defaultWriteObject();
		} finally {
			entries = es;
		}

	}

	private void readObject(ObjectInputStream s) throws IOException,
	ClassNotFoundException {
		entries = null;
		s.defaultReadObject();
	}

	static class Entry implements Map.Entry<Object,Object>,java.io.Serializable {
		private static final long serialVersionUID = -5102537653979829284L;

		protected Object key;
		protected Object value;
		public Entry(Object k, Object v) {
			key = k;
			value = v;
		}
		@Override
		public boolean equals(Object object) {
			if (!(object instanceof Map.Entry)) {
				return false;
			}

			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
			return ((key == null) ? entry.getKey() == null : key.equals(entry
					.getKey()))
					&& ((value == null) ? entry.getValue() == null : value
							.equals(entry.getValue()));
		}
		@Override
		public Object getKey() {
			return key;
		}
		@Override
		public Object getValue() {
			return value;
		}
		@Override
		public int hashCode() {
			// Combines key and value hashes by XOR, the rule Map.Entry defines, so entries compare
			// consistently with other map implementations.
			int keyHash = (key == null) ? 0 : key.hashCode();
			int valueHash = (value == null) ? 0 : value.hashCode();
			return keyHash ^ valueHash;
		}
		@Override
		public Object setValue(Object object) {
			Object prevValue = value;
			value = object;
			return prevValue;
		}

		@Override
		public String toString() {
			return key + "=" + value;
		}
	}
}
