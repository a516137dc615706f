/*
 * Version check result: update and force flags as ints, an install URL and description, a download
 * type and a package name, with accessors that only read and write the public fields. The same
 * update fields appear in EquipmentResponse.AppUpYM, which lacks pkgName.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

public class CheckVersionResponse extends BaseResponse {

    /**
     * isupdate : 1
     * isforce : 0
     * installdesc : 有惊喜
     * downType : 0
     * pkgName : com.zalvabex.chaosu
     */

    public int isupdate;
    public int isforce;
    /**
     * Absent from the sample block above; stays null unless set.
     */
    public String installurl;
    public String installdesc;
    /**
     * The explicit 0 matches Java's default for int, so an unset value reads as 0 either way.
     */
    public int downType = 0;
    public String pkgName;

    public int getDownType() {
        return downType;
    }

    public String getInstalldesc() {
        return installdesc;
    }

    public String getInstallurl() {
        return installurl;
    }

    public int getIsforce() {
        return isforce;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public void setInstalldesc(String installdesc) {
        this.installdesc = installdesc;
    }

    public void setInstallurl(String installurl) {
        this.installurl = installurl;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
