/*
 * Builds and shows a dialog that displays protocol text supplied as HTML, reduced to plain text
 * and cut down to the part after the second marker term. DiaLogBuilder collects the cancelable
 * flag and the message, and create() inflates the layout, looks up the theme, layout and view ids
 * by name through SOCommonUtil, fills the text and wires the close image. The overridden show()
 * hides the system UI first and clears the not-focusable window flag afterwards. Any exception
 * raised while showing is printed rather than thrown.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class HCProtocolDialog extends Dialog {
    public HCProtocolDialog(@NonNull Context context) {
        super(context);
    }

    public HCProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Setters can be called in any order before create(); each create() call builds a new dialog
     * and a new view tree from the current values.
     */
    public static class DiaLogBuilder {
        private Context mContext;
        private boolean mCancelable = true;
        private String mMessage;


        public DiaLogBuilder(Context context) {
            this.mContext = context;
        }

        @SuppressLint("InflateParams")
        public HCProtocolDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The theme is resolved by its resource name at creation time, so the style must exist
            // in the host package under that name.
            final HCProtocolDialog protocolDialog = new HCProtocolDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "DialogTheme"));
            View mView = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_protocol_dialog"), null);
            // A null or empty message leaves the text view with whatever the inflated layout
            // already contains.
            if (!TextUtils.isEmpty(mMessage)) {
                TextView mTextView = (TextView) mView.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_protocol_dialog_content"));
                // toString() drops all markup, so only plain text reaches the TextView.
                String html = Html.fromHtml(mMessage, Html.FROM_HTML_MODE_LEGACY).toString();
                // When the marker term is present at least twice, only the text after its second
                // occurrence is shown. A limit of 3 keeps any later occurrences inside that tail.
                if (html.indexOf("用户协议") != html.lastIndexOf("用户协议")){
                    String[] split = html.split("用户协议",3);
                    // Drops one or two leading newlines from the tail, e.g. "\n\nTerms" becomes
                    // "Terms", while "\n\n\nTerms" keeps one newline.
                    if (split[2].startsWith("\n")){
                        mTextView.setText(split[2].substring(split[2].startsWith("\n\n") ? 2 : 1));
                    }else {
                        mTextView.setText(split[2]);
                    }
                }else {
                    mTextView.setText(html);
                }
            }

            final ScrollView scrollView = (ScrollView) mView.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_protocol_scrollview"));

            ImageView mImageView = (ImageView) mView.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_protocol_dialog_dismiss"));
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scroll back to the top is posted, so it runs after this click handler
                    // returns; dismissal happens right away in the same handler.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    // The isShowing check keeps a tap on an already hidden dialog from calling
                    // dismiss() again.
                    if (protocolDialog != null && protocolDialog.isShowing()) {
                        protocolDialog.dismiss();
                    }
                }
            });

            // Defaults to true, so back press and outside touch close the dialog unless
            // setCancelable(false) was called.
            protocolDialog.setCancelable(mCancelable);
            protocolDialog.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            protocolDialog.setContentView(mView);
            // System UI is hidden at creation and again on every show().
            SystemUiUtils.getInstance().hideSystemUi(protocolDialog);
            return protocolDialog;
        }

        public DiaLogBuilder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public DiaLogBuilder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // The flag is cleared only after super.show(), once the window exists, so the visible
            // dialog can take focus and key input.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
