/*
 * Plain holder for manually entered account and server settings; the two SSL flags are stored as
 * ints, not booleans.
 */
package com.sybefen.plugin.fsmail.models;

public class EmailManualBindModel {
    public String account;
    public String password;
    public int emailType;
    public String receiveHost;
    public int receivePort;
    public int isReceiveSsl;
    public String sendHost;
    public int sendPort;
    public int isSendSsl;
}
