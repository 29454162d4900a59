package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.UnderUserAs;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择主责人/协作人
 */
public class ShigongfangSelectZhuzeOrXiezhuPersonActivity extends BaseActivity {

    private ExpandableListView elv_base_expandable_listview;
    private List<UnderUserAs> list = new ArrayList<UnderUserAs>();
    private MyAdapter adapter;
    private RequstResult requstResult;
    private boolean isXiezhuren = false;
    private List<UnderUserAs> zhuzerenList;
    private List<UnderUserAs> xiezhurenList;
    private String project_cur_code_id;     //标准下标段id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        isXiezhuren = intent.getBooleanExtra("isXiezhuren", false);
        // These are unchecked casts. Either list is null when its extra is absent, and the code
        // that reads them checks for null first.
        zhuzerenList = (List<UnderUserAs>) intent.getSerializableExtra("zhuzerenList");
        xiezhurenList = (List<UnderUserAs>) intent.getSerializableExtra("xiezhurenList");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // 收集当前选中的人员
        List<UnderUserAs> zhuzerenList = new ArrayList<>();
        List<UnderUserAs> xiezhurenList = new ArrayList<>();
        // 选择协作人
        if (isXiezhuren) {
            for (UnderUserAs bean : list) {
                if (bean.isSelect) {
                    xiezhurenList.add(bean);
                }
            }

            if (xiezhurenList.size() > 0) {
                Intent intent = new Intent();

                // 如果已选择的主责人出现在现在选择的协作人中，清除已选择的主责人
                if (this.zhuzerenList != null && this.zhuzerenList.size() > 0) {
                    // Only the first entry counts as the current primary person, because the
                    // primary role is treated as a single person.
                    UnderUserAs zhuze = this.zhuzerenList.get(0);
                    if (isUserExist(zhuze, xiezhurenList)) {
                        // Setting this to null means the caller receives a null zhuzerenList extra
                        // instead of a list.
                        this.zhuzerenList = null;
                    }
                }

                intent.putExtra("zhuzerenList", (Serializable) this.zhuzerenList);
                intent.putExtra("xiezhurenList", (Serializable) xiezhurenList);

                setResult(RESULT_OK, intent);

                finish();
            } else {
                ToastUtils.shortgmsg(context, "请选择协作人");
            }
        } else {  // 选择主责人
            for (UnderUserAs bean : list) {
                if (bean.isSelect) {
                    zhuzerenList.add(bean);
                }
            }
            // 如果已经选择好的协作人中有人跟现在选择的主责人重复，自动从已选择的协作人中清除该人
            if (this.xiezhurenList != null && this.xiezhurenList.size() > 0 && zhuzerenList.size() > 0) {
                UnderUserAs zhuze = zhuzerenList.get(0);
                for (int i = 0; i < this.xiezhurenList.size(); i++) {
                    UnderUserAs xiezhu = this.xiezhurenList.get(i);
                    // 如果id相同，就从协作人中移除
                    if (zhuze.user_id == xiezhu.user_id) {
                        this.xiezhurenList.remove(i);
                        // Stepping back after a removal keeps the next entry from being skipped.
                        // For example, in [A, A, B], removing index 0 moves the second A to index
                        // 0, which is then checked again.
                        i--;
                    }
                }
            }

            if (zhuzerenList.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
                intent.putExtra("xiezhurenList", (Serializable) this.xiezhurenList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.shortgmsg(context, "请选择协作人");
            }
        }
    }

    /**
     * Returns false when the list is null or empty. A match is decided by user_id alone.
     */
    private boolean isUserExist(UnderUserAs zhuze, List<UnderUserAs> xiezhurenList) {
        if (xiezhurenList != null && xiezhurenList.size() > 0) {
            for (UnderUserAs xiezhu : xiezhurenList) {
                if (xiezhu.user_id == zhuze.user_id) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private void bindListeners() {

    }

    private void initDatas() {
        //获取标准下辖当前标段id
        project_cur_code_id = SpUtils.getInstance(context).getString("task_assign_project_cur_code_id","");
        if (isXiezhuren) {
            setBaseTitle("选择协助人");
        } else {
            setBaseTitle("选择主责人");
        }
        setRight1Text("确定");
        elv_base_expandable_listview.setGroupIndicator(null);
    }

    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }


    private void getData() {
        loadStart();
        String projectid = SpUtils.getInstance(ShigongfangSelectZhuzeOrXiezhuPersonActivity.this.getApplicationContext()).get("project_group_id", null);
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getCanSgTaskAssignUsers;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectid);
        params.addQueryStringParameter("project_cur_code_id",project_cur_code_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // Network failure switches to the no-network state. onReloadClick then calls
                // getData again.
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("Journal_activity", "连接成功");
                Log.i("JournalActivity", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    int errcode = Integer.parseInt(code);
                    if (errcode == 200) {
                        Gson gson = new Gson();
                        // The msg field holds the payload as a JSON string, which is parsed a
                        // second time into RequstResult.
                        requstResult = JsonUtils.ToGson(msg, RequstResult.class);
                        // The flat list holds the same user objects as requstResult.units.
                        // isSelect values set here show up in the adapter, and taps in the adapter
                        // are what onRight1Click collects. Clearing it first stops a reload from
                        // adding duplicate entries.
                        list.clear();
                        if (Util.isListNotNull(requstResult.units)) {
                            for (RequstResult.Unit units_son : requstResult.units) {
                                if (Util.isListNotNull(units_son.users)) {
                                    for (UnderUserAs user : units_son.users) {
                                        list.add(user);
                                    }
                                }
                            }
                        }
                        // 从id判断列表中的项目已选择的项目
                        if (Util.isListNotNull(list)) {
                            // Only the list for the current mode is used to pre-check users. The
                            // other list is sent back unchanged unless a conflict removes an
                            // entry.
                            if (isXiezhuren) {
                                // 判断已经选择的协作人
                                if (xiezhurenList != null && xiezhurenList.size() > 0) {
                                    for (UnderUserAs user : list) {
                                        if (isUserExist(user, xiezhurenList)) {
                                            user.isSelect = true;
                                        }
                                    }
                                }
                            } else {
                                // 判断已经选择的主责人
                                if (zhuzerenList != null && zhuzerenList.size() > 0) {
                                    for (UnderUserAs user : list) {
                                        if (isUserExist(user, zhuzerenList)) {
                                            user.isSelect = true;
                                        }
                                    }
                                }
                            }
                            adapter = new MyAdapter(context);
                            elv_base_expandable_listview.setAdapter(adapter);
                            // This is read before any group is expanded, so it equals the number
                            // of units. Once expandGroup has run, getCount would also count the
                            // visible children.
                            int groupCount = elv_base_expandable_listview.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                // Units with is_open equal to 1 start expanded. The others start
                                // collapsed.
                                if (requstResult.units.get(i).is_open == 1) {
                                    elv_base_expandable_listview.expandGroup(i);
                                }
                            }
                            elv_base_expandable_listview.setFocusable(false);
                        } else {
                            // The no-data state appears only when no unit contains any user.
                            loadNoData();
                        }
                    } else {
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * The adapter indexes units and their users directly. This object must therefore stay assigned
     * for as long as the adapter is attached.
     */
    class RequstResult implements Serializable {
        public List<Unit> units;

        class Unit implements Serializable {
            public String unit_id;
            public String name;
            public String unit_type_name;
            public int is_open;
            public List<UnderUserAs> users;

        }
    }


    private class MyAdapter extends BaseExpandableListAdapter {
        private Context context;
        private BitmapUtils bitmapUtils = null;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public int getGroupCount() {
            return requstResult.units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<UnderUserAs> users = requstResult.units.get(groupPosition).users;
            return users == null ? 0 : users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return requstResult.units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return requstResult.units.get(groupPosition).users.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions. This matches hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderParent holder = null;
            if (convertView == null) {
                holder = new ViewHolderParent();
                convertView = inflater.inflate(R.layout.item_shigongfang_select_zhuzexizhu_person_group, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
            }
            holder.tv.setText(requstResult.units.get(groupPosition).name);
            if (Util.isListNotNull(requstResult.units.get(groupPosition).users)) {
                if (isExpanded) {
                    holder.iv.setImageResource(R.drawable.sanjiao_gray_shouqi);
                } else {
                    holder.iv.setImageResource(R.drawable.sanjiao_gray_zhankai);
                }
            } else {
                // A unit with no users always shows the icon used for an expanded group.
                holder.iv.setImageResource(R.drawable.sanjiao_gray_shouqi);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ViewHolderChild holder;

            if (convertView == null) {
                holder = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_measure_select_operate, null);
                holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_select_operate);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_select_operate);
                holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_select_operate);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_select_operate);
                holder.iv_isselect = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_select_operate);
                holder.tv_specialty = (TextView) convertView.findViewById(R.id.tv_specialty);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }
            final UnderUserAs user = requstResult.units.get(groupPosition).users.get(childPosition);
            bitmapUtils.display(holder.civ_head, user.user_pic);
            holder.tv_name.setText(user.name);
            holder.tv_positon.setVisibility(View.GONE);
            holder.tv_company.setVisibility(View.GONE);
            if (user.isSelect) {
                holder.iv_isselect.setBackgroundResource(R.drawable.check_true);
            } else {
                holder.iv_isselect.setBackgroundResource(R.drawable.check_false);
            }

            switch (user.speciaty) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                default:
                    break;
            }
            int user_type_id = user.user_type_id;

            holder.tv_specialty.setVisibility(View.VISIBLE);
            holder.tv_specialty.setText(user.title);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Assistants can be chosen in any number. The primary person is single-select,
                    // and this clears other selections among the users of every unit.
                    if (isXiezhuren) { // 选择协作人,可多选
                        user.isSelect = !user.isSelect;
                    } else { // 选择主责人，单选
                        // 如果当前已经选中，则进行反选
                        if (user.isSelect) {
                            // Tapping a user who is already selected clears the whole unit, which
                            // leaves no one selected there.
                            for (UnderUserAs bean : requstResult.units.get(groupPosition).users) {
                                bean.isSelect = false;
                            }
                        } else {
                            for (UnderUserAs other : list) {
                                other.isSelect = false;
                            }
                            user.isSelect = true;
                        }


                    }
                    // The list is redrawn so the check icons match the new isSelect values.
                    MyAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable through the list itself. Selection is handled only by
            // the click listener set on each child row.
            return false;
        }

        class ViewHolderChild {
            private CircleImageView civ_head;
            private TextView tv_name;
            private TextView tv_positon;
            private TextView tv_company;
            private ImageView iv_isselect;
            private TextView tv_specialty;
        }

        class ViewHolderParent {
            private TextView tv;
            private ImageView iv;
        }

    }
}
