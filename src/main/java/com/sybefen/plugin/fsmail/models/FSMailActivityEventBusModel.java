/*
 * Defines the action ids this module sends as event models and passes each id, optionally with a
 * long value, to the base class.
 */
package com.sybefen.plugin.fsmail.models;

import com.sybefen.cmviews.EventBusModel;

public class FSMailActivityEventBusModel extends EventBusModel {

    /**
     * The ids run from 1001 to 1006; a new id must not reuse any of these values.
     */
    public static final int FINISH = 1001;
    public static final int REMOVE_EMAIL_ITEM = 1002;
    public static final int UPDATE_EMAIL_SEND_FAILED_NUM = 1003;
    public static final int REFRESH_OUTBOX = 1004;
    public static final int REFRESH_MAIL_FOLDER = 1005;
    //更新回复状态
    public static final int UPDATE_EMAIL_REPLY_STATE = 1006;



    public FSMailActivityEventBusModel(int actionID) {
        super(actionID);
    }

    /**
     * Takes a long value alongside the action id and hands both to the base constructor.
     */
    public FSMailActivityEventBusModel(int actionID, long params) {
        super(actionID, params);
    }

}
