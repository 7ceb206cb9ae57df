/*
 * Declares an empty class with no fields or methods.
 */
package com.sybefen.plugin.fsmail.business;

public class FSMailFromHelper {

}
