/*
 * Builds one user-centre menu tile from an OUserCenterMenuModel. setModel must be called before
 * build(), because build() clears the children and init() reads the model to set the icon resource
 * and the name text. The tile is a vertical column with the icon above the name, filling the outer
 * RelativeLayout. An optional red dot is laid over the column at the top right. The whole of
 * init() runs inside a catch, so an exception stops the build silently and keeps whatever children
 * were added before it.
 */
package com.ixtano.tsdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.model.OUserCenterMenuModel;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class UserCenterMenuView extends RelativeLayout {

    private Context mContext;
    private OUserCenterMenuModel mOUserCenterMenuModel;

    public UserCenterMenuView(Context context) {
        super(context);
        mContext = context;
    }

    public UserCenterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserCenterMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void init() {
        try {
            LinearLayout root = new LinearLayout(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            // The column fills the parent, so the red dot added later to the outer layout is drawn
            // over the column instead of being placed within it.
            addView(root, layoutParams);

            int bgResId = SOCommonUtil.getRes4Dra(mContext,"o_bg_oversea_user_center_menu");
            // The background is the drawable named here, passed through Utils.setRippleDrawable,
            // so the tile shows a touch ripple.
            root.setBackground(Utils.getInstance().setRippleDrawable(mContext,bgResId));

            ImageView iconView = new ImageView(mContext);
            // The icon is 30 by 30 with a top margin of 20. These values, like the other sizes
            // here, are converted with SODensityUtil.fromPxWidth.
            LayoutParams iconParams = new LayoutParams(SODensityUtil.fromPxWidth(mContext, 30), SODensityUtil.fromPxWidth(mContext, 30));
            iconParams.topMargin = SODensityUtil.fromPxWidth(mContext, 20);
            iconView.setLayoutParams(iconParams);

            TextView nameView = new TextView(mContext);
            // The model's getIcon value is used directly as a resource id. With no model set, this
            // line throws, and the catch leaves only the empty root with its background.
            iconView.setBackgroundResource(mOUserCenterMenuModel.getIcon());
            nameView.setText(mOUserCenterMenuModel.getName());
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 20));
            nameView.setTextColor(Color.parseColor("#646464"));

            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = SODensityUtil.fromPxWidth(mContext, 6);
            nameParams.bottomMargin = SODensityUtil.fromPxWidth(mContext, 10);
            nameView.setLayoutParams(nameParams);

            // The order of adding decides the layout in the vertical column: the icon comes first,
            // then the name below it.
            root.addView(iconView);
            root.addView(nameView);

            // Red dot when the current user has an unread message for this menu event
            if (OFloatMenuManager.getInstance().getMenuView() != null
                    && OFloatMenuManager.getInstance().getMenuView().isShowRedDot()
                    && OFloatMenuManager.getInstance().getMessageTypeList().contains(HCUtils.getUserModel().getOpenid()
                    + mOUserCenterMenuModel.getEvent())) {
                // The lookup key is the openid joined directly to the event. For example, openid
                // "u1" and event "5" look for "u15" in the list.
                TextView redDot = new TextView(mContext);
                LayoutParams redDotParams = new LayoutParams(SODensityUtil.fromPxWidth(mContext, 15), SODensityUtil.fromPxWidth(mContext, 15));
                // Aligning to the parent's right with top and right margins of 10 puts a 15 by 15
                // dot just inside the tile's top-right corner.
                redDotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                redDotParams.topMargin = SODensityUtil.fromPxWidth(mContext, 10);
                redDotParams.rightMargin = SODensityUtil.fromPxWidth(mContext, 10);
                redDot.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "o_bg_menu_red_dot"));
                addView(redDot, redDotParams);
            }
        } catch ( Exception e) {

        }
    }

    public UserCenterMenuView build() {
        // Clearing first means a rebuild after the model or the unread state changes replaces the
        // old views, including any old dot.
        this.removeAllViews();
        init();
        return this;
    }

    public UserCenterMenuView setModel(OUserCenterMenuModel model) {
        this.mOUserCenterMenuModel = model;
        return this;
    }
}
