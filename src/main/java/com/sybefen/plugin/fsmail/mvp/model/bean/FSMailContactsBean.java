/*
 * Contact entry that can be passed between Android components as a Parcel. Seven fields travel
 * through writeToParcel and come back through the Parcel constructor, which CREATOR calls. The
 * selected flag and the avatar are not written, so a copy rebuilt from a Parcel starts unselected
 * and without an avatar.
 */
package com.sybefen.plugin.fsmail.mvp.model.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class FSMailContactsBean implements Parcelable {

    public int status;
    public String department;
    public String subtitle;

    /**
     * 联系人ID
     */
    public String id;

    /**
     * 联系人姓名
     */
    public String name;

    /**
     * 联系人邮箱
     */
    public String email;

    /**
     * 联系人类型
     */
    public int contactType;

    /**
     * 是否选中
     */
    public transient boolean selected;

    /**
     * Because it is skipped by writeToParcel, the avatar is null on every copy read back through
     * CREATOR.
     */
    public transient Bitmap avatar;

    public FSMailContactsBean() {
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them: id, name, email,
     * contactType, status, department, subtitle. Reordering either side shifts the values into the
     * wrong fields.
     */
    protected FSMailContactsBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        email = in.readString();
        contactType = in.readInt();
        status = in.readInt();
        department = in.readString();
        subtitle = in.readString();
    }

    /**
     * Returning 0 states that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeInt(contactType);
        dest.writeInt(status);
        dest.writeString(department);
        dest.writeString(subtitle);
    }

    public static final Creator<FSMailContactsBean> CREATOR = new Creator<FSMailContactsBean>() {
        @Override
        public FSMailContactsBean createFromParcel(Parcel in) {
            return new FSMailContactsBean(in);
        }

        @Override
        public FSMailContactsBean[] newArray(int size) {
            return new FSMailContactsBean[size];
        }
    };
}
