/*
 * Creates a separate, unstarted timing session for an event id on every call.
 */
package com.sybefen.stat_engine.events;

import com.sybefen.stat_engine.events.session.UeEventSession;

/**
 * Entry to the user-experience statistics.
 */
public class StatEvent {

    public static UeEventSession ueEventSession(String eventId) {
        return new UeEventSession(eventId);
    }
}
