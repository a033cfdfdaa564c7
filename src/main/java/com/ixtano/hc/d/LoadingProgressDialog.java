/*
 * Shows a loading dialog: the public constructor picks the HcProgressDialog style, the private one
 * sets the hc_loadingprogress layout and centres the window, and show() hides the system UI first
 * and prints any exception instead of throwing it.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class LoadingProgressDialog extends Dialog {


    public LoadingProgressDialog(Context context) {
        this(context, SOCommonUtil.getRes4Sty(context, "HcProgressDialog"));
    }

    private LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(SOCommonUtil.getRes4Lay(context, "hc_loadingprogress"));
        if (this.getWindow() != null) {
            this.getWindow().getAttributes().gravity = Gravity.CENTER;
        }

    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
