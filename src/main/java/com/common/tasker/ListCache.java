/*
 * Maps keys to lists in a raw HashMap and keeps a running element count. removeList deletes a
 * key's list and subtracts its size from the count; a missing or empty list leaves the count
 * unchanged.
 */
package com.common.tasker;

import java.util.HashMap;
import java.util.List;

public class ListCache{

    private HashMap map;

    private int count;

    public ListCache() {
        this.map = new HashMap();
        this.count = 0;
    }

    public boolean hasKey(Object key) {
        return this.map.containsKey(key);
    }

    public List removeList(Object taskName) {
        List list = (List)this.map.remove(taskName);
        if (list != null && !list.isEmpty())
            count -= list.size();
        return list;
    }

    public List getList(Object key) {
        return (List)this.map.get(key);
    }

    @Override
    public String toString() {
        return this.map.toString();
    }
}
