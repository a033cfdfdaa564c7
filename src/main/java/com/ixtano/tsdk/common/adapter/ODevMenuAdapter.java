package com.ixtano.tsdk.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

/**
 * ListView adapter that shows each string of the menu array as a single text row. The row position
 * is used as both the array index and the item id. A null array gives an empty list, and recycled
 * rows reuse the view holder kept in their tag.
 */
public class ODevMenuAdapter extends BaseAdapter {

    private String[] mMenuData;
    private Activity mActivity;

    public ODevMenuAdapter(Activity activity, String[] menuData) {
        mMenuData = menuData;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        if (mMenuData != null) {
            // The count comes from the array length, so getView and getItem are only asked for
            // indices inside the array.
            return mMenuData.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return mMenuData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ODevMenuViewHolder mODevMenuViewHolder;
        // A new row inflates the layout and stores its holder in the tag, so later reuse skips the
        // findViewById lookup.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_menu_item"), viewGroup, false);
            mODevMenuViewHolder = new ODevMenuViewHolder(view, position);
            view.setTag(mODevMenuViewHolder);
        } else {
            mODevMenuViewHolder = (ODevMenuViewHolder) view.getTag();
        }

        // Text is set on every call, so a recycled row always shows its current position's label.
        String text = mMenuData[position];
        mODevMenuViewHolder.mMenuItemText.setText(text);

        return view;
    }

    class ODevMenuViewHolder {

        public TextView mMenuItemText;

        public ODevMenuViewHolder(View view, int position) {
            // 菜单行
            mMenuItemText = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_menu_item_text"));

        }

    }
}
