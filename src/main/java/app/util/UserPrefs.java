package app.util;

import com.zalvabex.chaosu.app.MyApplication;

import common.util.SpUtil;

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
        String old = SpUtil.get(MyApplication.getInstance(), "sp_app_business_domain", "");
        return old.replace("http://", "");
    }
    public static String getBusinessDomain() {
        return SpUtil.get(MyApplication.getInstance(), "sp_app_business_domain", "");
    }

    /**
     * 获取是否微信绑定
     *
     * @return
     */
    public static int getBindWxState() {
        return SpUtil.get(MyApplication.getInstance(), "SP_USER_BIND_WX", 0);
    }
    /**
     * 获取token
     *
     * @return
     */
    public static String getUserToken() {
        // These keys must match the spellings LoginInfoSaver writes. Every string getter here
        // returns "" when nothing is saved.
        return SpUtil.get(MyApplication.getInstance(), "SP_USER_TOKEN", "");
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public static String getUserId() {
        return SpUtil.get(MyApplication.getInstance(), "SP_USER_ID", "");
    }

    /**
     * 用户邀请码
     *
     * @return
     */
    public static String getUserCode() {
        return SpUtil.get(MyApplication.getInstance(), "SP_USER_CODE", "");
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public static String getUserPic() {
        return SpUtil.get(MyApplication.getInstance(), "SP_USER_PIC", "");
    }

    /**
     * 用户昵称
     *
     * @return
     */
    public static String getUserName() {
        return SpUtil.get(MyApplication.getInstance(), "SP_USER_NAME", "");
    }

    /**
     * 绑定的手机号
     *
     * @return
     */
    public static String getBindPhone() {
        return SpUtil.get(MyApplication.getInstance(), "SP_USER_BIND_PHONE", "");
    }

    public static String getShumengId() {
        return SpUtil.get(MyApplication.getInstance(), "SP_SHUMENG_ID", "");
    }

    /**
     * 注册时间
     *
     * @return
     */
    public static long getRegisterTime() {
        // With nothing saved, the current time is returned, so an unset value looks like a
        // registration made just now.
        return SpUtil.get(MyApplication.getInstance(), "SP_REGISTERTIME", System.currentTimeMillis());
    }

    /**
     * 获取设备Id
     *
     * @return
     */
    public static String getEquipmentId() {
        return SpUtil.get(MyApplication.getInstance(), "SP_EQUIPMENTID", "");
    }

    /**
     * 获取OAID
     *
     * @return
     */
    public static String getMsaOaid() {
        return SpUtil.get(MyApplication.getInstance(), "SP_MSA_OAID", "");
    }

}
