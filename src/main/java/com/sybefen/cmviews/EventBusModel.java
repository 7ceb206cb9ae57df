/*
 * Carries an int event type and a long value through an event bus; the one-argument constructor
 * leaves the value at 0.
 */
package com.sybefen.cmviews;

/**
 * 结合EventBus使用的消息传递类
 */
public class EventBusModel  {

    private int mType;
    private long mValue;

    public EventBusModel(int type) {

        mType = type;
    }

    public EventBusModel(int type, long l) {

        mType = type;
        mValue = l;
    }

    public int getEventType() {

        return mType;
    }

    public long getEventValue() {

        return mValue;
    }


}
