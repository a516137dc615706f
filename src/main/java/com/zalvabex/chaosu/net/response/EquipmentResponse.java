/*
 * Device registration response carrying a generated device id, a register time, domain and URL
 * strings, display flags for privacy and protocol prompts, agreement texts or links, and a nested
 * app update block. The Gson SerializedName annotation maps the JSON key appUp onto the appUpYM
 * field, while the accessors are named getAppUp and setAppUp; the other fields carry no
 * annotation. Flags are ints whose 0 and 1 meanings sit in their comments; nothing here checks
 * that range.
 */
package com.zalvabex.chaosu.net.response;

import com.google.gson.annotations.SerializedName;
import com.zalvabex.chaosu.net.BaseResponse;

public class EquipmentResponse extends BaseResponse {
    public String equipmentid;             // 生成设备id
    /**
     * Held as a long; this class fixes no unit for it and does no conversion.
     */
    public long registerTime;              // 客户端注册时间
    /**
     * Without this annotation Gson would look for a key named appUpYM, and the nested block would
     * stay null for a payload that uses appUp.
     */
    @SerializedName("appUp")
    public AppUpYM appUpYM;                // APK应用市场更新
    public String acsHost;                 // 广告域名
    public String appBusDomain;            // 应用


    public int showPermissions;           // 0不展示隐私 1展示隐私
    public String userPic;
    /**
     * protocolUrl, userAgreement and serviceAgreementUrl are kept as separate strings; no accessor
     * falls back from one to another when one is null.
     */
    public String protocolUrl;
    /**
     * Plain string with no comment; stored and returned exactly as set.
     */
    public String ps ;
    public int showProtocol;              //0不展示，1展示
    public String userAgreement; //服务协议
    public String userOffProtocol; //隐私政策

    public int showRedChat;   //(0不展示,1展示)

    public String serviceAgreementUrl; //服务协议
    /**
     * Int flag with no comment or range check; it defaults to 0 when unset.
     */
    public int isAudit;

    /**
     * Separate from appBusDomain above; nothing here derives one from the other.
     */
    public String appBusUrl;        // 新域名

    public String getAppBusUrl() {
        return appBusUrl;
    }

    public void setAppBusUrl(String appBusUrl) {
        this.appBusUrl = appBusUrl;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public void setServiceAgreementUrl(String serviceAgreementUrl) {
        this.serviceAgreementUrl = serviceAgreementUrl;
    }

    public int getShowRedChat() {
        return showRedChat;
    }

    public void setShowRedChat(int showRedChat) {
        this.showRedChat = showRedChat;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getUserOffProtocol() {
        return userOffProtocol;
    }

    public void setUserOffProtocol(String userOffProtocol) {
        this.userOffProtocol = userOffProtocol;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public int getShowProtocol() {
        return showProtocol;
    }

    public void setShowProtocol(int showProtocol) {
        this.showProtocol = showProtocol;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getShowPermissions() {
        return showPermissions;
    }

    public void setShowPermissions(int showPermissions) {
        this.showPermissions = showPermissions;
    }

    public String getAcsHost() {
        return acsHost;
    }

    public void setAcsHost(String acsHost) {
        this.acsHost = acsHost;
    }

    public String getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(String equipmentid) {
        this.equipmentid = equipmentid;
    }

    /**
     * Returns the appUpYM field; the accessor name follows the JSON key rather than the field
     * name.
     */
    public AppUpYM getAppUp() {
        return appUpYM;
    }

    public void setAppUp(AppUpYM appUpYM) {
        this.appUpYM = appUpYM;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getAppBusDomain() {
        return appBusDomain;
    }

    public void setAppBusDomain(String appBusDomain) {
        this.appBusDomain = appBusDomain;
    }

    /**
     * Nested update block with the same fields as CheckVersionResponse except pkgName. downType
     * has no explicit initializer here, so it defaults to 0.
     */
    public static class AppUpYM {
        /**
         * isupdate : 1
         * isforce : 0
         * installdesc : 有惊喜
         * downType : 0
         */

        public int isupdate;
        public int isforce;
        /**
         * Not in the sample block; stays null unless set.
         */
        public String installurl;
        public String installdesc;
        public int downType;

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
    }
}
