/*
 * Data holder for a batch lookup; as a LinkedHashMap, openUserIds keeps its entries in the order
 * they are put in.
 */
package com.mibetra.fs.js.beans;

import com.mibetra.fs.NoProguard;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * GetBatchOpenUserIds: the open user ids by identifier, and the identifiers that failed.
 */
public class GetBatchOpenUserIdsResult {
    @NoProguard
    public LinkedHashMap<String, String> openUserIds;
    @NoProguard
    public List<String> failList;
}
