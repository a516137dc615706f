/*
 * Reads user and app values from preferences through PrefsHelper, and each getter supplies the
 * default returned when its key was never saved. The token, name, picture, code and id keys match
 * those written by LoginInfoSaver.saveLoginInfo.
 */
package app.util;

import com.zalvabex.chaosu.app.MyApplication;


/**
 * 获取用户信息接口
 * 
 */

public class UserPrefs {

    /**
     * 获取域名不带http
     *
     * @return
     */
    public static String getBusinessDomainNoHttp() {
        String old = PrefsHelper.get(MyApplication.getInstance(), "sp_app_business_domain", "");
        return old.replace("http://", "");
    }
    public static String getBusinessDomain() {
        return PrefsHelper.get(MyApplication.getInstance(), "sp_app_business_domain", "");
    }

    /**
     * 获取是否微信绑定
     *
     * @return
     */
    public static int getBindWxState() {
        // Returns 0 when the binding flag was never stored.
        return PrefsHelper.get(MyApplication.getInstance(), "SP_USER_BIND_WX", 0);
    }
    /**
     * 获取token
     *
     * @return
     */
    public static String getUserToken() {
        // Stays empty until saveLoginInfo has stored a token, so "" is the logged-out value.
        return PrefsHelper.get(MyApplication.getInstance(), "SP_USER_TOKEN", "");
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public static String getUserId() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_USER_ID", "");
    }

    /**
     * 用户邀请码
     *
     * @return
     */
    public static String getUserCode() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_USER_CODE", "");
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public static String getUserPic() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_USER_PIC", "");
    }

    /**
     * 用户昵称
     *
     * @return
     */
    public static String getUserName() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_USER_NAME", "");
    }

    /**
     * 绑定的手机号
     *
     * @return
     */
    public static String getBindPhone() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_USER_BIND_PHONE", "");
    }

    public static String getShumengId() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_SHUMENG_ID", "");
    }

    /**
     * 注册时间
     *
     * @return
     */
    public static long getRegisterTime() {
        // With no stored value the default is the time of this call, so an unsaved registration
        // time changes on every call.
        return PrefsHelper.get(MyApplication.getInstance(), "SP_REGISTERTIME", System.currentTimeMillis());
    }

    /**
     * 获取设备Id
     *
     * @return
     */
    public static String getEquipmentId() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_EQUIPMENTID", "");
    }

    /**
     * 获取OAID
     *
     * @return
     */
    public static String getMsaOaid() {
        return PrefsHelper.get(MyApplication.getInstance(), "SP_MSA_OAID", "");
    }

}
