/*
 * Each constant pairs an ad slot id with a Chinese description of where that ad is shown; many
 * constants share one slot id, so the id alone does not tell placements apart. createAdScene turns
 * a description back into a constant by scanning values() in declaration order, and the getters
 * expose the two public fields.
 */
package com.zalvabex.chaosu.constants;

/**
 * des:  广告id及对应点位
 */
public enum AdScene {
    /**
     * 插屏------------------------------------start
     */
    // 插屏-手机加速结果页
    INTERACTION_ACCELERATE("76080b59e8ce", "插屏-手机加速结果页"),
    //  插屏-进入应用首页
    INTERACTION_AUTO_ACCELERATE("76080b59e8ce", "插屏-进入应用首页(自动加速)"),
    // 插屏-系统垃圾文件清理结果页
    INTERACTION_CLEAN_RUBBISH("76080b59e8ce", "插屏-系统垃圾文件清理结果页"),
    //插屏-微信清理结果页
    INTERACTION_CLEAN_WX("76080b59e8ce", "插屏-微信清理结果页"),
    // 插屏-QQ清理结果页
    INTERACTION_CLEAN_QQ("76080b59e8ce", "插屏-QQ清理结果页"),
    // 插屏-短视频清理结果页
    INTERACTION_CLEAN_SHORT_VIDEO("76080b59e8ce", "插屏-短视频清理结果页"),
    // 插屏-手机降温结果页
    INTERACTION_COOLING("76080b59e8ce", "插屏-手机降温结果页"),
    //插屏-网络优化结果页
    INTERACTION_NET_OPT("76080b59e8ce", "插屏-网络优化结果页"),
    //插屏-深度清理结果页
    INTERACTION_DEEP_CLEAN("76080b59e8ce", "插屏-深度清理结果页"),
    // 插屏- 应用外进入全屏视频-结果页
    INTERACTION_EXTERNAL_RESULT("1c224bf4c408", "应用外进入全屏视频-结果页"),
    // 插屏-网络测速
    INTERACTION_NET_SPEED_TEST("76080b59e8ce", "插屏-网络测速"),
    //插屏-防蹭网
    INTERACTION_ANTI_RUB_NET("76080b59e8ce", "插屏-防蹭网"),
    //插屏图片 百度资讯流Tab或者快手短视频Tab
    INTERACTION_FEEDS_TAB("7adb4ddb566e", "插屏图片-百度资讯流Tab或者快手短视频Tab"),

    //插屏------------------------------------end

    //信息流------------------------------------start
    // 信息流-手机加速结果页
    NATIVE_ACCELERATE("fe7413347c20", "信息流-手机加速结果页"),
    // 信息流-系统垃圾文件清理结果页
    NATIVE_CLEAN_RUBBISH("fe7413347c20", "信息流-系统垃圾文件清理结果页"),
    //信息流-微信清理结果页
    NATIVE_CLEAN_WX("fe7413347c20", "信息流-微信清理结果页"),
    // 信息流-QQ清理结果页
    NATIVE_CLEAN_QQ("fe7413347c20", "信息流-QQ清理结果页"),
    // 信息流-短视频清理结果页
    NATIVE_CLEAN_SHORT_VIDEO("fe7413347c20", "信息流-短视频清理结果页"),
    // 信息流-手机降温结果页
    NATIVE_COOLING("fe7413347c20", "信息流-手机降温结果页"),
    //信息流-网络优化结果页
    NATIVE_NET_OPT("fe7413347c20", "信息流-网络优化结果页"),
    //信息流-深度清理主页
    NATIVE_DEEP_CLEAN_MAIN("fe7413347c20", "信息流-深度清理主页"),
    //信息流-深度清理结果页
    NATIVE_DEEP_CLEAN_RESULT("fe7413347c20", "信息流-深度清理结果页"),
    //信息流-安装卸载低电量结果页
    NATIVE_INSTALL_UNINSTALL_RESULT("6c1091e17d7b", "信息流-安装卸载低电量结果页"),
    //信息流-锁屏应用外清理结果页
    EXTERNAL_NATIVE_AD("6c1091e17d7b", "信息流-锁屏应用外清理结果页"),
    //----中插------------------------------------start
    //全屏信息流-退出应用
    NATIVE_EXIT_APP("c61869ecb449", "全屏信息流-退出应用"),

    //信息流-网络测速结果页
    NATIVE_NET_SPEED_TEST("fe7413347c20", "信息流-网络测速结果页"),
    //全屏信息流-结果页返回
    NATIVE_RESULT_BACK("9a943ae053f4", "全屏信息流-结果页返回"),
    //全屏信息流-防蹭网
    NATIVE_ANTI_RUB_NET("fe7413347c20", "全屏信息流-防蹭网"),

    //-----底部------------------------------------

    NATIVE_EXTERNAL_CLEAN_RESULT("b9e0ec4b9164", "信息流-端外弹框结果页"),
    //信息流-----------------------------------end

    /**
     * 视频广告----------------------------------start
     */
    DRAW_VIDEO_SHORT_VIDEO("f1f7f3e2c8ab", "Draw视频-短视频");

    //--------------------------------------------------end

    //adSceneId 广告位 ID
    public String adSceneId;
    //adSceneDesc 广点位说明
    public String adSceneDesc;
    /**
     * Each constant passes its slot id and description; the constructor only stores them, and
     * because the fields are public and not final they can still be reassigned later.
     */
    AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    /**
     * Returns the first constant, in declaration order, whose description equals name exactly;
     * with no match it falls back to INTERACTION_ACCELERATE instead of returning null. Example:
     * "插屏-防蹭网" yields INTERACTION_ANTI_RUB_NET, while "防蹭网" yields INTERACTION_ACCELERATE.
     */
    public static AdScene createAdScene(String name) {
        AdScene adScene = INTERACTION_ACCELERATE;
        for (AdScene children : values()) {
            // equals is called on the stored description, which every constant sets from a
            // literal, so a null name never matches and ends in the fallback instead of throwing.
            if (children.getAdSceneDesc().equals(name)) {
                adScene = children;
                break;
            }
        }
        return adScene;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }
}
