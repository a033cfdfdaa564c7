/*
 * Builds a non-cancelable dialog that asks for a name and an identity number and passes the user's
 * choice to a caller-supplied listener. The caller sets an OnBindIdentityClickListener on the
 * Builder and then calls create(). The listener must be set first, because create() only wires the
 * back, skip and confirm views when one is present. The returned dialog's show() hides the system
 * UI before showing, then makes the window focusable so the text fields can take input.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

public class HCBindIdentityDialog extends Dialog {

    public HCBindIdentityDialog(Context context) {
        super(context);
    }

    public HCBindIdentityDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindIdentityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
    }

    /**
     * Clearing FLAG_NOT_FOCUSABLE after super.show() lets the window take input focus, which the
     * two EditText fields need for typing and for the soft keyboard. Any exception along the way
     * is printed and swallowed, so show() returns normally even when the dialog did not appear.
     */
    @Override
    public void show(){
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);

            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * confirm receives the dialog and leaves dismissing it to the caller. jump is only called
     * after the dialog has already been dismissed. backToLogin leaves the dialog open.
     */
    public interface OnBindIdentityClickListener {
        void backToLogin();

        void confirm(Dialog dialog, String name, String identity);

        void jump();
    }

    public static class Builder{

        private Context mContext;
        private OnBindIdentityClickListener mOnBindIdentityClickListener;
        private String mTitle;
        private RelativeLayout hc_bind_identify_layout_service;
        private TextView hc_bind_identify_tv_service;
        /**
         * The title comes from the string resource read here, and the Builder has no setter for
         * it. An empty value leaves the layout's own title text in place.
         */
        public Builder(Context context) {
            this.mContext = context;
            mTitle = SOCommonUtil.S(mContext, "hc_title_bind_identity");
        }

        public HCBindIdentityDialog create() {
            final HCBindIdentityDialog dialog = new HCBindIdentityDialog(mContext, SOCommonUtil.getRes4Sty(mContext,"HcUserDialog"));
            View mLayout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_bind_identity"),null);

            if (!TextUtils.isEmpty(mTitle)){
                ((TextView) mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"))).setText(mTitle);
            }

            hc_bind_identify_layout_service = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_bind_identify_tv_service = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
            UserServiceUtils.setUserService(mContext,hc_bind_identify_layout_service,hc_bind_identify_tv_service);

            if (mOnBindIdentityClickListener != null) {
                TextView mTvBindIdentityConfirm = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_identity_confirm"));
                EditText mEtName = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_identity_name"));
                EditText mEtCard = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_identity_card"));
                ImageView mJump = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_identity_jump"));
                ImageButton back = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_login_back_img_back"));
                back.setVisibility(View.VISIBLE);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnBindIdentityClickListener.backToLogin();
                    }
                });

                // A force-identity value of exactly "1" hides the skip button, leaving only
                // confirm and back. Any other value, null included, shows the skip button and
                // wires it.
                if ("1".equals(HCUtils.getForceIdentity())) {
                    mJump.setVisibility(View.GONE);
                } else {
                    mJump.setVisibility(View.VISIBLE);
                    mJump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            mOnBindIdentityClickListener.jump();
                        }
                    });
                }

                PreventDoubleClick.setOnClickListener(mTvBindIdentityConfirm, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields are trimmed but not checked here, so empty strings can reach
                        // confirm; checking them is up to the listener.
                        mOnBindIdentityClickListener.confirm(dialog,mEtName.getText().toString().trim(),mEtCard.getText().toString().trim());
                    }
                });
            }
            // Not cancelable: the back key does not close it, so it closes only through the wired
            // skip button or a dismiss call from the listener.
            dialog.setCancelable(false);
            dialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(mLayout);

            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }

        public Builder setOnBindIdentityClickListener(OnBindIdentityClickListener onBindIdentityClickListener) {
            mOnBindIdentityClickListener = onBindIdentityClickListener;
            return this;
        }
    }
}
