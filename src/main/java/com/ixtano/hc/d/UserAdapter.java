/*
 * Backs a list of saved users: each row shows a username, and tapping it reports that user through
 * OnUserChangeListener.selectAccount. The adapter keeps the list it was given by reference, so
 * removals and notifyUserDataChanged change the caller's list too. Each row's delete button opens
 * an HCDialog confirmation; confirming removes the entry, saves the shortened list with
 * HCUtils.setUserModelList, refreshes the rows and notifies the listener, which is also told to
 * hide the list once it is empty.
 */
package com.ixtano.hc.d;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserModel> mUsers;
    private OnUserChangeListener mOnUserChangeListener;
    private LayoutInflater layoutInflater;

    /**
     * users must not be null, since its size is read here; the listener is called on taps and
     * deletes without a null check, so it must be non-null too.
     */
    public UserAdapter(Context context, List<UserModel> users, OnUserChangeListener onUserChangeListener) {
        mContext = context;
        mOnUserChangeListener = onUserChangeListener;
        mUsers = users;
        Log.e("HCSDK >>>>", "UserAdapter size" + users.size());
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_user_listitem"), null);   //创建子视图holder
            holder = new UserListHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (UserListHolder) convertView.getTag();
            // 复用的视图需要更新位置
            holder.mPosition = position;
        }
        // A new click listener is set on every bind, so a reused row selects the user now at this
        // position, not the one it was first built for.
        final UserModel user = mUsers.get(position);
        holder.mHcTv_userlist_name.setText(user.getUsername());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnUserChangeListener.selectAccount(user);
            }
        });
        return convertView;
    }

    public void notifyUserDataChanged(List<UserModel> list) {
        // Clears and refills the same list object instead of replacing it; a null list leaves the
        // adapter empty.
        if (mUsers != null && mUsers.size() > 0) mUsers.clear();
        if (list != null) {
            mUsers.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class UserListHolder {
        public TextView mHcTv_userlist_name;
        public ImageButton mHcIb_userlist_del;
        /**
         * Refreshed on every rebind and read only when a delete is confirmed, so it holds the
         * row's current index.
         */
        private int mPosition;

        public UserListHolder(View view, int position) {
            mPosition = position;
            mHcTv_userlist_name = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_userlist_name"));
            mHcIb_userlist_del = (ImageButton) view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_userlist_del"));
            mHcIb_userlist_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCDialog.Builder builder = new HCDialog.Builder(mContext);
                    builder.setMessage(SOCommonUtil.S(mContext, "hc_is_delete")).setConfirm(SOCommonUtil.S(mContext, "hc_delete"))
                            .setCancel(SOCommonUtil.S(mContext, "hc_cancel"));
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            // Removal is by index, so confirming on the third row removes index 2;
                            // the listener then gets the name read from this row's text view.
                            mUsers.remove(mPosition);
                            HCUtils.setUserModelList(mContext, mUsers);
                            notifyDataSetChanged();
                            mOnUserChangeListener.deleteUser(mHcTv_userlist_name.getText().toString());
                            if (mUsers.isEmpty()) {
                                mOnUserChangeListener.hideUserListView();
                            }
                            dialog.dismiss();
                        }                    });

                    builder.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    public interface OnUserChangeListener {
        void selectAccount(UserModel userModel);
        void hideUserListView();
        void deleteUser(String username);
    }
}
