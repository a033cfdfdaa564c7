/*
 * Builds a horizontal input row in code. The setters only store options; build() clears the row
 * and adds, in this order, an optional icon, the EditText in the remaining width and an optional
 * clear button. A text watcher set up in the constructor shows the clear button only while the
 * field has text. Tapping the button empties the field, which hides the button again through the
 * same watcher. All sizes come from setHeight, so it has to be called before build().
 */
package com.ixtano.tsdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * Builder-style input row: an optional icon, the EditText and an optional clear button. The
 * EditText exists from the constructor on, so getEditText and setEditText work before build().
 */
public class EditIconOrClearLayout extends LinearLayout {
    private Context mContext;
    private EditText mEditText;
    private ImageView mClearView;
    /**
     * Resource id of the icon; 0 means no icon is added.
     */
    private int mIconRes;
    private String mHint;
    private boolean mIsShowClear;
    private boolean mIsShowPawMode;
    /**
     * Row height in px, which sets the icon size and the margins. If it is left at 0, the icon and
     * the clear button have zero size and zero margins.
     */
    private int mHeight;
    /**
     * Only a value above 0 installs a length filter.
     */
    private int mMaxLength;

    public EditIconOrClearLayout(Context context) {
        super(context);
        mContext = context;
        mEditText = new EditText(context);
        // 有内容时才显示清除按钮
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mClearView != null) {
                    // Reads mClearView at every change, so it follows the button made by the
                    // latest build(), or does nothing when there is none.
                    mClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // The icon and the clear button are a third of the row's height, for example 41 px in a
        // 124 px row.
        int iconSize = mHeight / 3;
        // The margin is a quarter of the height, 31 px for a 124 px row. It is used left of the
        // icon, right of the clear button and as the text's padding on both sides.
        int margin = mHeight / 4;
        if (mIconRes != 0) {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(mIconRes);
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            iconParams.leftMargin = margin;
            addView(icon, iconParams);
        }

        mEditText.setHint(mHint);
        mEditText.setBackground(null);
        mEditText.setSingleLine();
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        mEditText.setPadding(margin, 0, margin, 0);
        // Scales 22 design px by the screen's short side over 750, so a 1080 px short side gives
        // 22 × 1080 / 750 + 0.5, which is 32 px.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 22));
        mEditText.setTextColor(Color.parseColor("#000000"));
        mEditText.setHintTextColor(Color.parseColor("#ACACAC"));
        if (mIsShowPawMode) {
            // Without the flag, the input type stays as the EditText's default, so the text shows
            // in plain.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (mMaxLength > 0) {
            // Replaces every filter on the field with one length limit. A value of 0 or less keeps
            // the existing filters.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // Width 0 with weight 1 makes the EditText take whatever space the icon and the clear
        // button leave.
        addView(mEditText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // Reset first, so that a rebuild without the clear button leaves the watcher no old view
        // to show or hide.
        mClearView = null;
        if (mIsShowClear) {
            mClearView = new ImageView(mContext);
            mClearView.setImageResource(SOCommonUtil.getRes4Mip(mContext, "o_icon_close"));
            // Set from the current text, because text kept from an earlier build or set by
            // setEditText before build() fires no watcher event now.
            mClearView.setVisibility(mEditText.length() > 0 ? View.VISIBLE : View.GONE);
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditText.setText("");
                }
            });
            LayoutParams clearParams = new LayoutParams(iconSize, iconSize);
            clearParams.gravity = Gravity.CENTER_VERTICAL;
            clearParams.rightMargin = margin;
            addView(mClearView, clearParams);
        }
    }

    public EditIconOrClearLayout build() {
        // Clears earlier children so repeated build() calls do not stack duplicate views.
        this.removeAllViews();
        // The same mEditText is added again, so its text and listener survive a rebuild.
        init();
        return this;
    }

    public EditIconOrClearLayout setIcon(int iconRes) {
        this.mIconRes = iconRes;
        return this;
    }

    public EditIconOrClearLayout setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    public EditIconOrClearLayout setIsShowClear(boolean isShowClear) {
        this.mIsShowClear = isShowClear;
        return this;
    }

    public EditIconOrClearLayout setShowPawMode(boolean isShowPawMode) {
        this.mIsShowPawMode = isShowPawMode;
        return this;
    }

    public EditIconOrClearLayout setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public EditIconOrClearLayout setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        return this;
    }

    /**
     * The typed text, never null ("" when empty).
     */
    public String getEditText() {
        return mEditText.getText().toString();
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }
}
