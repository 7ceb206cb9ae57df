/*
 * View contract for the CRM list, with a single refresh callback.
 */
package com.sybefen.plugin.fsmail.mvp.view;

//从presenter处获取到结果集之后更新视图以及相关数据
public interface IFSMailContactsCRMView {
    void refreshList();
}
