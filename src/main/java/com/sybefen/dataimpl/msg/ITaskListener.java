/*
 * Untyped callbacks for a message task: a result or error as Object, plus progress counts.
 */
package com.sybefen.dataimpl.msg;

/**
 * Told how a task of the host's message service goes.
 */
public interface ITaskListener {

    void onSuccess(Object result);

    void onFailed(Object error);

    void onProgress(Object task, int current, int total);
}
