/*
 * Builds and shows a themed dialog with a network picture above up to two buttons. The nested
 * Builder collects button texts, click listeners, which button to highlight and the cancelable
 * flag. create(QuitModel) inflates the layout, starts a worker thread that downloads the picture
 * and posts it to the image view, wires the clicks, and returns the dialog without showing it.
 * show() hides the system UI, shows the window, then clears FLAG_NOT_FOCUSABLE, printing any
 * exception instead of throwing it.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.u.PicUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.RoundedImageView;
import com.ixtano.util.common.SOCommonUtil;

public class HCWithImageDialog extends Dialog {
    public static final int BTN_STATE_CONFIRM = 1;//高亮Confirm按钮
    public static final int BTN_STATE_CANCEL = 2;//高亮Cancel按钮
    /**
     * Passed as which to the image listener; it differs from BUTTON_POSITIVE (-1) and
     * BUTTON_NEGATIVE (-2), so one listener can tell all three sources apart.
     */
    public static final int BTN_STATE_IMAGE = 3;//图片点击回调的which值

    /**
     * Only this constructor, the one create() uses, hides the system UI at construction; the other
     * two leave that to show().
     */
    public HCWithImageDialog(Context context, int theme) {
        super(context, theme);
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    protected HCWithImageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCWithImageDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Any exception from hiding the UI or showing is printed and dropped, so the caller is not
        // told when the dialog fails to appear.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // This runs after super.show() so it acts on the live window, leaving the dialog
            // focusable for key input such as the back key.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("InflateParams")
    public static class Builder {
        private Context mContext;
        private String mConfirm, mCancel;
        /**
         * Defaults to highlighting Cancel; any other value than the two button states, such as
         * BTN_STATE_IMAGE, leaves both buttons in their layout style.
         */
        private int mBtnState = BTN_STATE_CANCEL;
        private DialogInterface.OnClickListener mPositiveButtonClickListener;
        private DialogInterface.OnClickListener mNegativeButtonClickListener;
        private DialogInterface.OnClickListener mImageClickListener;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setButtonState(int btnState) {
            mBtnState = btnState;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCancel(String negativeButtonText) {
            mCancel = negativeButtonText;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setImageButton(DialogInterface.OnClickListener listener) {
            mImageClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings. quitModel gives the picture
         * address and the link opened on tapping it; when it is null the picture is not loaded and
         * no link is wired.
         */
        public HCWithImageDialog create(final QuitModel quitModel) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HCWithImageDialog dialog = new HCWithImageDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
            View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_dialog_image"), null);
            if (quitModel != null) {
                final RoundedImageView mHcIv_dialog = (RoundedImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_dialog_image"));
                // The picture is fetched off the UI thread and set on it once it arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The download runs on this worker thread because network access is not
                        // allowed on the UI thread, and the result goes back through post()
                        // because views may only be changed on the UI thread.
                        final Bitmap bitmap = PicUtils.getInstance().getHttpBitmap(quitModel.getImage());
                        mHcIv_dialog.post(new Runnable() {
                            @Override
                            public void run() {
                                mHcIv_dialog.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
                mHcIv_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty URL makes the tap do nothing; otherwise the address goes
                        // to ACTION_VIEW for whichever app handles it.
                        if (!TextUtils.isEmpty(quitModel.getUrl())) {
                            Uri uri = Uri.parse(quitModel.getUrl());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            mContext.startActivity(intent);
                        }
                    }

                });
            }
            Button btn_confirm = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
            // A null or empty text hides the button with GONE, so giving only a confirm text
            // yields a one-button dialog; the button's listener below is still attached.
            if (mConfirm != null && !"".equals(mConfirm))
                btn_confirm.setText(mConfirm);
            else btn_confirm.setVisibility(View.GONE);
            Button btn_cancel = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
            if (mCancel != null && !"".equals(mCancel))
                btn_cancel.setText(mCancel);
            else btn_cancel.setVisibility(View.GONE);
            // The highlighted button gets white text on the hc_bg_tv_red background.
            if (mBtnState == BTN_STATE_CONFIRM) {
                btn_confirm.setTextColor(mContext.getResources().getColor(android.R.color.white));
                btn_confirm.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            } else if (mBtnState == BTN_STATE_CANCEL) {
                btn_cancel.setTextColor(mContext.getResources().getColor(android.R.color.white));
                btn_cancel.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            }
            // The callback gets the dialog and BUTTON_POSITIVE; nothing here dismisses the dialog,
            // so the listener has to do that itself.
            if (mPositiveButtonClickListener != null) {
                ((Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm")))
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            if (mNegativeButtonClickListener != null) {
                ((Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel")))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            // A view keeps one OnClickListener, and this one is set after the URL handler, so with
            // both a QuitModel and an image listener only this listener runs.
            if (mImageClickListener != null) {
                ((RoundedImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_dialog_image")))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mImageClickListener.onClick(dialog, BTN_STATE_IMAGE);
                            }
                        });
            }
            dialog.setCancelable(mCancelable);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }
    }
}
