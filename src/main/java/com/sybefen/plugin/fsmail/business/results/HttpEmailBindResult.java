/*
 * Defines HttpEmailBindResult as a class with no members, so its instances carry no data.
 */
package com.sybefen.plugin.fsmail.business.results;

public class HttpEmailBindResult {
}
