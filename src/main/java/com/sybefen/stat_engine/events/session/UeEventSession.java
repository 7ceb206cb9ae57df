/*
 * Measures one action from startTick to endTick or errorTick and writes the outcome to the log,
 * with the event id on each line.
 */
package com.sybefen.stat_engine.events.session;

import android.os.SystemClock;
import android.util.Log;

import com.sybefen.stat_engine.statuscode.ErrorType;

/**
 * Times one user action and logs how it ended (through android.util.Log; nothing is sent).
 */
public class UeEventSession {

    private static final String TAG = "UeEvent";

    private final String mEventId;
    /**
     * Stays 0 until startTick runs, so an end or error logged first reports the whole time since
     * boot.
     */
    private long mStartTime;

    public UeEventSession(String eventId) {
        mEventId = eventId;
    }

    public void startTick() {
        // elapsedRealtime keeps counting through deep sleep and does not jump when the wall clock
        // is changed.
        mStartTime = SystemClock.elapsedRealtime();
        Log.i(TAG, mEventId + " start");
    }

    public void endTick() {
        Log.i(TAG, mEventId + " end, " + elapsed() + " ms");
    }

    public void errorTick(ErrorType errorType) {
        // The failure is printed through ErrorType.toString, as in "code/404: Not found".
        Log.w(TAG, mEventId + " error " + errorType + ", " + elapsed() + " ms");
    }

    private long elapsed() {
        return SystemClock.elapsedRealtime() - mStartTime;
    }
}
