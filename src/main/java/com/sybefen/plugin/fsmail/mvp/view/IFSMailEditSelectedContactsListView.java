/*
 * View contract for editing selected contacts; it declares no methods.
 */
package com.sybefen.plugin.fsmail.mvp.view;

public interface IFSMailEditSelectedContactsListView {
}
