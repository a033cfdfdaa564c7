/*
 * Both methods receive the dialog whose button was pressed, so the handler can dismiss it.
 */
package com.ixtano.hc.c;

import android.content.DialogInterface;

/**
 * 对话框按钮回调
 */
public interface HCDialogCallback {

   void onCancel(DialogInterface dialog);

   void onConfirm(DialogInterface dialog);
}
