/*
 * Presenter contract for the bottom contacts bar; it declares no methods.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

public interface IFSMailContactsBottomPresenter {
}
