/*
 * ListView adapter that shows one "name: value" row per entry in mItemName. mDataType chooses the
 * value source: when it equals the first menu entry, values come from mMapData, otherwise they
 * come from mAccountData. notifyDataSetChanged(list, type) must set the type before any row is
 * drawn, because getView calls mDataType.equals. A long press on a row reports its name, the
 * current type and its position to the listener.
 */
package com.ixtano.tsdk.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtano.tsdk.common.callback.ODevInfoItemClickListener;
import com.ixtano.util.common.SOCommonUtil;

import java.util.HashMap;
import java.util.List;

public class ODevInfoAdapter extends BaseAdapter {

    /**
     * Row names. This is the same list object the constructor received, and the caller's list is
     * cleared and refilled by notifyDataSetChanged.
     */
    private List<Object> mItemName;
    /**
     * Values shown for the first menu page, keyed by row name.
     */
    private HashMap<String, String> mMapData;
    /**
     * Values shown for the other menu pages, keyed by row name and displayed in brackets.
     */
    private HashMap<String, String> mAccountData;
    private ODevInfoItemClickListener mODevInfoItemClickListener;
    private String[] mMenuData;
    // 当前数据类型，对应菜单项
    private String mDataType;

    private Activity mActivity;

    public ODevInfoAdapter(
            Activity activity,
            String[] menuData,
            List<Object> itemName,
            HashMap<String, String> mapData,
            HashMap<String, String> accountData,
            ODevInfoItemClickListener itemClickListener) {
        mActivity = activity;
        mMenuData = menuData;
        mItemName = itemName;
        mMapData =   mapData;
        mAccountData = accountData;
        mODevInfoItemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        if (mItemName != null) {
            return mItemName.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return mItemName.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final DevInfoHolder mDevInfoHolder;
        // A recycled row reuses the holder stored in its tag, so the layout is inflated only for
        // new rows.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_info_item"), viewGroup, false);
            mDevInfoHolder = new DevInfoHolder(view, position);
            view.setTag(mDevInfoHolder);
        } else {
            mDevInfoHolder = (DevInfoHolder) view.getTag();
        }

        String showName = mItemName.get(position).toString();
        String showText;
        // Example: on the first page, name "model" with value "X" shows "model: X" and the long
        // press receives that full text. On another page, "uid" with value "7" shows "uid: [7]"
        // but the long press receives only "uid".
        if (mDataType.equals(mMenuData[0])) {
            // 第一个菜单项的数据处理
            showText = showName + ": " + mMapData.get(showName);
            showName = showText;
        } else {
            // 账号信息数据处理，长按回调只传名称
            showText = showName + ": [" + mAccountData.get(showName) + "]";
        }

        mDevInfoHolder.mInfoItem.setText(showText);

        final String finalName = showName;
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and name.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mODevInfoItemClickListener.onItemLongClickListener(finalName, mDataType, position);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        return view;
    }

    /**
     * data 数据刷新
     * @param itemName
     * @param dataType
     */
    public void notifyDataSetChanged(List<Object> itemName, String dataType) {
        // The list is cleared in place rather than replaced, so the adapter keeps the reference it
        // was built with.
        if (mItemName.size() > 0) {
            mItemName.clear();
        }
        mItemName.addAll(itemName);
        mDataType = dataType;
        this.notifyDataSetChanged();

    }

    class DevInfoHolder {

        public TextView mInfoItem;

        public DevInfoHolder(View view, int position) {
            // info行
            mInfoItem = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_info_item_text"));

        }

    }
}
