package com.mibetra.fs.pluginapi.crm;

/**
 * The kind of CRM record a discussion session is about; the plug-in only passes it on.
 */
public enum CrmDiscussType {
}
