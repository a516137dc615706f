/*
 * Holds one int flag per bottom navigation tab of the main screen: red chat, walk, task center,
 * look and mine. Flags can be set through the public fields, the setters or the all-arguments
 * constructor, and the no-argument constructor leaves every flag at 0.
 */
package com.zalvabex.chaosu.viewmodel;

/**
 * 主界面底部导航按钮显示/隐藏实体
 */
public class BottomTabVisible {
    public int showRedChat;
    public int showWalk;
    public int showTaskCenter;
    public int showLook;
    public int showMine;

    public BottomTabVisible() {
    }

    public int getShowLook() {
        return showLook;
    }

    public int getShowMine() {
        return showMine;
    }

    public int getShowRedChat() {
        return showRedChat;
    }

    public int getShowTaskCenter() {
        return showTaskCenter;
    }

    public int getShowWalk() {
        return showWalk;
    }

    public void setShowLook(int showLook) {
        this.showLook = showLook;
    }

    public void setShowMine(int showMine) {
        this.showMine = showMine;
    }

    public void setShowRedChat(int showRedChat) {
        this.showRedChat = showRedChat;
    }

    public void setShowTaskCenter(int showTaskCenter) {
        this.showTaskCenter = showTaskCenter;
    }

    public void setShowWalk(int showWalk) {
        this.showWalk = showWalk;
    }

    /**
     * Arguments follow the field declaration order, not the order of the getters, so a caller
     * passes red chat first and mine last.
     */
    public BottomTabVisible(int showRedChat, int showWalk, int showTaskCenter, int showLook, int showMine) {
        this.showRedChat = showRedChat;
        this.showWalk = showWalk;
        this.showTaskCenter = showTaskCenter;
        this.showLook = showLook;
        this.showMine = showMine;
    }
}
