/*
 * Data holder for a batch lookup; as a LinkedHashMap, fsUserIds keeps its entries in the order
 * they are put in.
 */
package com.mibetra.fs.js.beans;

import com.mibetra.fs.NoProguard;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * GetBatchFsUserIds: the identifiers by open user id, and the ids that failed.
 */
public class GetBatchFsUserIdsResult {
    @NoProguard
    public LinkedHashMap<String, String> fsUserIds;
    @NoProguard
    public List<String> failList;
}
