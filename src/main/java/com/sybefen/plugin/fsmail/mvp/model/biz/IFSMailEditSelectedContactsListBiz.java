/*
 * Empty contract with no methods.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

public interface IFSMailEditSelectedContactsListBiz {
}
