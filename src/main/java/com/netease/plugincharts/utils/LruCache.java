package com.netease.plugincharts.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Size-bounded map ordered by access. containsKey takes the read lock; get, which reorders entries,
 * takes the write lock like put and clear.
 */
public class LruCache<K,V> {
    private LinkedHashMap<K,V> map;
    private int capacity = 12;
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    public LruCache(int capacity) {
        this.capacity = capacity;
        // Sized so that capacity entries never trigger a rehash: capacity 8 gives ceil(10.67) + 1
        // = 12.
        int initialCapacity = (int) Math.ceil(this.capacity / 0.75f) + 1;
        // The true argument selects access order, so get moves an entry to the tail and the head
        // is the least recently used.
        map = new LinkedHashMap<K, V>(initialCapacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Called after each put; once size exceeds capacity, the eldest entry is removed,
                // keeping size at most capacity.
                return size() > LruCache.this.capacity;
            }
        };
    }

    public V get(String key){
        // The write lock: an access-ordered get moves the entry to the tail.
        lock.writeLock().lock();
        // If map.get throws, the unlock below is skipped and the lock is held for good.
        V value = map.get(key);
        lock.writeLock().unlock();
        return value;
    }

    public boolean containsKey(String key){
        lock.readLock().lock();
        boolean contains = map.containsKey(key);
        lock.readLock().unlock();
        return contains;
    }

    public void put(K key,V value){
        lock.writeLock().lock();
        this.map.put(key, value);
        lock.writeLock().unlock();

    }

    public void clear(){
        lock.writeLock().lock();
        this.map.clear();
        lock.writeLock().unlock();
    }

}
