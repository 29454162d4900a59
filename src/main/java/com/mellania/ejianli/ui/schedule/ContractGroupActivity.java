package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetSmGroupMemberList;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.SwipeLayout;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置合约招采小组页面
 */
public class ContractGroupActivity extends BaseActivity {

    private int mFileModule;
    private XListView xlv_base;
    private List<GetSmGroupMemberList.User> userList;
    private final int TO_ADD_USER = 1;
    private final int TO_CHANGE_MANAGE = 2;
    private String authority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches read data, so a RESULT_OK reply must carry an Intent.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_ADD_USER) {
            // Only the user ids of the picked users are forwarded to the add request.
            List<ReturnUser> userInfoBeanList = (List<ReturnUser>) data.getSerializableExtra("userList");
            List<String> users = new ArrayList<>();
            for (int i = 0; i < userInfoBeanList.size(); i++) {
                users.add(userInfoBeanList.get(i).user_id);
            }
            addSmGroupMember(users);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == TO_CHANGE_MANAGE) {
            // The new authority is set as this screen's own result so the caller sees the
            // hand-over. The list is then reloaded because the manager has changed.
            authority = data.getStringExtra("authority");

            Intent intent = getIntent();
            intent.putExtra("authority", authority);
            setResult(RESULT_OK, intent);
            getData();
        }

    }

    /**
     * 添加成员
     *
     * @param users
     */
    private void addSmGroupMember(List<String> users) {

        // The dialog is dismissed in every callback path: success, error and timeout.
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        Util.showDialog(dialog, context);
        addXUtilThread(SmGroupMemberListModel.addSmGroupMember(context, users, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String success) {
                dialog.dismiss();
                ToastUtils.show(success);
                getData();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, error);
            }

            @Override
            public void onTimeOut(String timeOut) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, timeOut);
            }
        }));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        // The ids are rebuilt from the currently loaded members each time. The list is empty if
        // nothing has loaded yet.
        userIds = new ArrayList<>();
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                userIds.add(userList.get(i).user_id);
            }
        }
        intent.putExtra("userList", userIds);
        intent.putExtra("title_name", "选择人员");
        intent.putExtra("levels", "1,2,3,4,10");
        intent.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
        intent.putExtra("single_select", false);
        startActivityForResult(intent, TO_ADD_USER);
    }

    private ArrayList<String> userIds;

    private void getData() {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        loadStart();
        // A missing project_group_id in preferences is sent as an empty string.
        addXUtilThread(SmGroupMemberListModel.getSmGroupMemberList(context, project_group_id, "1", "10", mFileModule, new OnRequestListener<List<GetSmGroupMemberList.Unit>>() {
            @Override
            public void onSuccess(List<GetSmGroupMemberList.Unit> success) {
                loadSuccess();
                xlv_base.stopRefresh();
                // When the response has no units, the no-data state is shown and the previous
                // userList and adapter are left as they were.
                if (Util.isListNotNull(success)) {
                    // A fresh list on each load keeps members from earlier loads or from other
                    // units out.
                    userList = new ArrayList<>();
                    String unit_id_sp = SpUtils.getInstance(context).get("unit_id", "");
                    //只显示我自己的单位
                    for (int i = 0; i < success.size(); i++) {
                        // Calling equals on the stored id means a null unit_id in the response
                        // simply does not match.
                        if (unit_id_sp.equals(success.get(i).unit_id)) {
                            for (int j = 0; j < success.get(i).users.size(); j++) {
                                userList.add(success.get(i).users.get(j));
                            }
                        }
                    }
                    // The add button is shown only when the logged-in user manages this unit's
                    // members. Otherwise 0 is passed in place of the drawable.
                    if (curIsMagager(userList)) {
                        setRight1ResouceId(R.drawable.add_change_task);
                    } else {
                        setRight1ResouceId(0);
                    }
                    // A new adapter is built on every load and shares the same userList instance.
                    ContractAdapter adapter = new ContractAdapter(context, userList);
                    xlv_base.setAdapter(adapter);
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String error) {
                loadNonet();
                xlv_base.stopRefresh();
            }

            @Override
            public void onTimeOut(String timeOut) {
                loadNonet();
                xlv_base.stopRefresh();
            }
        }));
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void initData() {
        setBaseTitle("合约招采小组");
        // Only pull-to-refresh is enabled, which matches the empty onLoadMore.
        xlv_base.setPullLoadEnable(false);
        xlv_base.setPullRefreshEnable(true);
        xlv_base.setPullLoadFinish();
    }


    private void bindListener() {
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void bindViews() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        // The caller must pass extras containing file_module, or getExtras() returns null here.
        // The value is forwarded with every member list request.
        mFileModule = getIntent().getExtras().getInt("file_module");//这个计划所需要传的类型

    }


    /**
     * Each row is a SwipeLayout with the member details as content and the actions in the
     * right-hand view.
     */
    private class ContractAdapter extends BaseListAdapter<GetSmGroupMemberList.User> {
        BitmapUtils bitmapUtils;
        private List<GetSmGroupMemberList.User> members = new ArrayList<>();

        public ContractAdapter(Context context, List<GetSmGroupMemberList.User> members) {
            super(context, members);
            bitmapUtils = new BitmapUtils(context);
            this.members = members;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // The row and its view lookups are built only for a new view. Recycled views reuse the
            // holder stored in the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                SwipeLayout swipeLayout = new SwipeLayout(context);
                view = swipeLayout;
                View leftView = View.inflate(context, R.layout.item_contract_group_left, null);
                View rightView = View.inflate(context, R.layout.item_contract_group_right, null);
                swipeLayout.setContentView(leftView);
                swipeLayout.setRightView(rightView);

                viewHolder.civ_user_pic = (ImageView) view.findViewById(R.id.civ_user_pic);
                viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                viewHolder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                viewHolder.tv_user_title = (TextView) view.findViewById(R.id.tv_user_title);
                viewHolder.iv_privilege = (ImageView) view.findViewById(R.id.iv_privilege);//管理员控制权限
                viewHolder.ll_yijiao = (LinearLayout) view.findViewById(R.id.ll_yijiao);
                viewHolder.ll_yichu = (LinearLayout) view.findViewById(R.id.ll_yichu);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The head icon is used both while the picture loads and when loading fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);// 默认背景图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            bitmapUtils.display(viewHolder.civ_user_pic, members.get(position).user_pic);
            viewHolder.tv_user_name.setText(members.get(position).user_name);
            viewHolder.tv_user_title.setText(members.get(position).user_type_name);
            viewHolder.tv_unit_name.setText(members.get(position).unit_name);


            // Only authority "1" shows the privilege icon. Every other value, including null,
            // hides it.
            if ("0".equals(members.get(position).authority)) {
                viewHolder.iv_privilege.setVisibility(View.INVISIBLE);
            } else if ("1".equals(members.get(position).authority)) {//1 管理员 2 执行人
                viewHolder.iv_privilege.setVisibility(View.VISIBLE);
            } else if ("2".equals(members.get(position).authority)) {
                viewHolder.iv_privilege.setVisibility(View.INVISIBLE);//执行人暂时这里不显示
            } else {
                viewHolder.iv_privilege.setVisibility(View.INVISIBLE);
            }

            // For a manager viewer, manager rows offer hand-over and all other rows offer removal.
            // Other viewers see neither action. This check rescans the whole list for every row.
            if (curIsMagager(members)) {
                if ("1".equals(members.get(position).authority)) {//已是管理员 可以移交
                    viewHolder.ll_yijiao.setVisibility(View.VISIBLE);
                    viewHolder.ll_yichu.setVisibility(View.GONE);
                } else {//非管理员
                    viewHolder.ll_yijiao.setVisibility(View.GONE);
                    viewHolder.ll_yichu.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.ll_yijiao.setVisibility(View.GONE);
                viewHolder.ll_yichu.setVisibility(View.GONE);
            }


            //移出操作
            viewHolder.ll_yichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With new_authority 0 and is_exit 0, success reloads the list instead of
                    // closing the screen.
                    updateSmGroupAuthority(0, members.get(position).user_id, 0);
                }
            });

            //移交权限操作
            viewHolder.ll_yijiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The hand-over picker is scoped to the current unit and group. Its answer
                    // arrives in onActivityResult under TO_CHANGE_MANAGE.
                    String unit_id_sp = SpUtils.getInstance(context).get("unit_id", "");
                    String project_group_id_sp = SpUtils.getInstance(context).get("project_group_id", "");

                    Intent intent = new Intent(context, ChangeManageActivity.class);
                    intent.putExtra("is_single", true);
                    intent.putExtra("project_group_id", project_group_id_sp);
                    intent.putExtra("with_user", "1");
                    intent.putExtra("unit_id", unit_id_sp);
                    startActivityForResult(intent, TO_CHANGE_MANAGE);
                }
            });

            return view;
        }
    }

    /**
     * 更新合约招采小组成员权限
     *
     * @param new_authority
     * @param user_id
     * @param is_exit
     */
    private void updateSmGroupAuthority(int new_authority, String user_id, final int is_exit) {
        final Dialog dialog = Util.createProgressDialog(context, "正在创建...");
        Util.showDialog(dialog, context);
        UploadData upLaodData = new UploadData();
        upLaodData.is_exit = is_exit;
        upLaodData.new_authority = new_authority;
        // A user_id that is null or not numeric makes parseInt throw NumberFormatException before
        // any request is sent.
        upLaodData.user_id = Integer.parseInt(user_id);
        upLaodData.project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        addXUtilThread(SmGroupMemberListModel.updateSmGroupAuthority(context, upLaodData, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String success) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, success);
                // Only is_exit 1 closes the screen with RESULT_OK. Any other value keeps it open
                // and reloads the list.
                if (is_exit == 1) {
                    Intent intent = getIntent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    getData();//重新加载一遍
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, error);
            }

            @Override
            public void onTimeOut(String timeOut) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, timeOut);
            }
        }));
    }

    static class ViewHolder {
        public ImageView civ_user_pic;
        public TextView tv_user_name;
        public TextView tv_unit_name;
        public TextView tv_user_title;
        public ImageView iv_privilege;
        public LinearLayout ll_yijiao;
        public LinearLayout ll_yichu;
    }

    /**
     * 判断当前登录的用户是否是小组的管理员
     *
     * @return
     */
    private boolean curIsMagager(List<GetSmGroupMemberList.User> userList) {
        // True only when some member has authority "1" and the same user_id as the stored login.
        // An empty or missing list gives false.
        String user_id_sp = SpUtils.getInstance(context).get("user_id", "");
        if (Util.isListNotNull(userList)) {
            for (int i = 0; i < userList.size(); i++) {
                if ("1".equals(userList.get(i).authority)) {
                    if (user_id_sp.equals(userList.get(i).user_id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public class UpData {
        public String project_group_id;
        public List<Integer> add_users;
    }

}
