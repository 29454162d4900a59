package com.mellania.ejianli.ui.workorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * Lets the user pick people from a list of units, name a new group, then create the group and add
 * the picked people to it. The result is RESULT_OK only when both requests succeed.
 */
public class TunnelGroupAddActivity extends BaseActivity {

    private ExpandableListView elv;
    private TextView tv_no_data;
    private RequstResult requstResult;
    private ArrayList<String> otherGropNameList;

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
        // Reloads on every resume, so requstResult is replaced each time and any ticks made
        // earlier are lost.
        getDatas();
    }

    private void fetchIntent() {
        // May be null when the caller passes no list; the duplicate-name check is then skipped.
        otherGropNameList = getIntent().getStringArrayListExtra("otherGropNameList");
    }

    private void bindViews() {
        elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data_base_expandable_listview);
    }

    private void bindListeners() {

    }

    private void initDatas() {
        setBaseTitle("创建小组");
        // Hides the default arrow because getGroupView draws its own open/closed triangle.
        elv.setGroupIndicator(null);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // 1.找到所有选中的人
        List<String> userIdLst = new ArrayList<String>();
        // Reads the ticks from the model, not the views, so people in collapsed groups are counted
        // too.
        if (requstResult != null && requstResult.units != null) {
            for (RequstResult.Unit group : requstResult.units) {
                if (group.users != null) {
                    for (RequstResult.Unit.User child : group.users) {
                        if (child.isSelect) {
                            userIdLst.add(child.user_id);
                        }
                    }
                }
            }
        }

        // 2.判断这些人的个数
        if (userIdLst.size() == 0) {
            ToastUtils.shortgmsg(context, "当前选中的人员为空");
            return;
        }

        // 3.输入组名
        showEditDialog(userIdLst);

    }

    /**
     * 弹出输入框
     */
    public void showEditDialog(List<String> userIdLst) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // A view holding an EditText is set before show() so the dialog lets the soft keyboard
        // open for the EditText in the custom layout set below.
        View view = new EditText(context);
        alertDialog.setView(view);
        // show() comes before setContentView on the window, because the dialog installs its own
        // layout when shown and would replace content set earlier.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, on a 1080 px wide screen where dip2px returns 180, the dialog is 900 px
        // wide.
        p.width = d.getWidth() - Util.dip2px(context, 60); // 宽度设置为屏幕宽度减去60dp
        alertDialog.getWindow().setAttributes(p);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.base_dialog_edit);
        final TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        final TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        final TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
        et.setMinLines(1);

        tv_title.setText("请命名");
        tv_left_bt.setText("取消");
        tv_right_bt.setText("确定");

        tv_left_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_right_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = et.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(groupName)) {
                    // The title text is "请命名", so it is used as the start of this toast.
                    ToastUtils.shortgmsg(context, tv_title.getText().toString() + "小组命名不能为空");
                    return;
                }
                // An exact match against the names of the other groups blocks creation.
                if (otherGropNameList != null) {
                    if (otherGropNameList.contains(et.getText().toString())) {
                        ToastUtils.shortgmsg(context, "当前命名与其他组的冲突");
                        return;
                    }
                }
                alertDialog.dismiss();
                // userIdLst is the list built in onRight1Click at the moment the dialog opened.
                // Ticks changed while the dialog is up are not included.
                addGroup(userIdLst, et.getText().toString().trim());
            }
        });
    }

    private class RequstResult implements Serializable {
        public List<Unit> units;


        // 一级列表信息
        public class Unit implements Serializable {
            public String unit_id;
            public String unit_name;
            public String unit_type_name;
            public List<User> users;

            // 二级列表信息
            public class User implements Serializable {
                public String user_id;
                public String name;
                public String user_type_name;
                public String user_pic;
                /**
                 * Holds only the tick state in the list; every reload starts it at false unless
                 * the response sets it.
                 */
                public boolean isSelect = false;
            }
        }


    }

    /**
     * 请求网络获取数据
     */
    private void getDatas() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // An expiry of 0 makes each call go to the server rather than reuse an earlier response.
        utils.configCurrentHttpCacheExpiry(0); // 不使用缓存
        params.addQueryStringParameter("projectGroupId", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCanAddTeamUsers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs before parsing, so the loading view is cleared even when the body cannot be
                // parsed.
                loadSuccess();
                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    if (errcode.equals("200")) {
                        requstResult = JsonUtils.ToGson(msg, RequstResult.class);
                        // Even with no units the adapter is still set below; getGroupCount then
                        // returns 0.
                        if (requstResult.units == null ||
                                requstResult.units.size() <= 0) {
                            loadNoData();
                        }
                        // The adapter reads requstResult directly, so it is only created after
                        // requstResult has been assigned.
                        elv.setAdapter(new MyExpandableAdapter(context));
                        // The confirm button appears only after data has loaded, so onRight1Click
                        // has a list to read.
                        setRight1Text("确定");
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

    /**
     * 请求网络添加小组
     */
    private void addGroup(List<String> userIdLst, String groupName) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        // The body is a JSON object with the keys bzmc and projectGroupId. projectGroupId is ""
        // when no project group is stored.
        map.put("bzmc", groupName);
        map.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTunnelTeam, params, new RequestCallBack<String>() {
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
                    JSONObject job = new JSONObject(responseInfo.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    UtilLog.e("tag", msg);
                    // The "msg" field holds a JSON object as text, so it is parsed a second time
                    // to reach bzid.
                    JSONObject job2 = new JSONObject(msg);
                    String bzid = job2.getString("bzid");
                    if (!StringUtil.isNullOrEmpty(bzid)) {
                        ToastUtils.shortgmsg(context, "添加小组成功");
                        // Members can only be sent once the new group's bzid is known. If this
                        // second request fails, the group still exists, with no members.
                        addGroupMember(userIdLst, bzid);// 给添加的组加人
                    } else {
                        ToastUtils.shortgmsg(context, "添加小组失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.shortgmsg(context, "添加小组异常");
                }

            }
        });
    }

    /**
     * 添加小组成员
     *
     * @param userIds 要添加的人员id
     * @param bzid    小组id
     */
    private void addGroupMember(List<String> userIds, String bzid) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bzid", bzid);
        // Gson writes the id list as a JSON array, for example {"bzid":"...","userIds":["1","2"]}.
        map.put("userIds", userIds);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTeamMembers, params, new RequestCallBack<String>() {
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
                    JSONObject job = new JSONObject(responseInfo.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    UtilLog.e("tag", msg);
                    int errcode_int = Integer.parseInt(errcode);
                    if (errcode_int == 200) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // The caller gets RESULT_OK only after both the group and its members were
                        // added.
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
     * 二级列表适配器
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils bitmapUtils = null;

        public MyExpandableAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple); // 加载图片过程中显示的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple); // 加载图片失败的时候显示的图片
        }


        @Override
        public int getGroupCount() {
            // requstResult is non-null here because the adapter is built only after it is
            // assigned.
            if (requstResult.units != null && requstResult.units.size() > 0) {
                return requstResult.units.size();
            }
            return 0;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // Only called for positions below getGroupCount, so units is non-null and non-empty
            // here.
            RequstResult.Unit group = requstResult.units.get(groupPosition);// 拿到家长对象
            if (group.users != null && group.users.size() > 0) {
                return group.users.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (requstResult.units != null && requstResult.units.size() > 0) {
                return requstResult.units.get(groupPosition);
            }
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            RequstResult.Unit group = requstResult.units.get(groupPosition);// 拿到家长对象
            if (group.users != null && group.users.size() > 0) {
                return group.users.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolderParent holder = null;
            if (convertView == null) {
                holder = new ViewHolderParent();
                convertView = inflater.inflate(R.layout.item_tunnel_group_member_add_group, null);
                holder.iv_sanjiao = (ImageView) convertView
                        .findViewById(R.id.iv_sanjiao);
                holder.tv_unit_name = (TextView) convertView
                        .findViewById(R.id.tv_unit_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
            }
            RequstResult.Unit group = requstResult.units.get(groupPosition);
            holder.tv_unit_name.setText(group.unit_name);

            if (isExpanded) {
                holder.iv_sanjiao
                        .setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
            } else {
                holder.iv_sanjiao
                        .setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ViewHolderChild holder = null;
            if (convertView == null) {
                holder = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_tunnel_group_member_add_child, null);
                holder.iv_select = (ImageView) convertView
                        .findViewById(R.id.iv_select);
                holder.civ = (CircleImageView) convertView
                        .findViewById(R.id.civ);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tv_level_name = (TextView) convertView
                        .findViewById(R.id.tv_level_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }
            // users is non-null here, because getChildrenCount returns 0 for a null list and no
            // child view is then requested.
            final RequstResult.Unit.User user = requstResult.units.get(groupPosition).users.get(childPosition);
            if (user.isSelect) {
                holder.iv_select.setImageResource(R.drawable.check_true);
            } else {
                holder.iv_select.setImageResource(R.drawable.check_false);
            }
            bitmapUtils.display(holder.civ, user.user_pic);
            holder.tv_name.setText(user.name);
            holder.tv_level_name.setText(user.user_type_name);

            // The listener is set again on every bind, so a recycled row toggles the user it
            // currently shows, not the one it was first made for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    user.isSelect = !user.isSelect;
                    // Redraws the rows so the tick image follows isSelect.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 家长的ViewHolder
         */
        class ViewHolderParent {
            private ImageView iv_sanjiao;
            private TextView tv_unit_name;
        }

        /**
         * 孩子的ViewHolder
         */
        class ViewHolderChild {
            private ImageView iv_select;
            private CircleImageView civ;
            private TextView tv_name;
            private TextView tv_level_name;
        }
    }
}
