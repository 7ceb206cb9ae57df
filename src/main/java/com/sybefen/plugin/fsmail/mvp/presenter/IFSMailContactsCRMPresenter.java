/*
 * Presenter contract for the CRM contacts list; it declares no methods.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

public interface IFSMailContactsCRMPresenter {
}
