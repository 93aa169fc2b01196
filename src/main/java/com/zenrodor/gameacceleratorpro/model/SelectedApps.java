/*
 * Holds one app entry: name, package name, first-install date, an image string and an int
 * view-type code. SugarRecord lets it be stored as a database record, and Parcelable lets it be
 * passed between Android components. The parcel constructor and writeToParcel share one field
 * order, four strings followed by the int, and that order is what makes a round trip through a
 * Parcel work.
 */
package com.zenrodor.gameacceleratorpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class SelectedApps extends SugarRecord implements Parcelable {
    /**
     * Used by the Android framework to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<SelectedApps> CREATOR = new Creator<SelectedApps>() {
        @Override
        public SelectedApps createFromParcel(Parcel in) {
            return new SelectedApps(in);
        }

        @Override
        public SelectedApps[] newArray(int size) {
            return new SelectedApps[size];
        }
    };
    String name;
    String packagename;
    String firstinstalldate;
    String image;
    int viewtype;

    /**
     * Empty constructor for SugarRecord, which builds instances this way before filling their
     * fields when it loads rows.
     */
    public SelectedApps() {
    }

    public SelectedApps(String name, String packagename, String firstinstalldate, String image,int viewtype) {
        this.name = name;
        this.packagename = packagename;
        this.firstinstalldate = firstinstalldate;
        this.image = image;
        this.viewtype=viewtype;
    }

    /**
     * Must read in exactly the order writeToParcel writes; changing the order or a type on only
     * one side would shift every later field, for example putting the package name into name.
     */
    protected SelectedApps(Parcel in) {
        name = in.readString();
        packagename = in.readString();
        firstinstalldate = in.readString();
        image = in.readString();
        viewtype = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getFirstinstalldate() {
        return firstinstalldate;
    }

    public void setFirstinstalldate(String firstinstalldate) {
        this.firstinstalldate = firstinstalldate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }
    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packagename);
        dest.writeString(firstinstalldate);
        dest.writeString(image);
        dest.writeInt(viewtype);
    }
}
