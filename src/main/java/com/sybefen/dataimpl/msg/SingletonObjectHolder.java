/*
 * Keeps one shared list of registered objects that callers query by class. All three operations
 * lock the same instance, and findObjects copies the matches into a new list, so a caller can
 * iterate the result while others add or remove.
 */
package com.sybefen.dataimpl.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide registry of listener objects, looked up by type.
 */
public class SingletonObjectHolder {

    private static final SingletonObjectHolder sInstance = new SingletonObjectHolder();

    private final List<Object> mObjects = new ArrayList<Object>();

    public static SingletonObjectHolder getInstance() {
        return sInstance;
    }

    public synchronized void addObject(Object obj) {
        // Duplicates by equals are ignored, so an object registered twice needs only one removal.
        if (!mObjects.contains(obj)) {
            mObjects.add(obj);
        }
    }

    public synchronized void removeObject(Object obj) {
        mObjects.remove(obj);
    }

    /** The registered objects that are instances of type, oldest first. */
    public synchronized List findObjects(Class type) {
        List<Object> found = new ArrayList<Object>();
        for (Object obj : mObjects) {
            if (type.isInstance(obj)) {
                found.add(obj);
            }
        }
        return found;
    }
}
