/*
 * Presenter contract for editing the selected contacts list; it declares no methods.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

public interface IFSMailEditSelectedContactsListPresenter {
}
