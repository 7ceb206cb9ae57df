/*
 * Built only through the two factories, it keeps three texts and joins them in toString for the
 * session's log line.
 */
package com.sybefen.stat_engine.statuscode;

/**
 * The failure a session ended with: a kind or an error code, with a code text and a message.
 */
public class ErrorType {

    private final String mType;
    private final String mCode;
    private final String mMessage;

    private ErrorType(String type, String code, String message) {
        mType = type;
        mCode = code;
        mMessage = message;
    }

    public static ErrorType newInstance(int errorCode, String message) {
        // An int code takes the fixed kind "code": newInstance(404, "x") prints "code/404: x".
        return new ErrorType("code", String.valueOf(errorCode), message);
    }

    public static ErrorType newInstance(ErrTypeEnum type, String code, String message) {
        // The kind is the enum constant's name, so Biz_Error with "E1" and "m" prints
        // "Biz_Error/E1: m", and a null kind throws NullPointerException.
        return new ErrorType(type.name(), code, message);
    }

    @Override
    public String toString() {
        // A null code or message is printed as the word "null".
        return mType + "/" + mCode + ": " + mMessage;
    }
}
