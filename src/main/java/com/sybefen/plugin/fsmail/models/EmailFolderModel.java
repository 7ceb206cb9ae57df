/*
 * Plain holder for one mail folder's id, name, numeric type and star-folder flag.
 */
package com.sybefen.plugin.fsmail.models;

public class EmailFolderModel {
    public long id;
    public String name;
    public int type;
    public boolean is_star_folder;//是否是星标文件夹
}
