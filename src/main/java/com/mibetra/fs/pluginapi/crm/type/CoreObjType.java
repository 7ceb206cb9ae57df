/*
 * CRM record types, each carrying an API name string; here every apiName equals the constant's own
 * name.
 */
package com.mibetra.fs.pluginapi.crm.type;

/**
 * The CRM record types the plug-in links a mail address to.
 */
public enum CoreObjType {
    Contact("Contact"),
    SalesClue("SalesClue"),
    Customer("Customer");

    public final String apiName;

    CoreObjType(String apiName) {
        this.apiName = apiName;
    }
}
