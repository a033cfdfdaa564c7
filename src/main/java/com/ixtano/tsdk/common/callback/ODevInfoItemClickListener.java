/*
 * A long-press callback that passes the item text, its menu type and its position in the list.
 */
package com.ixtano.tsdk.common.callback;

/**
 * 开发者信息列表长按
 */
public interface ODevInfoItemClickListener {

    void onItemLongClickListener(String item, String menuType, int position);
}
