/*
 * Holds a map whose values sit behind soft references, so the garbage collector may clear them
 * when memory runs short. Each value is wrapped together with its key and registered with one
 * reference queue. Every get, put, remove and entrySet first drains that queue and drops the keys
 * whose values were cleared.
 */
package oracle.javatools.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Map implementations.
 */
public final class Maps {
  /**
   * A map whose values the garbage collector may clear; a cleared
   * value reads as absent.
   */
  public static class CacheMap<K, V> extends AbstractMap<K, V> {
    /** Values held by soft references. */
    public static final int SOFT = 1;

    private final Map<K, Value<K, V>> map = new HashMap<K, Value<K, V>>();
    private final ReferenceQueue<V> queue = new ReferenceQueue<V>();

    /** @param type the kind of reference that holds the values; SOFT is the one kind */
    public CacheMap(int type) {
    }

    public V get(Object key) {
      purge();
      Value<K, V> value = map.get(key);
      return value == null ? null : value.get();
    }

    public V put(K key, V value) {
      purge();
      // The old value comes back only if it is still reachable; a cleared one reads as null, the
      // same as no mapping.
      Value<K, V> old = map.put(key, new Value<K, V>(key, value, queue));
      return old == null ? null : old.get();
    }

    public V remove(Object key) {
      purge();
      Value<K, V> old = map.remove(key);
      return old == null ? null : old.get();
    }

    public Set<Map.Entry<K, V>> entrySet() {
      purge();
      // The live pairs are copied into a new set, so edits to that set do not reach the map, and
      // the size inherited from AbstractMap counts only live values.
      Set<Map.Entry<K, V>> entries = new HashSet<Map.Entry<K, V>>();
      for (Map.Entry<K, Value<K, V>> entry : map.entrySet()) {
        V value = entry.getValue().get();
        if (value != null) {
          entries.add(new AbstractMap.SimpleEntry<K, V>(entry.getKey(), value));
        }
      }
      return entries;
    }

    private void purge() {
      Reference<? extends V> ref;
      while ((ref = queue.poll()) != null) {
        Value<K, V> value = (Value<K, V>) ref;
        // The identity check keeps a newer Value that was put for the same key after this one was
        // cleared.
        if (map.get(value.key) == value) {
          map.remove(value.key);
        }
      }
    }

    private static final class Value<K, V> extends SoftReference<V> {
      final K key;

      Value(K key, V value, ReferenceQueue<V> queue) {
        super(value, queue);
        this.key = key;
      }
    }
  }
}
