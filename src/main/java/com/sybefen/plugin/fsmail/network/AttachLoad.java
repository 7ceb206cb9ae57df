/*
 * Holds a static debug logger tagged with its class's simple name.
 */
package com.sybefen.plugin.fsmail.network;

import com.sybefen.fxlog.DebugEvent;

public class AttachLoad {
    private static final DebugEvent LOG = new DebugEvent(AttachLoad.class.getSimpleName());
}
