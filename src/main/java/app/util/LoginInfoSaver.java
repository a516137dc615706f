/*
 * Persists the fields of a token-login response to preferences through PrefsHelper and mirrors the
 * token into DeviceInfoStore's in-memory copy. The user keys written here are the same ones
 * UserPrefs reads back, so renaming a key on only one side makes the getters return their
 * defaults. The response must be non-null, because every field is read from it without a check.
 */
package app.util;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.net.response.TokenLoginResponse;
import com.zalvabex.chaosu.viewmodel.BottomTabVisible;

import app.core.DeviceInfoStore;

/**
 * 用户信息相关缓存工具
 * 
 */
public class LoginInfoSaver {

    /**
     * 保存登录信息
     *
     * @param response
     */
    public static void saveLoginInfo(TokenLoginResponse response) {
        // Each value is stored with the type the response getter returns; further down, the login
        // flag is stored as the int 1 while the registration flag is stored as a boolean.
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_USER_TOKEN",
                response.getToken()
        );
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_USER_NAME",
                response.getUsername()
        );
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_USER_PIC",
                response.getUserpic()
        );
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_USER_CODE",
                response.getUsercode()
        );
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_USER_ID",
                response.getUserid()
        );
        // 登陆状态
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_USER_IS_LOGIN",
                1
        );

        // 是否微信注册
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_IS_WX_LOGIN",
                response.getIs_wx_login() == 1
        );

        // 微信注册奖励
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_IN_WX_LOGIN_PROFIT",
                response.getIn_wx_login_profit()
        );
        PrefsHelper.put(
                MyApplication.getInstance(),
                "SP_IN_WX_LOGIN_MONEY",
                response.getIn_wx_login_money()
        );
        // Updates the in-memory token after the stored one, so both hold the same value once this
        // method returns.
        DeviceInfoStore.getInstance().setToken(response.getToken());
        saveBottomTabVisible(response.getIsBottomTabVisible());
    }

    /**
     * Converts each server flag to a boolean in which only 1 means shown, so 0, 2 or -1 all store
     * false. A null argument writes nothing and leaves the previously saved tab flags in place.
     */
    public static void saveBottomTabVisible(BottomTabVisible tabVisible) {
        if (tabVisible != null) {
            int isShowRedChat = tabVisible.getShowRedChat();
            int isShowLook = tabVisible.getShowLook();
            int isShowTaskCenter = tabVisible.getShowTaskCenter();
            int isShowWalk = tabVisible.getShowWalk();
            int isShowMine = tabVisible.getShowMine();
            PrefsHelper.put(MyApplication.getInstance(),"SP_IS_SHOW_REDCHAT",isShowRedChat == 1);
            PrefsHelper.put(MyApplication.getInstance(),"SP_IS_SHOW_LOOK",isShowLook == 1);
            PrefsHelper.put(MyApplication.getInstance(),"SP_IS_SHOW_TASK_CENTER",isShowTaskCenter == 1);
            PrefsHelper.put(MyApplication.getInstance(),"SP_IS_SHOW_WALK",isShowWalk == 1);
            PrefsHelper.put(MyApplication.getInstance(),"SP_IS_SHOW_MINE",isShowMine == 1);
        }
    }
}
