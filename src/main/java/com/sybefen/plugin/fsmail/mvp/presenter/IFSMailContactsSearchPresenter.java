/*
 * Presenter contract for contact search; it declares no methods.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

public interface IFSMailContactsSearchPresenter {
}
