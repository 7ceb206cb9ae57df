/*
 * Plain holder for a temporary contact's id, name and spelling, with each member annotated.
 */
package com.sybefen.plugin.fsmail.models;

import com.mibetra.fs.NoProguard;

@NoProguard
public class FSTempContactsModel {
    @NoProguard
    public long id;

    @NoProguard
    public String name;

    @NoProguard
    public String spell;
}
