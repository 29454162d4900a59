package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.net.Uri;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ProjectSalaryManagerPeopleBean;
import com.mellania.ejianli.bean.SalaryManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：工资-管理员
 */
public class SalaryManagerActivity extends BaseActivity {

    private LinearLayout ll_top;
    private TextView tv_manager_left;
    private TextView tv_manager_name;
    private RelativeLayout rl_setting;
    private LinearLayout ll_content;
    private TextView tv_content;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_company;
    private TextView tv_setting;
    private ListView list_view;
    private LvAdapter lvAdapter;
    private boolean setting;
    private ProjectSalaryManagerPeopleBean projectSalaryManagerPeopleBean;
    private SalaryManageBean salaryManageBean;
    private String unit_type;
    private String level;
    private String localUserId;
    private ProjectSalaryManagerPeopleBean.UserBean mDesignUserBean;

    private String name;
    private String project_group_id;
    private String token;
    private String user_id;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_salary_manager);
        setBaseTitle("管理员");
        fetchIntent();
        bindViews();
        lvAdapter = new LvAdapter();
        list_view.setAdapter(lvAdapter);
        getData();
    }

    private void fetchIntent() {
        localUserId = SpUtils.getInstance(context).get("user_id", null);
        unit_type = SpUtils.getInstance(context).get("unit_type",null);
        level = SpUtils.getInstance(context).get("userlevel",null);
        project_group_id = SpUtils.getInstance(this).get("project_group_id",null);
        token = SpUtils.getInstance(this).get("token",null);
    }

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
        list_view = (ListView) findViewById(R.id.list_view);
        tv_setting.setOnClickListener(this);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Nulling salaryManageBean makes the adapter report zero rows while reloading. The two content
     * views are made visible again because the animation hides them.
     */
    private void getData() {
        setRight1Text("");
        salaryManageBean = null;
        lvAdapter.notifyDataSetChanged();
        tv_content.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.VISIBLE);

        String unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        String getUnitpayManager = ConstantUtils.getUnitpayManager;
        HttpUtils api = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("query_unit_id", unit_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        loadStart();
        api.send(HttpRequest.HttpMethod.GET, getUnitpayManager, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Design_fail_1111111", "连接不成功");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    UtilLog.e("getUnitpayManager", "" + responseInfo.result.toString());
                    // loadSuccess is called before errcode is checked. A non-200 code then
                    // switches to the same no-network page as a connection failure, and
                    // onReloadClick retries through getData.
                    loadSuccess();
                    if (Integer.parseInt(errcode) == 200) {
                        String msg = jsonObject.getString("msg");
                        Gson gson = new Gson();
                        salaryManageBean = gson.fromJson(msg, SalaryManageBean.class);
                        // setData must run before the people request. The adapter shows rows only
                        // once salaryManageBean.manager is non-null.
                        setData();
                        getPeopleData();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getPeopleData() {
        String getUsersOfProjectGroupByUnitNew = ConstantUtils.getUsersOfProjectGroupByUnitNew;
        HttpUtils api = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        api.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroupByUnitNew, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    UtilLog.e("getUsersOfProjectGroupByUnitNew", "" + responseInfo.result.toString());
                    loadSuccess();
                    if (Integer.parseInt(errcode) == 200) {
                        String msg = jsonObject.getString("msg");
                        Gson gson = new Gson();
                        projectSalaryManagerPeopleBean = gson.fromJson(msg, ProjectSalaryManagerPeopleBean.class);
                        // All selection flags are cleared first. setList(true) then drops the
                        // local user so they can never be picked as the new manager.
                        initialization();
                        setList(true);
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_setting:
                // Both branches do the same thing. setting only matters later, in onRight1Click.
                if (setting) {
                    startAnimation();
                    setRight1Text("完成");
                } else {
                    startAnimation();
                    setRight1Text("完成");
                }
                break;
        }
    }

    /**
     * Slides rl_setting from its own screen position to ll_top's with a 300 ms set. For example,
     * with rl_setting at y=600 and ll_top at y=200, the translate is -400 px upward. With no
     * fillAfter the view springs back, so the end listener hides it and shows ll_top and the list
     * in its place.
     */
    private void startAnimation() {
        int[] ints1 = new int[2];
        ll_top.getLocationOnScreen(ints1);
        int x1 = ints1[0];
        int y1 = ints1[1];

        int[] ints = new int[2];
        rl_setting.getLocationOnScreen(ints);
        int x = ints[0];
        int y = ints[1];

        // Width grows to 1.2x and height shrinks to 0.3x around the view's top-left corner, the
        // default pivot for this constructor.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 0.3f);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -(x - x1), 0, -(y - y1));

        // false lets each child keep its own interpolator. setDuration on the set still applies
        // 300 ms to both.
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
            public void onAnimationEnd(Animation animation) {
                ll_top.setVisibility(View.VISIBLE);
                rl_setting.setVisibility(View.INVISIBLE);
                list_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_setting.startAnimation(animationSet);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // true means the local user is the current manager, so the selected user takes over the
        // role. Otherwise the selected user is added as manager.
        if (setting) {
            //移交
            transferManager();
        } else {
            setManager();
        }
    }

    /**
     * 添加管理员
     */
    private void setManager() {
        // mDesignUserBean is set only by tapping a list row through updateData.
        if (mDesignUserBean == null) {
            Toast.makeText(this, "选择不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String addDesignManager = ConstantUtils.addDesignManager;
        HttpUtils api = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("project_group_id", project_group_id);
        params.addBodyParameter("manager", mDesignUserBean.user_id);
        api.send(HttpRequest.HttpMethod.POST, addDesignManager, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("TAG", "" + jsonObject.toString());
                    if (Integer.parseInt(errcode) == 200) {
                        // Reloading resets the layout and the list. mDesignUserBean is not
                        // cleared, so it still holds the previous pick.
                        getData();
                        Toast.makeText(SalaryManagerActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 移交
     */
    private void transferManager() {
        if (mDesignUserBean == null) {
            Toast.makeText(this, "选择不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String updateUnitpayManager = ConstantUtils.updateUnitpayManager;
        HttpUtils api = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Unlike the add request, project_group_id goes in the query string here and the new
        // manager id goes in the body.
        params.addBodyParameter("new_manager_id", mDesignUserBean.user_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        UtilLog.e("tag", "---"+mDesignUserBean.user_id);
        api.send(HttpRequest.HttpMethod.POST, updateUnitpayManager, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", "连接不成功"+msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("updateUnitpayManager", mDesignUserBean.user_id+jsonObject.toString());
                    if (Integer.parseInt(errcode) == 200) {
                        getData();
                        Toast.makeText(SalaryManagerActivity.this, "移交成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts the screen back in its collapsed state, the reverse of the animation's end. localUserId
     * must be non-null here, and it comes from prefs with a null default.
     */
    private void setData() {
        ll_top.setVisibility(View.INVISIBLE);
        rl_setting.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.INVISIBLE);

        // A manager with an empty user_name is treated the same as no manager: "无" is shown and
        // there is no transfer button.
        if (salaryManageBean.manager != null && !TextUtils.isEmpty(salaryManageBean.manager.user_name)) {
            tv_name.setText(salaryManageBean.manager.user_name);
            tv_position.setText(salaryManageBean.manager.user_type_name);
            tv_company.setText(salaryManageBean.manager.unit_name);
            // Only the current manager sees the transfer button. Their own name fills the header
            // until another row is tapped.
            if (localUserId.equals(salaryManageBean.manager.user_id)) {
                // This is the only place setting is assigned. Once true it stays true for the
                // activity's life, even across reloads.
                setting = true;
                tv_manager_name.setText(salaryManageBean.manager.user_name);
                tv_setting.setText("移交");
                tv_setting.setVisibility(View.VISIBLE);
            } else {
                tv_setting.setVisibility(View.GONE);
            }
        } else {
            tv_name.setText("无");
            tv_setting.setVisibility(View.GONE);
        }
    }

    private void setList(boolean flag) {
        if (flag) {
            int removeIndex = -1;
            for (int i = 0; i < projectSalaryManagerPeopleBean.userList.size(); i++) {
                ProjectSalaryManagerPeopleBean.UserBean userBean = projectSalaryManagerPeopleBean.userList.get(i);

                if (localUserId.equals(userBean.user_id)) {
                    userBean.isSelect = true;
                    removeIndex = i;
                } else {
                    userBean.isSelect = false;
                }
            }

            if (removeIndex != -1) {
                // Only the last row matching localUserId is removed if the id appears more than
                // once.
                projectSalaryManagerPeopleBean.userList.remove(removeIndex);
            }
        } else {
            initialization();
        }
        lvAdapter.notifyDataSetChanged();
    }

    /**
     * Requires userList to be non-null. It only clears flags and does not refresh the list.
     */
    private void initialization() {
        for (int i = 0; i < projectSalaryManagerPeopleBean.userList.size(); i++) {
            ProjectSalaryManagerPeopleBean.UserBean userBean = projectSalaryManagerPeopleBean.userList.get(i);
            userBean.isSelect = false;
        }
    }


    //点击后 , 刷新adpter
    private void updateData(ProjectSalaryManagerPeopleBean.UserBean userBean) {
        this.initialization();
        userBean.isSelect = true;
        tv_manager_name.setText(userBean.user_name);
        this.mDesignUserBean = userBean;
        lvAdapter.notifyDataSetChanged();
    }

    private class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until both the manager and a non-empty people list have loaded.
            if (salaryManageBean == null || salaryManageBean.manager == null) {
                return 0;
            } else {
                if (projectSalaryManagerPeopleBean != null && projectSalaryManagerPeopleBean.userList != null && projectSalaryManagerPeopleBean.userList.size() > 0) {
                    return projectSalaryManagerPeopleBean.userList.size();
                } else {
                    return 0;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            if (salaryManageBean == null || salaryManageBean.manager == null) {
                return null;
            } else {
                if (projectSalaryManagerPeopleBean != null && projectSalaryManagerPeopleBean.userList != null && projectSalaryManagerPeopleBean.userList.size() > 0) {
                    return projectSalaryManagerPeopleBean.userList.get(position);
                } else {
                    return null;
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_design_add_manager_child, null);
                holder.civ_head = (CircleImageView) convertView
                        .findViewById(R.id.civ_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent_item_measure_add_member_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ProjectSalaryManagerPeopleBean.UserBean designUserBean = projectSalaryManagerPeopleBean.userList.get(position);
            Glide.with(context).load(designUserBean.user_pic == null ? null : Uri.parse(designUserBean.user_pic)).placeholder(R.drawable.pepple).into(holder.civ_head);

            if (designUserBean.isSelect) {
                holder.iv_select.setBackgroundResource(R.drawable.design_select);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.design_un_select);
            }

            holder.tv_name.setText(designUserBean.user_name);
            holder.tv_position.setText(designUserBean.user_type_name);
            // Company is cleared on every bind so a recycled row never shows a previous row's
            // text.
            holder.tv_company.setText("");

            // The listener is rebound on every bind so a recycled row selects its current user.
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateData(designUserBean);
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        private CircleImageView civ_head;
        private TextView tv_name;
        private TextView tv_position;
        private TextView tv_company;
        private ImageView iv_select;
        private LinearLayout ll_parent;
    }
}
