/*
 * A single static helper binds the customer service entry: it sets the entry's visibility from the
 * global config and attaches a click handler that opens the service page.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.ConfigModel;

/**
 * 对话框底部的客服入口（hc_user_service_root / hc_user_service_tv）
 */
public class UserServiceUtils {

    /**
     * 配置了客服地址时显示入口，点击打开客服页面；否则隐藏
     */
    public static void setUserService(final Context context, RelativeLayout layout, TextView textView) {
        if (layout == null) {
            return;
        }
        ConfigModel config = HCUtils.getConfigModel();
        // Either of the two service URLs is enough to show the entry; the entry is hidden only
        // when there is no config or both URLs are empty.
        if (config == null || (TextUtils.isEmpty(config.getService_url()) && TextUtils.isEmpty(config.getBefore_service_url()))) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        if (textView != null) {
            // setFlags replaces every paint flag, which is why anti-aliasing is switched back on
            // in the next line.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            textView.getPaint().setAntiAlias(true);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is chosen at click time: the passed context when it is an Activity,
                // otherwise the one HCUtils returns.
                HCUtils.customerService(context instanceof Activity ? (Activity) context : HCUtils.getActivity(), null);
            }
        });
    }
}
