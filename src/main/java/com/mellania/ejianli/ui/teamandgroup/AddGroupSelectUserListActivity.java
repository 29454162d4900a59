package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult.User;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.RadioBox;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//添加小组 选择组长或者员工名单列表
public class AddGroupSelectUserListActivity extends BaseActivity {

    private List<User> userList;
    private ListView lv;
    /**
     * 是否为自定义专业
     */
    private String mIsCustom;
    /**
     * 专业名称
     */
    private String speciaty;

    private MyAdapter adapter;

    private String project_group_id;

    private boolean isSelectBanzuzhang = false;
    private List<User> banzuChengyuanUserList;
    private List<User> banzuzhangUserList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        mIsCustom = intent.getStringExtra("is_custom");
        speciaty = intent.getStringExtra("speciaty");
        isSelectBanzuzhang = intent.getBooleanExtra("isSelectBanzuzhang", false);
        banzuChengyuanUserList = (List<User>) intent.getSerializableExtra("banzuChengyuanUserList");
        banzuzhangUserList = (List<User>) intent.getSerializableExtra("banzuzhangUserList");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        if (isSelectBanzuzhang) {
            setBaseTitle("选择组长");
        } else {
            setBaseTitle("选择班组成员");
        }
        // project_group_id is read here, and initDatas() runs before getDatas() in onCreate, so
        // the request always sees it.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leader mode is single choice: every flag is cleared and then only the tapped
                // user is set. Member mode toggles the tapped user, so several can be chosen.
                if (isSelectBanzuzhang) {
                    //如果是选择班组长,需要特殊处理
                    //1.原来选中的需要置为false
                    for (User userbean : userList) {
                        userbean.isSelect = false;
                    }
                    //2.当前选中的设置为true
                    userList.get(position).isSelect = true;
                    adapter.notifyDataSetChanged();
                } else {
                    User user = userList.get(position);
                    if (user.isSelect) {
                        user.isSelect = false;
                    } else {
                        user.isSelect = true;
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<User> finalUserList = new ArrayList<User>();
        for (User user : userList) {
            if (user.isSelect) {
                finalUserList.add(user);
            }
        }
        // If nothing is selected, the screen stays open and a toast asks for a selection.
        if (Util.isListNotNull(finalUserList)) {
            // The result reuses the intent that started this screen, so the extras it came with go
            // back as well. Only the list for the current mode is overwritten.
            Intent intent = getIntent();
            if (isSelectBanzuzhang) {
                intent.putExtra("banzuzhangUserList", (Serializable) finalUserList);
            } else {
                intent.putExtra("banzuChengyuanUserList", (Serializable) finalUserList);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.shortgmsg(context, "请先选择人员后在选择");
        }
    }

    /**
     * 获取或更新用户列表
     */
    private void getDatas() {
        loadStart();
        addXUtilThread(TeamAndGroupModel.getCanSelectUserList1(mIsCustom, context, project_group_id, speciaty, "", new OnRequestListener<List<User>>() {
            @Override
            public void onSuccess(List<User> result) {
                loadSuccess();
                userList = result;
                // Users holding the other role are removed before the previous picks are
                // re-marked. This keeps anyone from showing up as both leader and member.
                if (Util.isListNotNull(result)) {
                    //1. 点击的是班组长,需要将已经是班组成员的人,从新的userList中去除
                    //2. 点击的是班组成员,需要将已经是组长的人,从新的userList中去除
                    if (isSelectBanzuzhang) {
                        //1.将已经是班组员的删除
                        deleteUserList(userList, banzuChengyuanUserList);
                        //2.将已经存在于列表中的班组长,显示上次选择的班组长
                        setUserList(userList, banzuzhangUserList);
                    } else {
                        //1.将已经是班组长的删除
                        deleteUserList(userList, banzuzhangUserList);
                        //2.将已经存在于列表中的班组员,显示上次选择的班组员
                        setUserList(userList, banzuChengyuanUserList);
                    }
                    // Removing users from the other role can leave the list empty, which is
                    // treated the same as no data.
                    if (Util.isListNotNull(userList)) {
                        adapter = new MyAdapter(context, userList);
                        lv.setAdapter(adapter);
                        // The confirm button only gets its text once there is a list to choose
                        // from.
                        setRight1Text("选择");
                    } else {
                        loadNoData();
                    }
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String error) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {
                loadNonet();
            }
        }));
    }

    /**
     * 用来去除userList中与removeList集合中user_id相同的user
     */
    private void deleteUserList(List<User> userList, List<User> removeUserList) {
        // Nothing happens unless both lists are non-empty. When no previous selection was passed
        // in, no one is removed.
        if (Util.isListNotNull(userList) && Util.isListNotNull(removeUserList)) {
            //先取出需要删除的user的user_id
            List<String> user_id_list = new ArrayList<>();
            for (User removeUser : removeUserList) {
                user_id_list.add(removeUser.user_id);
            }
            for (int i = 0; i < userList.size(); i++) {
                User user = userList.get(i);
                if (user_id_list.contains(user.user_id)) {
                    // Decrementing i after a removal re-checks the element that shifted into this
                    // slot. For example, removing index 2 moves the old index 3 to 2, which would
                    // otherwise be skipped.
                    userList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 用来将lastUserList中的选中的用户对应着设置到userList中
     */
    private void setUserList(List<User> userList, List<User> lastUserList) {
        // Nothing happens unless both lists are non-empty, so a first visit marks no one.
        if (Util.isListNotNull(userList) && Util.isListNotNull(lastUserList)) {
            //先取出上次选中的user的user_id
            List<String> user_id_list = new ArrayList<>();
            for (User lastUser : lastUserList) {
                user_id_list.add(lastUser.user_id);
            }
            for (int i = 0; i < userList.size(); i++) {
                User user = userList.get(i);
                if (user_id_list.contains(user.user_id)) {
                    // This only ever sets the flag to true. Users not in the previous selection
                    // keep whatever isSelect value the fetched list carried.
                    user.isSelect = true;
                }
            }
        }
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloading fetches a new list, so the selection shown is rebuilt from the lists passed
        // in, not from taps made before the reload.
        getDatas();
    }

    class MyAdapter extends BaseListAdapter<User> {

        private BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_teamandgroup_add_user_list, null);
                holder = new ViewHolder();
                holder.rb = (RadioBox) convertView.findViewById(R.id.rb);
                holder.civ = (CircleImageView) convertView.findViewById(R.id.civ);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_speciaty_desc = (TextView) convertView.findViewById(R.id.tv_speciaty_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            User user = list.get(position);
            //设置复选框设置
            if (user.isSelect) {
                holder.rb.setStateOn(true);
            } else {
                holder.rb.setStateOn(false);
            }
            //设置用户头像
            bitmapUtils.display(holder.civ, user.user_pic);
            //设置用户名称
            holder.tv_name.setText(user.name);
            //设置用户专业
            if (mIsCustom.equals("1")) {
                holder.tv_speciaty_desc.setText(user.speciaty_custom_desc);
            } else {
                holder.tv_speciaty_desc.setText(user.speciaty_desc);
            }

            return convertView;
        }

        class ViewHolder {
            private RadioBox rb;
            private CircleImageView civ;
            private TextView tv_name;
            private TextView tv_speciaty_desc;
        }
    }
}
