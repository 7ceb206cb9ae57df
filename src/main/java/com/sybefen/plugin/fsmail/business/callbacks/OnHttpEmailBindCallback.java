/*
 * Declares no methods, so an implementation needs no code and serves only as the type.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

public interface OnHttpEmailBindCallback {
}
