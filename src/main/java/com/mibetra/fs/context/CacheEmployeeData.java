/*
 * Wraps the host's list of colleague entities for UserContext.
 */
package com.mibetra.fs.context;

import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;

import java.util.List;

/**
 * The host's cache of the enterprise's colleagues.
 */
public class CacheEmployeeData {

    private final List<AEmpSimpleEntity> mEmployeeCache;

    public CacheEmployeeData(List<AEmpSimpleEntity> employeeCache) {
        // The list is held by reference, not copied.
        mEmployeeCache = employeeCache;
    }

    public List<AEmpSimpleEntity> getEmployeeCache() {
        return mEmployeeCache;
    }
}
