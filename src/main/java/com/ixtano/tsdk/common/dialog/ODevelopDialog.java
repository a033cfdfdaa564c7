/*
 * Shows a full-screen developer menu with three entries: config, account, and delete all account.
 * initData copies HCUtils data into shared fields: common request params plus api and app_id, the
 * openid of each stored user, and a description of each account. Tapping a menu entry copies
 * config keys or openids into mInfoData and shows the info panel through ODevInfoAdapter.
 * Long-pressing a row either copies a config key to the clipboard or asks to delete that one
 * account. The third entry asks to clear all accounts.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.adapter.ODevInfoAdapter;
import com.ixtano.tsdk.common.adapter.ODevMenuAdapter;
import com.ixtano.tsdk.common.callback.ODevInfoItemClickListener;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.text.SOTextUtils;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ODevelopDialog extends Dialog {

    private Activity mActivity;
    private ListView mMenuListView;
    private View mDevOutSide;
    private ODevMenuAdapter mODevMenuAdapter;
    /**
     * Positions here match the switch cases in initMenuView. Entries 0 and 1 are also the menuType
     * tags given to the info adapter and checked on long press, so reordering or renaming them
     * changes both.
     */
    private String[] mMenuData = {"config", "account","delete all account"};

    private  RelativeLayout mInfoView;
    private ImageButton mInfoBack;
    private ListView mInfoListView;
    private ODevInfoAdapter mODevInfoAdapter;
    /**
     * Rows shown in the info panel. They are cleared and refilled on each menu click and shrink
     * when a single account is deleted.
     */
    private List<Object> mInfoData = new ArrayList<>();

    /**
     * One openid per stored user model, in list order, filled by initData and trimmed by the
     * delete handlers.
     */
    private List<String> mOpenIds = new ArrayList<>();

    /**
     * Config key/value pairs. Only the keys become rows, and the map itself goes to the info
     * adapter.
     */
    private HashMap<String,String> mCommonParams = new HashMap<>();
    /**
     * Maps each openid to a one-line text built from that account's fields.
     */
    private HashMap<String,String> mAccountParams = new HashMap<>();

    /**
     * Built on the first clear-all request and reused after that.
     */
    private HCDialog mDeleteAccountDialog;

    public ODevelopDialog(@NonNull Activity activity) {
        // The dialog style, like every resource here, is looked up by name at runtime.
        super(activity, SOCommonUtil.getRes4Sty(activity,"OSDKDialog"));
        mActivity = activity;
    }

    private void initInfoView(){
        try{
            mInfoView = findViewById(SOCommonUtil.getRes4Id(mActivity,"o_dev_info_layout"));
            mInfoBack = findViewById(SOCommonUtil.getRes4Id(mActivity,"o_dev_config_back"));
            mInfoListView = findViewById(SOCommonUtil.getRes4Id(mActivity,"o_dev_config_listview"));
            // Starts with an empty list. Rows arrive later through notifyDataSetChanged with a
            // menuType tag.
            mODevInfoAdapter = new ODevInfoAdapter(mActivity, mMenuData, new ArrayList<>(), mCommonParams,mAccountParams, new ODevInfoItemClickListener() {
                @Override
                public void onItemLongClickListener(String item,String menuType , int position) {
                    // The tag shows which view the pressed row came from. Config rows are copied,
                    // and account rows, which are openids, go to the single-delete prompt.
                    if (menuType.equals(mMenuData[0])){
                        SOToastUtil.showShort("copy item success");
                        SOTextUtils.getInstance().putTextIntoClip(mActivity,item);
                    }else if(menuType.equals(mMenuData[1])){
                        Log.d("HCSDK >>>>","info: " +item);
                        deleteOnlyOverseaAccount(item);
                    }
                }
            });
            mInfoListView.setAdapter(mODevInfoAdapter);

            mInfoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back only hides the panel. mInfoData keeps its rows until the next menu
                    // click.
                    mInfoView.setVisibility(View.GONE);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initMenuView(){
        try{
            mMenuListView = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_listview"));
            mDevOutSide = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_outside"));
            mODevMenuAdapter = new ODevMenuAdapter(mActivity, mMenuData);
            mMenuListView.setAdapter(mODevMenuAdapter);

            mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // This runs on every click, including position 2, which shows no panel.
                    mInfoData.clear();

                    switch (position) {
                        case 0:
                            // Only the keys are listed. Their order follows HashMap iteration, so
                            // it can differ between runs.
                            mInfoData.addAll(Arrays.asList(mCommonParams.keySet().toArray()));
                            mInfoView.setVisibility(View.VISIBLE);
                            mODevInfoAdapter.notifyDataSetChanged(mInfoData, mMenuData[0]);
                            break;
                        case 1:
                            mInfoData.addAll(mOpenIds);
                            mInfoView.setVisibility(View.VISIBLE);
                            mODevInfoAdapter.notifyDataSetChanged(mInfoData, mMenuData[1]);
                            break;
                        case 2:
                            deleteOverseaAccount();
                            break;
                    }
                }
            });

            // A tap on the outside view closes the whole dialog.
            mDevOutSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initWindows(){
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_animation"));
        // Full-screen window, anchored left, with no dimming behind it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0);
    }

    /**
     * Appends without clearing. A second call with two stored users leaves four entries in
     * mOpenIds, while map entries are simply overwritten.
     */
    public void initData(){

        try {
            mCommonParams.putAll(HCUtils.getCommonParams(mActivity));
            // These two are put after putAll, so they replace any common params with the same
            // keys.
            mCommonParams.put("api",HCConfigInfo.SERVER_URL);
            mCommonParams.put("app_id",HCUtils.getAppID());
            for (UserModel model : HCUtils.getUserModelList()) {
                mOpenIds.add(model.getOpenid());
                // If an openid appears twice, the map keeps the last description but the list
                // holds both.
                mAccountParams.put(model.getOpenid(),"userName: "+model.getUsername() +" , password: " + model.getPassword() + " , accountType: " +model.getAccount_type()+ " , bindAccountType: " +model.getBind_account_type());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(SOCommonUtil.getRes4Lay(mActivity,"o_layout_oversea_dev_menu"));

        initMenuView();
        // Runs after the menu views exist and before initInfoView hands the filled maps to the
        // info adapter. Clicks can only arrive after onCreate returns, so the adapter exists by
        // then.
        initData();
        initInfoView();
        initWindows();
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window is shown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            // Set before super.show(), so the window is added without taking input focus from the
            // activity while the system UI is hidden, and cleared after it so the dialog takes
            // focus and key input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }catch (Exception e){
            // Any failure while showing is logged and swallowed.
            Log.d("HCSDK >>>>","show OLoginDialog" + e.getMessage());
        }
    }

    private void deleteOnlyOverseaAccount(String info){
        try{
            new HCDialog.Builder(mActivity)
                    .setTitle("prompt")
                    .setMessage("Do you want to clear the account?")
                    .setCancel("no")
                    .setConfirm("yes")
                    .setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // iterator.remove works on the list object that HCUtils returns, so
                            // matches are removed from that list itself.
                            Iterator<UserModel> iterator = HCUtils.getUserModelList().iterator();
                            Utils.getInstance().getGuestAccount();
                            while (iterator.hasNext()) {
                                UserModel model = iterator.next();
                                // Every model with a matching openid is removed, not just the
                                // first. mOpenIds.remove drops one occurrence per match.
                                if (info.equals(model.getOpenid())){
                                    iterator.remove();
                                    mOpenIds.remove(model.getOpenid());
                                }
                            }

                            // Saves the remaining accounts through Utils once the in-memory list
                            // has been trimmed.
                            Utils.getInstance().saveDevOverseaAccount(mActivity);

                            // Removes the first matching row and redraws the panel with the
                            // account tag.
                            mInfoData.remove(info);
                            mODevInfoAdapter.notifyDataSetChanged(mInfoData,mMenuData[1]);
                            SOToastUtil.showLong("delete the account success");
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void deleteOverseaAccount(){

        try{
            if (mDeleteAccountDialog == null){
                mDeleteAccountDialog = new HCDialog.Builder(mActivity)
                        .setTitle("prompt")
                        .setMessage("Do you want to clear all accounts?")
                        .setCancel("no")
                        .setConfirm("yes")
                        .setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored accounts are removed first, then the in-memory user list
                                // and the openids are cleared.
                                Utils.getInstance().removeAllOverseaAccount(mActivity);
                                HCUtils.getUserModelList().clear();
                                mOpenIds.clear();
                                SOToastUtil.showLong("delete success");
                                dialog.dismiss();
                            }
                        })
                        .create();
            }

            mDeleteAccountDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
