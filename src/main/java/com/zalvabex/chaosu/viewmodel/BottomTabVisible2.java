/*
 * Boolean counterpart of BottomTabVisible, with one flag per bottom navigation tab of the main
 * screen, readable through the is-getters or the public fields. The no-argument constructor leaves
 * every flag false until it is set.
 */
package com.zalvabex.chaosu.viewmodel;

/**
 * 主界面底部导航按钮显示/隐藏实体
 */
public class BottomTabVisible2 {
    public boolean showRedChat;
    public boolean showWalk;
    public boolean showTaskCenter;
    public boolean showLook;
    public boolean showMine;

    public BottomTabVisible2() {
    }

    public boolean isShowLook() {
        return showLook;
    }

    public boolean isShowMine() {
        return showMine;
    }

    public boolean isShowRedChat() {
        return showRedChat;
    }

    public boolean isShowTaskCenter() {
        return showTaskCenter;
    }

    public boolean isShowWalk() {
        return showWalk;
    }

    public void setShowLook(boolean showLook) {
        this.showLook = showLook;
    }

    public void setShowMine(boolean showMine) {
        this.showMine = showMine;
    }

    public void setShowRedChat(boolean showRedChat) {
        this.showRedChat = showRedChat;
    }

    public void setShowTaskCenter(boolean showTaskCenter) {
        this.showTaskCenter = showTaskCenter;
    }

    public void setShowWalk(boolean showWalk) {
        this.showWalk = showWalk;
    }

    /**
     * Parameters follow the field order (red chat, walk, task center, look, mine), which differs
     * from the order of the getters and setters above.
     */
    public BottomTabVisible2(boolean showRedChat, boolean showWalk, boolean showTaskCenter, boolean showLook, boolean showMine) {
        this.showRedChat = showRedChat;
        this.showWalk = showWalk;
        this.showTaskCenter = showTaskCenter;
        this.showLook = showLook;
        this.showMine = showMine;
    }
}
