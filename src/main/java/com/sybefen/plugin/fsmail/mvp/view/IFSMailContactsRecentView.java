/*
 * View contract for the recent list, with a single refresh callback.
 */
package com.sybefen.plugin.fsmail.mvp.view;

public interface IFSMailContactsRecentView {
    void refreshList();
}
