/*
 * Provides a general message dialog with an optional title, an optional message and up to two
 * buttons, built through a fluent Builder. The Builder collects texts, click listeners, which
 * button is highlighted, message gravity and cancelability. create() inflates the layout, shows or
 * hides each part depending on whether its text is non-empty, and stores the views on the new
 * HCDialog. After creation, the dialog's own setters change the text of those stored views. show()
 * hides the system UI and marks the window not focusable before showing it.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class HCDialog extends Dialog {

    /**
     * Each dialog's own views, set by Builder.create(). Title and message are only set when their
     * text is non-empty, so otherwise their setters below do nothing.
     */
    private Button mConfirmView, mCancelView;
    private TextView mTitleView, mMessageView;
    /**
     * Values for Builder.setButtonState. The chosen button gets white text on a red ripple
     * background; any other value leaves both buttons with the layout's look.
     */
    public static final int BTN_STATE_CONFIRM = 0x001;
    public static final int BTN_STATE_CANCEL = 0x002;

    public HCDialog(Context context) {
        super(context);
    }

    protected HCDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 修改取消按钮文本
     *
     * @param text 显示文本
     */
    public void setCancel(String text) {
        // No-op on a dialog not built by Builder.create().
        if (mCancelView != null) {
            mCancelView.setText(text);
        }
    }

    /**
     * 修改确定按钮文本
     *
     * @param text 显示文本
     */
    public void setConfirm(String text) {
        if (mConfirmView != null) {
            mConfirmView.setText(text);
        }
    }

    /**
     * 修改提示信息文本
     *
     * @param text 显示文本
     */
    public void setMessage(String text) {
        if (mMessageView != null) {
            mMessageView.setText(text);
        }
    }

    /**
     * 修改标题文本
     *
     * @param text 显示文本
     */
    public void setTitle(String text) {
        // Because the parameter is a String, a call with a String argument binds here rather than
        // to Dialog.setTitle(CharSequence).
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    /**
     * FLAG_NOT_FOCUSABLE is set before super.show(), so the window does not take input focus; this
     * dialog has no text fields, and its buttons still receive touches. Exceptions are printed and
     * swallowed, so a failed show returns quietly.
     */
    @Override
    public void show(){
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static class Builder {

        private Context mContext;
        private String mConfirm;
        private String mCancel;
        private String mTitle;
        private String mMessage;
        private OnClickListener mPositiveButtonClickListener, mNegativeButtonClickListener;
        /**
         * By default the cancel button is highlighted and the message is centered vertically,
         * until the setters change them.
         */
        private int mBtnState = BTN_STATE_CANCEL, mMessageGravity = Gravity.CENTER_VERTICAL;
        private boolean mCancelable = true;

        /**
         * The title defaults to a tip string resource. setTitle replaces it, and passing null or
         * "" keeps the layout's own title text.
         */
        public Builder(Context context) {
            this.mContext = context;
            mTitle = SOCommonUtil.S(mContext, "hc_dialog_tip");
        }

        /**
         * 设置按钮状态，默认取消按钮
         *
         * @param state 按钮状态
         */
        public Builder setButtonState(int state) {
            this.mBtnState = state;
            return this;
        }

        /**
         * 设置取消按钮文本
         *
         * @param cancel 要显示的文本
         */
        public Builder setCancel(String cancel) {
            this.mCancel = cancel;
            return this;
        }

        /**
         * true 允许点击外部和返回键关闭 false 不能点击外部和返回键关闭
         *
         * @param cancelable 是否能关闭
         */
        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * 设置确定按钮文本
         *
         * @param confirm 要显示的文本
         */
        public Builder setConfirm(String confirm) {
            this.mConfirm = confirm;
            return this;
        }

        /**
         * 设置提示信息文本
         *
         * @param message 要显示的文本
         */
        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        /**
         * 设置消息文本内容的排列方式
         *
         * @param gravity 排列方式,可以与 | 同时设置{@link android.view.Gravity}
         */
        public Builder setMessageGravity(int gravity) {
            mMessageGravity = gravity;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            // No automatic dismiss follows a tap. The listener receives the dialog and
            // BUTTON_NEGATIVE and must close the dialog itself when needed.
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置标题文本
         *
         * @param title 要显示的文本
         */
        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public HCDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HCDialog hcDialog = new HCDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
            View mLayout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_dialog"), null);

            // A missing root is tolerated by the null check below.
            final View dialogRoot = mLayout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_layout_dialog_root"));

            // When HCUtils.isARLang reports true, the root is forced left-to-right, so its
            // children keep the same order instead of being mirrored.
            if (HCUtils.isARLang(mContext) && dialogRoot != null){
                dialogRoot.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            if (mTitle != null && !"".equals(mTitle)) {
                hcDialog.mTitleView = (TextView) mLayout
                        .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_title"));
                hcDialog.mTitleView.setText(mTitle);
            }

            if (mMessage != null && !"".equals(mMessage)) {
                hcDialog.mMessageView = (TextView) mLayout
                        .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_content"));
                hcDialog.mMessageView.setText(mMessage);
                // Gravity is applied only here, so it has no effect when no message text is set.
                hcDialog.mMessageView.setGravity(mMessageGravity);
            }

            // Buttons are always looked up, unlike title and message. A null or empty text hides a
            // button with GONE: for example, setConfirm("OK") alone gives a single confirm button
            // and no cancel, and with neither text set no button shows.
            hcDialog.mConfirmView = (Button) mLayout
                    .findViewById(SOCommonUtil.getRes4Id(mContext,
                            "hc_btn_dialog_confirm"));
            if (mConfirm != null && !"".equals(mConfirm)) {
                hcDialog.mConfirmView.setText(mConfirm);
            } else {
                hcDialog.mConfirmView.setVisibility(View.GONE);
            }
            hcDialog.mCancelView = (Button) mLayout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
            if (mCancel != null && !"".equals(mCancel)) {
                hcDialog.mCancelView.setText(mCancel);
            } else {
                hcDialog.mCancelView.setVisibility(View.GONE);
            }

            // The state picks the styled button regardless of its text, so to highlight a lone
            // confirm button pass BTN_STATE_CONFIRM.
            int buttonBG = SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red");
            if (mBtnState == BTN_STATE_CONFIRM) {
                hcDialog.mConfirmView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                hcDialog.mConfirmView.setBackground(HCUtils.setRippleDrawable(mContext, buttonBG));
            } else if (mBtnState == BTN_STATE_CANCEL) {
                hcDialog.mCancelView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                hcDialog.mCancelView.setBackground(HCUtils.setRippleDrawable(mContext, buttonBG));
            }

            // The buttons are looked up again by id, which gives the same views as the stored
            // fields. Without a listener a button does nothing when tapped.
            if (mPositiveButtonClickListener != null) {
                ((Button) mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm")))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mPositiveButtonClickListener.onClick(hcDialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            if (mNegativeButtonClickListener != null) {
                ((Button) mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel")))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mNegativeButtonClickListener.onClick(hcDialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            // Uses the Builder's flag, which is true by default, so unlike the bind dialogs this
            // one closes on the back key unless setCancelable(false) was called.
            hcDialog.setCancelable(mCancelable);
            hcDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            hcDialog.setContentView(mLayout);

            SystemUiUtils.getInstance().hideSystemUi(hcDialog);
            return hcDialog;
        }
    }
}
