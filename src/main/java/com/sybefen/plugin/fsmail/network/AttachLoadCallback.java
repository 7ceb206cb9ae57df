/*
 * Abstract class that declares no members.
 */
package com.sybefen.plugin.fsmail.network;

public abstract class AttachLoadCallback {
}
