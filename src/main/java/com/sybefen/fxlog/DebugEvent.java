/*
 * Wraps a channel name fixed at construction.
 */
package com.sybefen.fxlog;

/**
 * A named debug log channel.
 */
public class DebugEvent {

    private final String mName;

    public DebugEvent(String name) {
        mName = name;
    }
}
