/*
 * Guards a timed user-experience stats session: startSession creates and starts it, then the
 * caller hands it to reportErrorCode or reportErrorType for a failure, or to endSession. Each
 * method catches and prints any exception instead of throwing, and the later ones ignore a null
 * session.
 */
package com.sybefen.plugin.fsmail.business;

import android.text.TextUtils;

import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;
import com.sybefen.stat_engine.statuscode.ErrorType;

/**
 * Description: 用户体验相关代码的帮助类
 */

public class FSMailUEStateHelper {

    public static UeEventSession startSession(String eventName) {
        UeEventSession session = StatEvent.ueEventSession(eventName);

        // If the session came back null, the NullPointerException here is caught and null is
        // returned, which the other methods accept.
        try {
            // 计时
            session.startTick();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return session;
    }


    public static void reportErrorCode(UeEventSession session, int errorCode, String message) {
        if (session == null) {
            return;
        }
        try {
            boolean unableResolveHost = false;
            if (!TextUtils.isEmpty(message) && message.indexOf("Unable to resolve host") >= 0) {
                unableResolveHost = true;
            }

            // Example: code -7 with message "Unable to resolve host x" ends the session without an
            // error; code -7 with any other message, or a null one, is recorded through errorTick.
            if (errorCode == -7 && unableResolveHost == true) {
                // 如果是无网络连接,就不统计了
                endSession(session);
            } else {
                session.errorTick(ErrorType.newInstance(errorCode, message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportErrorType(UeEventSession session, ErrTypeEnum errTypeEnum, String str, String str2) {
        if (session == null) {
            return;
        }
        try {
            session.errorTick(ErrorType.newInstance(errTypeEnum, str, str2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endSession(UeEventSession session) {
        if (session == null) {
            return;
        }
        try {
            session.endTick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
