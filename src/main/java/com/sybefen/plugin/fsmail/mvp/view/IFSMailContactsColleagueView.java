/*
 * View contract for the colleague list, with a single refresh callback.
 */
package com.sybefen.plugin.fsmail.mvp.view;

public interface IFSMailContactsColleagueView {
    void refreshList();
}
