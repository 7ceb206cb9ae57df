/*
 * Plain mutable bean with public Name and Size fields; Size is a long.
 */
package com.mibetra.fs.pluginapi.file.beans;

/**
 * Name and size of a local file.
 */
public class FileInfo {

    public String Name;

    public long Size;
}
