package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.http.HttpHandler;
import com.prironor.photopicker.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates a team (班组) from a name, a type, leaders and members, then posts it. RESULT_OK is
 * returned only after the server call succeeds.
 */
public class NewBanzuActivity extends BaseActivity {
    private EditText et_banzu_name;
    private LinearLayout ll_select_banzu_type;
    private TextView tv_banzu_type;
    private ImageView iv_add_banzuzhang;
    private MyListView lv_banzuzhang;
    private ImageView iv_add_banzuchengyuan;
    private MyListView lv_banzuchengyuan;
    private Button bt;
    private String project_group_id;
    /**
     * Both person buttons share TO_SELECT_PERSON because the picker always returns both lists
     * together.
     */
    private static final int TO_SELECT_TYPE = 0;
    private static final int TO_SELECT_PERSON = 1;
    private String curretspeciatyCodeId;
    private String currentSpeciatyDesc;
    /**
     * Set by the type picker and forwarded to the person picker and to the add request.
     */
    private String mIsCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_teamandgroup_new_banzu);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        et_banzu_name = (EditText) findViewById(R.id.et_banzu_name);
        ll_select_banzu_type = (LinearLayout) findViewById(R.id.ll_select_banzu_type);
        tv_banzu_type = (TextView) findViewById(R.id.tv_banzu_type);
        iv_add_banzuzhang = (ImageView) findViewById(R.id.iv_add_banzuzhang);
        lv_banzuzhang = (MyListView) findViewById(R.id.lv_banzuzhang);
        iv_add_banzuchengyuan = (ImageView) findViewById(R.id.iv_add_banzuchengyuan);
        lv_banzuchengyuan = (MyListView) findViewById(R.id.lv_banzuchengyuan);
        bt = (Button) findViewById(R.id.bt);
    }

    private void initDatas() {
        setBaseTitle("创建班组");
        // Falls back to "" if no project id is stored.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindListeners() {
        ll_select_banzu_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BanzuTypeSelectActivity.class);
                startActivityForResult(intent, TO_SELECT_TYPE);
            }
        });
        iv_add_banzuzhang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // People can only be picked after a type is chosen, because the picker is given
                // the type code as "speciaty".
                if (StringUtil.isNullOrEmpty(curretspeciatyCodeId)) {
                    ToastUtils.shortgmsg(context, "请先选择班组类型");
                } else {
                    Intent intent = new Intent(context, AddGroupSelectUserListActivity.class);
                    intent.putExtra("is_custom", mIsCustom);
                    intent.putExtra("speciaty", curretspeciatyCodeId);
                    intent.putExtra("isSelectBanzuzhang", true);
                    // Both current lists are passed so the picker starts from the existing
                    // selection. They are null before the first pick.
                    intent.putExtra("banzuChengyuanUserList", (Serializable) banzuChengyuanUserList);
                    intent.putExtra("banzuzhangUserList", (Serializable) banzuzhangUserList);
                    startActivityForResult(intent, TO_SELECT_PERSON);
                }
            }
        });
        iv_add_banzuchengyuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(curretspeciatyCodeId)) {
                    ToastUtils.shortgmsg(context, "请先选择班组类型");
                } else {
                    Intent intent = new Intent(context, AddGroupSelectUserListActivity.class);
                    intent.putExtra("speciaty", curretspeciatyCodeId);
                    intent.putExtra("isSelectBanzuzhang", false);
                    intent.putExtra("is_custom", mIsCustom);
                    intent.putExtra("banzuChengyuanUserList", (Serializable) banzuChengyuanUserList);
                    intent.putExtra("banzuzhangUserList", (Serializable) banzuzhangUserList);
                    startActivityForResult(intent, TO_SELECT_PERSON);
                }
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isLegal()) {
                    // Leaders are marked team_leader = 1 on the same objects held in
                    // banzuzhangUserList and go first in the request, with members after them. A
                    // null or empty list is skipped, so a team with no people can be sent.
                    List<TeamAndGroupUnAddUserResult.User> reqUserList = new ArrayList<TeamAndGroupUnAddUserResult.User>();
                    if (banzuzhangUserList != null && banzuzhangUserList.size() > 0) {
                        for (int i = 0; i < banzuzhangUserList.size(); i++) {
                            banzuzhangUserList.get(i).team_leader = 1;
                        }
                        reqUserList.addAll(banzuzhangUserList);
                    }
                    if (banzuChengyuanUserList != null && banzuChengyuanUserList.size() > 0) {
                        reqUserList.addAll(banzuChengyuanUserList);
                    }
                    // The name is trimmed, as in isLegal, and the combined user list is sent as
                    // one JSON string.
                    HttpHandler handler = TeamAndGroupModel.requestAddTeam(context, mIsCustom, project_group_id, curretspeciatyCodeId,
                            et_banzu_name.getText().toString().trim(), JsonUtils.toJSonStr(reqUserList),
                            new AbstractOnRequestSuccessListener<String>() {

                                @Override
                                public void onSuccess(String t) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                    addXUtilThread(handler);
                }

            }
        });

    }

    /**
     * Only the trimmed name and the chosen type are required. Leaders and members are optional.
     */
    private boolean isLegal() {
        if (StringUtil.isNullOrEmpty(et_banzu_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "班组名不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(curretspeciatyCodeId)) {
            ToastUtils.shortgmsg(context, "班组类型不能为空");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so backing out of a picker leaves the current state
        // unchanged.
        if (requestCode == TO_SELECT_TYPE && resultCode == RESULT_OK) {
            String retCodeId = data.getStringExtra("curretspeciatyCodeId");
            String retDesc = data.getStringExtra("currentSpeciatyDesc");
            // mIsCustom is taken even when the same type is picked again.
            mIsCustom = data.getStringExtra("is_custom");
            LogUtils.e("aaaaa1111" + "222", mIsCustom);
            // Re-picking the same type keeps the selected people. A different type drops both
            // lists and empties both list views.
            if (!retCodeId.equals(curretspeciatyCodeId)) {// 如果选择的班组类型与原来的不一样才做处理
                curretspeciatyCodeId = retCodeId;
                currentSpeciatyDesc = retDesc;
                tv_banzu_type.setText(currentSpeciatyDesc);
                banzuzhangUserList = null;
                banzuChengyuanUserList = null;
                lv_banzuzhang.setAdapter(new PersonAdapter(context, null));
                lv_banzuchengyuan.setAdapter(new PersonAdapter(context, null));

            }
        } else if (requestCode == TO_SELECT_PERSON && resultCode == RESULT_OK) {
            // Both lists are replaced by whatever the picker returns.
            banzuChengyuanUserList = (List<TeamAndGroupUnAddUserResult.User>) data.getSerializableExtra("banzuChengyuanUserList");
            banzuzhangUserList = (List<TeamAndGroupUnAddUserResult.User>) data.getSerializableExtra("banzuzhangUserList");
            lv_banzuzhang.setAdapter(new PersonAdapter(context, banzuzhangUserList));
            lv_banzuchengyuan.setAdapter(new PersonAdapter(context, banzuChengyuanUserList));
        }
    }

    /**
     * Null until the first person pick and again after a type change. Every reader here checks for
     * null first.
     */
    private List<TeamAndGroupUnAddUserResult.User> banzuzhangUserList;
    private List<TeamAndGroupUnAddUserResult.User> banzuChengyuanUserList;

    class PersonAdapter extends BaseListAdapter<TeamAndGroupUnAddUserResult.User> {

        public PersonAdapter(Context context, List<TeamAndGroupUnAddUserResult.User> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the user's name.
            holder.tv.setText(list.get(position).name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }
}
