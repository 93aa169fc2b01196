/*
 * A SugarRecord row that stores an app's label, package name, install date and icon, all as
 * strings. Rows are written with save and read back through SugarRecord's finders.
 */
package com.zenrodor.gameacceleratorpro.model;

import com.orm.SugarRecord;

/**
 * An installed app that SugarRecord stores and that has not been picked for boosting yet.
 */
public class AllApps extends SugarRecord {
    /**
     * Queries filter on these field names, as the tests' "packagename = ?" does.
     */
    String name;
    String packagename;
    /**
     * Holds text such as "03-15-2020", with the month first, as the splash scan stores it.
     */
    String firstinstalldate;
    String image;

    /**
     * SugarRecord needs a no-argument constructor to build instances when it loads rows.
     */
    public AllApps() {
    }

    public AllApps(String name, String packagename, String firstinstalldate, String image) {
        this.name = name;
        this.packagename = packagename;
        this.firstinstalldate = firstinstalldate;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getFirstinstalldate() {
        return firstinstalldate;
    }

    public String getImage() {
        return image;
    }
}
