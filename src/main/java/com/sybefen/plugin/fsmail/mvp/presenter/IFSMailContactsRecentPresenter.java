/*
 * Presenter contract for the recent contacts list; it declares no methods.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

public interface IFSMailContactsRecentPresenter {
}
