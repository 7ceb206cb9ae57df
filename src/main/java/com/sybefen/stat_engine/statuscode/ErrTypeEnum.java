/*
 * ErrorType logs a constant's name(), so renaming one changes the logged text.
 */
package com.sybefen.stat_engine.statuscode;

/**
 * Kinds of failure a session can end with.
 */
public enum ErrTypeEnum {
    Biz_Error
}
