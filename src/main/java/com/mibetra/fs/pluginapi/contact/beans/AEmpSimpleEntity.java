/*
 * Serializable colleague record: an integer employee id, a name and the spelling used for search.
 */
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;

/**
 * A colleague in the host's employee cache.
 */
public class AEmpSimpleEntity implements Serializable {

    public int employeeID;

    public String name;

    /** The name spelt in latin letters, for search. */
    public String nameSpell;
}
