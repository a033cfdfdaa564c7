/*
 * Two-way dialog callback: confirm passes the pressed view, and cancel passes nothing.
 */
package com.ixtano.tsdk.common.callback;

import android.view.View;

/**
 * Confirm and cancel of a hint dialog such as OGuestHintDialog.
 */
public interface ODialogCallBack {

    /**
     * @param view 被点击的确认按钮
     */
    void onConfirm(View view);

    void onCancel();
}
