package com.ixtano.tsdk.common.callback;

/**
 * Events of the oversea float ball (MenuBallImageView) while it is dragged.
 */
public interface OBallMoveCallback {

    /**
     * 拖动时显示提示
     */
    void showTips();

    /**
     * 松手后隐藏提示
     */
    void hideTips();

    /**
     * 拖到隐藏区域，隐藏悬浮球
     */
    void hideMenu();

    /**
     * 松手后悬浮球的位置（RelativeLayout 的 margin）
     */
    void onSaveLocation(int left, int top, int right, int bottom);
}
