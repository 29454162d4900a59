package com.mellania.ejianli.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计文件管理员
 */
public class DesignManagerActivity extends BaseActivity {
    private LinearLayout ll_top;
    private TextView tv_manager_left;
    private TextView tv_manager_name;
    private RelativeLayout rl_setting;
    private TextView tv_content;
    private TextView tv_setting;
    private ExpandableListView expandable_listview;
    private DesignExpandableAdapter myExpandableAdapter;
    private String token;
    private String project_group_id;
    private GetUsersOfProjectGroupByUnit designBean;
    private String localUserId;
    private boolean setting;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_company;
    private LinearLayout ll_content;
    private String user_id;
    private String name;
    private String type;
    private String unit_type;
    private String level;
    private GetUsersOfProjectGroupByUnit.Unit.User mDesignUserBean;
    private int people_chose_type = -1;// 成员选择列表类型.
    private boolean managerFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_design_manager);
        setBaseTitle("设计文件管理员");
        bindViews();
        // Defaults to -1 when the extra is missing; only 13 changes the unit filtering.
        people_chose_type = getIntent().getIntExtra("people_chose_type", -1);
        localUserId = SpUtils.getInstance(context).get("user_id", null);
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        level = SpUtils.getInstance(context).get("userlevel", null);
        project_group_id = SpUtils.getInstance(this).get("project_group_id",
                null);
        token = SpUtils.getInstance(this).get("token", null);
        // The default arrow is removed because each group row draws its own arrow in iv_control.
        expandable_listview.setGroupIndicator(null);// 去除默认箭头
        myExpandableAdapter = new DesignExpandableAdapter(context);
        expandable_listview.setAdapter(myExpandableAdapter);
        netData();
    }

    /**
     * 服务器取数据
     */
    private void netData() {
        if (netHttpIP == null) {
            netHttpIP = new AddRecodNet(new MyCallBack<DesignManagerBean>() {// 获取当前设计文件管理员

                @Override
                public void onMySucess(DesignManagerBean responseInfo) {
                    loadSuccess();
                    DesignManagerBean auList = responseInfo;

                    setData(auList.msg.manager);
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    managerFailed = true;
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            });
        }
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get(
                "project_group_id", null);
        params.addHeader("Authorization", token);
        String url = ConstantUtils.getDesignManager + project_group_id;
        netHttpIP.request(params, url, HttpRequest.HttpMethod.GET);
    }

    /**
     * 控件绑定
     */
    private void bindViews() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_manager_left = (TextView) findViewById(R.id.tv_manager_left);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager_name);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        expandable_listview = (ExpandableListView) findViewById(R.id.expandable_listview);
        // The Activity handles this click in onClick, which starts the selection flow.
        tv_setting.setOnClickListener(this);
    }

    /**
     * A reload after an error fetches again what failed: the manager or the user list.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if (managerFailed) {
            managerFailed = false;
            netData();
        } else {
            getData();
        }
    }

    /**
     * 访问网络获取数据
     */
    private void getData() {
        // Clearing the bean first makes getGroupCount return 0, so the list shows no rows from the
        // previous load while the request runs.
        designBean = null;
        myExpandableAdapter.notifyDataSetChanged();
        tv_content.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.VISIBLE);
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Type 13 asks for unit kinds 5, 15 and 17 on top of the shared set, and leaves out 18,
        // which only the default request includes.
        if (people_chose_type == 13) {
            params.addQueryStringParameter("unitKinds",
                    "1,2,3,4,5,6,7,8,15,16,17");
        } else {
            params.addQueryStringParameter("unitKinds",
                    "1,2,3,4,6,7,8,16,18");
        }
        // The level filter is the same for every chooser type.
        params.addQueryStringParameter("levels",
                "1,2,3,4,10");
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("Design_fail_1111111", "连接不成功");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = new JSONObject(
                                    responseInfo.result);

                            String errcode = obj.getString("errcode");

                            // loadSuccess runs before errcode is checked. Any errcode other than
                            // 200 then switches the page to the no-network state.
                            loadSuccess();
                            if (Integer.parseInt(errcode) == 200) {
                                String msg = obj.getString("msg");
                                Log.i("designBean", msg);
                                Gson gson = new Gson();
                                designBean = JsonUtils
                                        .ToGson(
                                                msg,
                                                GetUsersOfProjectGroupByUnit.class);
                                if (designBean.units == null) {
                                    designBean.units = new ArrayList<>();
                                }
                                int sytem = SpUtils.getInstance(context).getInt(
                                        "sytem", -1);
                                judgePeople();
                                setList(setting);
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 按单位类型过滤, 并去掉类型2、3单位中级别为5的成员
     */
    private void judgePeople() {
        // Only type 13 is filtered. The allowed kinds match the unitKinds sent for type 13: 1-8,
        // 15, 16 and 17.
        if (people_chose_type == 13) {
            int size = designBean.units.size();
            for (int i = 0; i < size; i++) {
                int type = Integer.parseInt(designBean.units.get(i).type);
                if (type == 1 || type == 7 || type == 8 || type == 4
                        || type == 3 || type == 2 || type == 6 || type == 15
                        || type == 5 || type == 17 || type == 16) {
                    if (type == 2 || type == 3) {// 去掉级别为5的成员.
                        int size_users = designBean.units.get(i).users == null ? 0 : designBean.units.get(i).users.size();
                        // size_users is refreshed and j is stepped back after each removal,
                        // because the next user shifts into slot j. For example, removing index 2
                        // moves index 3 down to 2, and j-- makes the loop check slot 2 again
                        // instead of skipping it.
                        for (int j = 0; j < size_users; j++) {
                            String u_type = designBean.units.get(i).users
                                    .get(j).level;
                            if (u_type.equals("5")) {
                                designBean.units.get(i).users.remove(j);
                                size_users = designBean.units.get(i).users
                                        .size();
                                j--;
                            }
                        }
                    }
                } else {// 去掉不在允许列表中的单位.
                    // Same pattern as the user loop: i-- and the new size keep the unit that slid
                    // into slot i from being skipped.
                    designBean.units.remove(i);
                    size = designBean.units.size();
                    i--;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_setting:
                startAnimation();// 开始跳转动画
                // The right button now reads 完成, and pressing it goes to onRight1Click. The text
                // is cleared after the server accepts the change.
                setRight1Text("完成");
                getData();// 获取所有用户数据
                break;
        }
    }

    /**
     * 跳转动画
     */
    private void startAnimation() {
        // Both screen positions are read before the animation, so the offset is measured from
        // where rl_setting sits now.
        int x1;
        int y1;
        int[] location1 = new int[2];
        ll_top.getLocationOnScreen(location1);
        x1 = location1[0];
        y1 = location1[1];

        int x;
        int y;
        int[] location = new int[2];
        rl_setting.getLocationOnScreen(location);
        x = location[0];
        y = location[1];

        // With no pivot given, scaling is about the top-left corner: width grows to 120% and
        // height shrinks to 30%.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, .3f);
        // The negative offset moves rl_setting onto ll_top. With rl_setting at y=800 and ll_top at
        // y=200, it moves by -600 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -(x
                - x1), 0, -(y - y1));
        // false lets each child keep its own interpolator. The set's duration of 300 ms is applied
        // to both children.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                tv_content.setVisibility(View.INVISIBLE);
                ll_content.setVisibility(View.INVISIBLE);
                tv_setting.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // No fill-after is set, so rl_setting would snap back when the animation ends. Hiding
            // it here and showing ll_top and the list hands the view over to the selection screen.
            @Override
            public void onAnimationEnd(Animation animation) {
                ll_top.setVisibility(View.VISIBLE);
                rl_setting.setVisibility(View.INVISIBLE);
                expandable_listview.setVisibility(View.VISIBLE);
            }
        });
        // 设置每个控件使用这一个动画
        rl_setting.startAnimation(animationSet);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // setting is true only when setData found that the current user is the manager. Then the
        // button transfers the role; otherwise it assigns a new one.
        if (setting) {
            transferManager();
        } else {
            setManager();
        }
    }

    /**
     * 设置管理员
     */
    private void setManager() {
        // mDesignUserBean is assigned only in updateData, so nothing is sent until a row has been
        // tapped.
        if (mDesignUserBean == null) {
            Toast.makeText(DesignManagerActivity.this, "选择不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String url = ConstantUtils.addDesignManager;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            // Body is JSON of the form {"project_group_id": ..., "manager": user_id}, sent by
            // POST.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("project_group_id", project_group_id);
            map.put("manager", mDesignUserBean.user_id);
            Gson gson = new Gson();
            String str = gson.toJson(map);
            try {
                // UTF-8 is always supported on the Java platform, so this catch does not run in
                // practice.
                StringEntity entity = new StringEntity(str, "UTF-8");
                params.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("tag", "连接不成功");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject object = new JSONObject(
                                        responseInfo.result);
                                String errcode = object.getString("errcode");
                                String msg = object.getString("msg");
                                Log.e("TAG", "" + object.toString());
                                if (Integer.parseInt(errcode) == 200) {
                                    // Reloading through netData ends in setData, which restores
                                    // the summary layout and hides the list again.
                                    netData();
                                    setRight1Text("");
                                    Toast.makeText(
                                            DesignManagerActivity.this,
                                            "设置成功！", Toast.LENGTH_SHORT).show();

                                } else {
                                    ToastUtils.shortgmsg(context, ""
                                            + msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * 移交设计文件管理员
     */
    private void transferManager() {
        if (mDesignUserBean == null) {
            Toast.makeText(DesignManagerActivity.this, "选择不能为空", Toast.LENGTH_SHORT).show();
        } else {


            String url = ConstantUtils.updateDesignManager;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            // The transfer body uses the key new_manager_id instead of manager, and it is sent by
            // PUT.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("project_group_id", project_group_id);
            map.put("new_manager_id", mDesignUserBean.user_id);
            Gson gson = new Gson();
            String str = gson.toJson(map);
            try {
                StringEntity entity = new StringEntity(str, "UTF-8");
                params.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpUtils.send(HttpRequest.HttpMethod.PUT, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("tag", "连接不成功" + msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject object = new JSONObject(
                                        responseInfo.result);
                                String errcode = object.getString("errcode");
                                Log.e("TAG", "" + object.toString());
                                if (Integer.parseInt(errcode) == 200) {
                                    Toast.makeText(
                                            DesignManagerActivity.this,
                                            "移交成功！", Toast.LENGTH_SHORT).show();
                                    netData();
                                    setRight1Text("");
                                } else {
                                    // On failure the whole JSON response is shown as the toast
                                    // text.
                                    Toast.makeText(
                                            DesignManagerActivity.this,
                                            object.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * Shape of the manager response handed to the callback in netData. Only msg.manager is read,
     * and a null manager counts as having no manager.
     */
    static class DesignManagerBean {

        public MsgBean msg;
        public int errcode;

        public static class MsgBean {

            public ManagerBean manager;

            public static class ManagerBean {
                public String user_position;
                public String user_id;
                public String unit_name;
                public String name;
            }
        }
    }

    /**
     * 设置数据
     */
    private void setData(DesignManagerBean.MsgBean.ManagerBean managerBean) {
        // These visibilities undo the end state of startAnimation: summary shown, list hidden,
        // rl_setting back in place.
        ll_top.setVisibility(View.INVISIBLE);
        rl_setting.setVisibility(View.VISIBLE);
        expandable_listview.setVisibility(View.INVISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.VISIBLE);
        // An empty name is treated the same as no manager.
        if (managerBean == null || TextUtils.isEmpty(managerBean.name)) {// 没有管理员
            tv_name.setText("无");
            // Only these unit checks at these levels may set a first manager: level 1 for the
            // first and third check, level 1 or 2 for the second. Everyone else gets no button.
            if ((Util.isCurrentUnitIsJiafang(context) && "1"
                    .equals(level))
                    || (Util.isCurrentUnitIsJianli(context) && ("1"
                    .equals(level) || "2"
                    .equals(level)))
                    || (Util.isCurrentUnitIsShigongfang(context) && "1"
                    .equals(level))
                    ) {
                setting = false;
                tv_setting.setText("设置");
                tv_setting.setVisibility(View.VISIBLE);
                setList(false);// 设置是否需要选中
            } else {
                tv_setting.setVisibility(View.GONE);
            }
        } else {// 有管理员
            tv_name.setText(managerBean.name);
            tv_position.setText(managerBean.user_position);
            tv_company.setText(managerBean.unit_name);
            // Only the current manager gets the transfer button. Other users just see who the
            // manager is.
            if (localUserId.equals(managerBean.user_id)) {
                setting = true;
                tv_manager_name.setText(managerBean.name);
                tv_setting.setText("移交");
                tv_setting.setVisibility(View.VISIBLE);
                // The current user is taken out of the candidate list so the role cannot be
                // transferred to themselves.
                setList(true);
            } else {
                tv_setting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新界面
     *
     * @param isSetted
     */
    private void setList(boolean isSetted) {
        // Does nothing until the user list has loaded, because setData can run before getData has
        // filled designBean.
        if (designBean == null) {
            return;
        }
        int mIndex1 = -1;
        int mIndex2 = -1;
        if (isSetted) {
            int unit_size = designBean.units.size();
            for (int i = 0; i < unit_size; i++) {
                int user_size = designBean.units.get(i).users == null ? 0 : designBean.units.get(i).users.size();
                for (int j = 0; j < user_size; j++) {
                    if (localUserId.equals(designBean.units.get(i).users.get(j).user_id)) {
                        designBean.units.get(i).users.get(j).isSelect = true;
                        mIndex1 = i;
                        mIndex2 = j;
                    } else {
                        designBean.units.get(i).users.get(j).isSelect = false;
                    }
                }
            }

            // The removal is done after both loops so the indices are not shifted while scanning.
            // If several entries match, only the last one found is removed.
            if (mIndex1 == -1 || mIndex2 == -1) {
                // no one should do remove
            } else {
                // remove oneself in the list
                designBean.units.get(mIndex1).users.remove(mIndex2);
            }
        } else {
            // When setting a first manager, no one starts out selected.
            initialization();
        }
        myExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化所有数据
     */
    private void initialization() {
        int unit_size = designBean.units.size();
        for (int i = 0; i < unit_size; i++) {
            int user_size = designBean.units.get(i).users == null ? 0 : designBean.units.get(i).users.size();
            for (int j = 0; j < user_size; j++) {
                designBean.units.get(i).users.get(j).isSelect = false;
            }
        }
    }

    /**
     * 点击选中成员
     *
     * @param designUserBean
     */
    private void updateData(GetUsersOfProjectGroupByUnit.Unit.User designUserBean) {
        // Single choice: every flag is cleared before the tapped user is marked, so at most one
        // row shows as selected.
        initialization();// 先初始化数据,将所有的用户的数据全部设为false

        designUserBean.isSelect = true;

        tv_manager_name.setText(designUserBean.name);
        // This is the user that setManager and transferManager send to the server.
        mDesignUserBean = designUserBean;
        myExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * 展开列表适配器
     *
     * @ClassName: DesignExpandableAdapter
     */
    class DesignExpandableAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;
        private Context context;
        private BitmapUtils bitmapUtils = null;

        public DesignExpandableAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public int getGroupCount() {
            // Zero groups while data is missing. The other adapter methods assume designBean is
            // set, and the list only calls them when there is at least one group.
            if (designBean == null || designBean.units == null
                    || designBean.units.size() <= 0) {
                return 0;
            } else {
                return designBean.units.size();
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<GetUsersOfProjectGroupByUnit.Unit.User> users = designBean.units
                    .get(groupPosition).users;
            if (users == null || users.size() <= 0) {
                return 0;
            } else {
                return users.size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (designBean.units == null || designBean.units.size() <= 0) {
                return null;
            } else {
                return designBean.units.get(groupPosition);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<GetUsersOfProjectGroupByUnit.Unit.User> users = designBean.units
                    .get(groupPosition).users;
            if (users == null || users.size() <= 0) {
                return null;
            } else {
                return users.get(childPosition);
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and not stable, because rows are removed from the lists
            // between refreshes.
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
                convertView = inflater.inflate(
                        R.layout.item_design_add_manager_parent, null);
                holder.tv_company_name = (TextView) convertView
                        .findViewById(R.id.tv_company_name);
                holder.iv_control = (ImageView) convertView
                        .findViewById(R.id.iv_control);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
            }

            GetUsersOfProjectGroupByUnit.Unit unit = designBean.units
                    .get(groupPosition);
            // The expanded arrow shows only for a group that has users and is open. An empty group
            // always shows the collapsed arrow.
            if (unit.users != null && unit.users.size() > 0) {
                if (isExpanded) {
                    holder.iv_control
                            .setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
                } else {
                    holder.iv_control
                            .setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
                }
            } else {
                holder.iv_control
                        .setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
            }
            // 设置数据
            holder.tv_company_name.setText(unit.name);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild holder = null;
            if (convertView == null) {
                holder = new ViewHolderChild();
                convertView = inflater.inflate(
                        R.layout.item_design_add_manager_child, null);

                holder.civ_head = (CircleImageView) convertView
                        .findViewById(R.id.civ_head);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tv_position = (TextView) convertView
                        .findViewById(R.id.tv_position);
                holder.tv_company = (TextView) convertView
                        .findViewById(R.id.tv_company);
                holder.iv_select = (ImageView) convertView
                        .findViewById(R.id.iv_select);
                holder.ll_parent = (LinearLayout) convertView
                        .findViewById(R.id.ll_parent_item_measure_add_member_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }

            // final so the click listener can capture it. The listener is set again on every bind,
            // so a recycled row always points to the user it currently shows.
            final GetUsersOfProjectGroupByUnit.Unit.User designUserBean = designBean.units
                    .get(groupPosition).users.get(childPosition);

            // 设置数据
            bitmapUtils.display(holder.civ_head, designUserBean.user_pic);
            if (designUserBean.isSelect) {
                holder.iv_select
                        .setBackgroundResource(R.drawable.design_select);
            } else {
                holder.iv_select
                        .setBackgroundResource(R.drawable.design_un_select);
            }
            holder.tv_name.setText(designUserBean.name);
            holder.tv_position.setText(designUserBean.user_type_name);
            holder.tv_company
                    .setText(designBean.units.get(groupPosition).name);

            holder.ll_parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateData(designUserBean);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolderParent {
            private TextView tv_company_name;
            private ImageView iv_control;
        }

        class ViewHolderChild {
            private CircleImageView civ_head;
            private TextView tv_name;
            private TextView tv_position;
            private TextView tv_company;
            private ImageView iv_select;
            private LinearLayout ll_parent;
        }
    }
}
