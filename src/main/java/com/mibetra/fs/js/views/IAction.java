/*
 * A one-method callback that receives a single value of type T.
 */
package com.mibetra.fs.js.views;

/**
 * Receives a value the page hands back, such as its HTML.
 */
public interface IAction<T> {
    void action(T t);
}
