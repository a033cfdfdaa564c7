/*
 * Menu adapter for the user centre that gives each OUserCenterMenuModel its own UserCenterMenuView
 * row. The first bind of a row creates the view and keeps it in a holder in the tag. Later binds
 * reuse that view and apply the model for the current position, and a null model list yields no
 * rows.
 */
package com.ixtano.tsdk.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtano.tsdk.common.model.OUserCenterMenuModel;
import com.ixtano.tsdk.common.view.UserCenterMenuView;

import java.util.List;

/**
 * UserCenter 用户中心中的 菜单适配器
 */
public class OUserCenterMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<OUserCenterMenuModel> menuModels;
    public OUserCenterMenuAdapter(Context context, List<OUserCenterMenuModel> menuModels){
        this.mContext = context;
        this.menuModels = menuModels;
    }

    @Override
    public int getCount() {
        // A null model list reports zero rows, so getItem and getView are never called on it.
        return menuModels != null ? menuModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return menuModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 首次创建view时保存到ViewHolder，之后复用convertView
        UserCenterMenuView userCenterMenuView;
        UserCenterMenuViewHolder holder;
        if(convertView == null){
            userCenterMenuView = new UserCenterMenuView(mContext);
            convertView = userCenterMenuView;
            holder = new UserCenterMenuViewHolder();
            holder.userCenterMenuView = userCenterMenuView;
            convertView.setTag(holder);
        }else{
            holder = (UserCenterMenuViewHolder) convertView.getTag();
        }
        OUserCenterMenuModel  model = menuModels.get(position);
        // Runs for new and reused rows alike, so a recycled view is always rebound to the model at
        // this position.
        holder.userCenterMenuView.setModel(model).build();
        return convertView;
    }
    /**
     * Holds the row's menu view so a reused convertView can be rebound without a cast or lookup.
     */
    class UserCenterMenuViewHolder{
        UserCenterMenuView userCenterMenuView;
    }
}
