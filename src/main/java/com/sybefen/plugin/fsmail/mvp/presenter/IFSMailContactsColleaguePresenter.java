/*
 * Presenter contract for the colleague contacts list; it declares no methods.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

public interface IFSMailContactsColleaguePresenter {
}
