/*
 * Callback with one method that receives an untyped argument, so each implementer must cast it to
 * the type it expects.
 */
package com.sybefen.plugin.fsmail.interfaces;

public interface IAction {

    void execute(Object obj);

}
