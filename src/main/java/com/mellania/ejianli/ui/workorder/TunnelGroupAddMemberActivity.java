package com.mellania.ejianli.ui.workorder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加小组人员
 */
public class TunnelGroupAddMemberActivity extends BaseActivity {

    private ExpandableListView elv;
    private TextView tv_no_data;
    private RequstResult requstResult;
    private String bzid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume, and each fetch replaces requstResult and the
        // adapter. Checked users are stored only in those objects, so any selection is cleared
        // whenever the screen comes back to the front.
        getDatas();
    }

    private void fetchIntent() {
        bzid = getIntent().getStringExtra("bzid");
    }

    private void bindViews() {
        elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data_base_expandable_listview);
    }

    private void initDatas() {
        setBaseTitle("添加小组人员");
        elv.setGroupIndicator(null);
    }

    private void bindListeners() {
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<String> userIds = new ArrayList<>();
        // Selected ids are gathered in unit order, then in user order within each unit. The list
        // is not de-duplicated, so a user listed under two units and checked in both is sent
        // twice.
        if (requstResult != null) {
            if (requstResult.units != null) {
                for (RequstResult.Unit unit : requstResult.units) {
                    if (unit.users != null) {
                        for (RequstResult.Unit.User user : unit.users) {
                            if (user.isSelect) {
                                userIds.add(user.user_id);
                            }
                        }
                    }
                }
            }
        }
        // With nothing checked, a toast is shown and no request is sent.
        if (userIds.size() == 0) {
            ToastUtils.shortgmsg(context, "当前选中的人员为空");
            return;
        }
        addGroupMember(userIds);
    }

    private void getDatas() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        // Cache expiry 0 makes every resume fetch the current list instead of a cached response.
        utils.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCanAddTeamUsers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // The server wraps its payload. errcode is compared as the string "200", and
                    // msg holds a JSON string that is parsed a second time into RequstResult.
                    if (errcode.equals("200")) {
                        requstResult = JsonUtils.ToGson(msg, RequstResult.class);
                        if (requstResult.units == null || requstResult.units.size() <= 0) {
                            loadNoData();
                        }
                        elv.setAdapter(new MyExpandableAdapter(context));
                        // The "完成" action is labelled only after a successful load, so selection
                        // is submitted against a populated requstResult.
                        setRight1Text("完成");

                    } else {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //添加小组人员
    private void addGroupMember(List<String> userIds) {
        String token = SpUtils.getInstance(context).get("token", null);

        // The progress dialog is dismissed on both the failure path and the success path before
        // the response is handled.
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The POST body is JSON built from this map, for example
        // {"bzid":"7","userIds":["12","15"]}. The bzid comes from the launching intent, while the
        // GET that fills the list sends only projectGroupId.
        Map<String, Object> param = new HashMap<>();
        param.put("bzid", bzid);
        param.put("userIds", userIds);
        Gson gson = new Gson();
        try {
            // UTF-8 is always available in Java, so the catch branch does not run in practice.
            params.setBodyEntity(new StringEntity(gson.toJson(param), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTeamMembers, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject js = new JSONObject(responseInfo.result);
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    UtilLog.e("tag", msg);
                    // On success, RESULT_OK is returned to the caller and the screen closes.
                    // Otherwise the server's msg is shown and the selection stays as it was.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The response shape is units, each holding users. The adapter reads this object directly
     * rather than keeping a copy.
     */
    private class RequstResult implements Serializable {
        public List<Unit> units;

        public class Unit implements Serializable {
            public String unit_name;
            public String unit_id;
            public String unit_type_name;
            public List<User> users;

            public class User implements Serializable {
                public String user_id;
                public String user_pic;
                public String name;
                public String user_type_name;

                /**
                 * This flag is set only on the client and is not expected in the response. It is
                 * false after each parse until the user taps the row.
                 */
                public boolean isSelect = false;
            }
        }
    }

    class MyExpandableAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils bitmapUtils = null;
        // 父控件

        class ViewHolderParent {
            private TextView tv_unit_name;
            private ImageView iv_sanjiao;
        }

        // 子控件
        class ViewHolderChild {
            private ImageView iv_select;
            private CircleImageView civ;
            private TextView tv_name;
            private TextView tv_level_name;
        }

        public MyExpandableAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            bitmapUtils = new BitmapUtils(this.context);
            //加载显示的图片
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            //加载失败显示的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        /**
         * 获取一级标签总数
         */
        @Override
        public int getGroupCount() {
            // A null or empty units list gives 0 groups, so the list renders empty. The adapter is
            // created only after requstResult is parsed, so requstResult itself is non-null here.
            if (requstResult.units != null && requstResult.units.size() > 0) {
                return requstResult.units.size();
            }
            return 0;
        }

        /**
         * 获取一级标签下二级标签的总数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit whose users list is null shows as a group with no children.
            RequstResult.Unit unit = requstResult.units.get(groupPosition);
            if (unit.users != null && unit.users.size() > 0) {
                return unit.users.size();
            }
            return 0;

        }

        /**
         * 获取一级标签内容
         */
        @Override
        public Object getGroup(int groupPosition) {
            if (requstResult.units != null && requstResult.units.size() > 0) {
                return requstResult.units.get(groupPosition);
            }
            return null;
        }

        /**
         * 获取一级标签下二级标签的某个内容
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            RequstResult.Unit unit = requstResult.units.get(groupPosition);
            if (unit.users != null && unit.users.size() > 0) {
                return unit.users.get(childPosition);
            }
            return null;
        }

        /**
         * 获取一级标签的id
         */
        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return groupPosition;
        }

        /**
         * 获取二级标签的id
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolderParent holder = null;
            View view = null;

            if (convertView == null) {
                holder = new ViewHolderParent();
                view = inflater.inflate(R.layout.item_tunnel_group_member_add_group, null);
                holder.iv_sanjiao = (ImageView) view.findViewById(R.id.iv_sanjiao);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
                view = convertView;
            }

            RequstResult.Unit unit = requstResult.units.get(groupPosition);
            holder.tv_unit_name.setText(unit.unit_name);
            // The arrow image follows the group's expanded state on every bind.
            if (isExpanded) {
                holder.iv_sanjiao.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
            } else {
                holder.iv_sanjiao.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
            }
            return view;


        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild holder = null;
            if (convertView == null) {
                holder = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_tunnel_group_member_add_child, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.civ = (CircleImageView) convertView.findViewById(R.id.civ);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_level_name = (TextView) convertView.findViewById(R.id.tv_level_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }

            // This is reached only for an existing child position. getChildrenCount returns more
            // than 0 only when users is non-null, so indexing here cannot meet a null list.
            final RequstResult.Unit.User user = requstResult.units.get(groupPosition).users.get(childPosition);

            if (user.isSelect) {
                holder.iv_select.setImageResource(R.drawable.check_true);
            } else {
                holder.iv_select.setImageResource(R.drawable.check_false);
            }


            // While the avatar loads, or if loading fails, the placeholder configured in the
            // constructor is shown.
            bitmapUtils.display(holder.civ, user.user_pic);
            holder.tv_name.setText(user.name);
            holder.tv_level_name.setText(user.user_type_name);

            // The listener is set again on every bind because rows are recycled. It must capture
            // the user bound to this position. Tapping a row flips that user's flag, and
            // notifyDataSetChanged redraws the check icon from it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    user.isSelect = !user.isSelect;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
