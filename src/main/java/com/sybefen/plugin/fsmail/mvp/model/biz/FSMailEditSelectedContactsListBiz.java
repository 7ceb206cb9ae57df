/*
 * Empty implementation of an equally empty interface, with no behaviour.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

public class FSMailEditSelectedContactsListBiz implements IFSMailEditSelectedContactsListBiz {
}
