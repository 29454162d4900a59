package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.DesignTeamUserBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the users of the current project group's design team. In single mode, tapping a row
 * returns that user at once. In multi mode, rows are checked and the title's right button returns
 * all checked users.
 */
public class SelectDesignPersonActivity extends BaseActivity {

    private String user_id;
    private String title;
    private boolean singleTrue;
    private boolean exceptMe;
    private ListView listView;
    private List<DesignTeamUserBean.UsersBean> usersBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        setListener();
        getAuth();
        setBaseTitle(title);
        // Only multi mode gets a confirm button, because single mode finishes on the first tap.
        if (!singleTrue) {
            setRight1Text("确定");
        }
    }

    private void fetchIntent() {
        user_id = getIntent().getStringExtra("user_id");
        title = getIntent().getStringExtra("title");
        // Both flags default to true when the caller leaves them out, so the screen is
        // single-select and hides the logged-in user unless told otherwise.
        singleTrue = getIntent().getBooleanExtra("singleTrue", true);
        exceptMe = getIntent().getBooleanExtra("exceptMe", true);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (singleTrue) {
                    DesignTeamUserBean.UsersBean usersBean = usersBeanList.get(position);
                    Intent intent = getIntent();
                    intent.putExtra("user_id", usersBean.user_id);
                    intent.putExtra("user_name", usersBean.user_name);
                    // getIntent() returns the same object as intent, so the result carries the
                    // picked user_id, which replaces the incoming one, and user_name.
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
                    // The bean's flag and the row's check mark are toggled together, so no adapter
                    // refresh is needed. getView reapplies the flag when rows are recycled.
                    usersBeanList.get(position).check = !usersBeanList.get(position).check;
                    iv_check.setSelected(usersBeanList.get(position).check);
                }
            }
        });
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Before the list has loaded, or when it is empty, the button does nothing.
        if (Util.isListNotNull(usersBeanList)) {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            List<ReturnUser> returnUserList = new ArrayList<>();
            for (int i = 0; i < usersBeanList.size(); i++) {
                if (usersBeanList.get(i).check) {
                    ReturnUser returnUser = new ReturnUser();
                    returnUser.user_name = usersBeanList.get(i).user_name;
                    returnUser.user_id = usersBeanList.get(i).user_id;
                    returnUserList.add(returnUser);
                }
            }
            // At least one user must be checked. Otherwise a toast is shown and the screen stays
            // open.
            if (returnUserList.size() <= 0) {
                ToastUtils.shortgmsg(this, "请选择人员！");
                return;
            }
            // The cast holds because ArrayList is Serializable. The caller reads the list under
            // "userList".
            bundle.putSerializable("userList", (Serializable) returnUserList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void bindViews() {

        listView = (ListView) findViewById(R.id.lv_base_listview);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getAuth();
    }

    private void getAuth() {
        RequestParams ps = new RequestParams();
        String token = (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = (String) SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        ps.addHeader("Authorization", token);
        ps.addQueryStringParameter("project_group_id", project_group_id);
        ps.addQueryStringParameter("is_my_unit", "1");

        HttpUtils utils = new HttpUtils();
        // Every callback path below ends the loading state, through loadNonet, loadSuccess or
        // loadNoData.
        loadStart();
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDesignTeamTeamUsers, ps,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String str) {
                        UtilLog.e("tag", "请求权限失败" + str);
                        ToastUtils.shortgmsg(context.getApplicationContext(), "请检查网络连接");
                        loadNonet();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "getTeamUser" + responseInfo.result);
                        loadSuccess();
                        try {
                            JSONObject jObj = new JSONObject(responseInfo.result);
                            String errcode = jObj.getString("errcode");
                            String msg = jObj.getString("msg");
                            // errcode is compared as a string, and msg holds the payload's own
                            // JSON, which is parsed a second time into the bean.
                            if (errcode.equals("200")) {
                                DesignTeamUserBean desigTeamTeamUsersBean = JsonUtils.ToGson(msg, DesignTeamUserBean.class);
                                if (Util.isListNotNull(desigTeamTeamUsersBean.users)) {
                                    usersBeanList = desigTeamTeamUsersBean.users;

                                    // 排除当前登录用户
                                    if (exceptMe) {
                                        // Only the first entry with the stored user_id is removed,
                                        // and the loop breaks at once, so the index shift caused
                                        // by remove never skips an element. The "" default means a
                                        // missing stored id matches nobody.
                                        for (int i = 0; i < usersBeanList.size(); i++) {
                                            String user_id = SpUtils.getInstance(context).get("user_id", "");
                                            String beann = usersBeanList.get(i).user_id;
                                            if (user_id.equals(beann)) {
                                                usersBeanList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    // A new adapter is set on every successful load, including
                                    // reloads.
                                    listView.setAdapter(new UserAdapter());

                                } else {
                                    loadNoData();
                                }
                            } else {
                                ToastUtils.shortgmsg(context.getApplicationContext(), "请检查网络连接");
                                loadNonet();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        addXUtilThread(handler);

    }


    class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return usersBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return usersBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_user_data, null);
                holder.tv_position_name = (TextView) convertView.findViewById(R.id.tv_position_name);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.civ_user_pic = (CircleImageView) convertView.findViewById(R.id.civ_user_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DesignTeamUserBean.UsersBean user = usersBeanList.get(position);

            Glide.with(context).load(user.user_pic == null ? null : Uri.parse(user.user_pic)).error(R.drawable.default_user_pic).into(holder.civ_user_pic);

            holder.tv_name.setText(user.user_name);
            holder.tv_position_name.setText(user.user_type_name);
            if (singleTrue) {
                // Single mode shows the check mark only on the row whose user_id matches the one
                // passed in. Both branches set visibility because rows are reused.
                if (user.user_id.equals(SelectDesignPersonActivity.this.user_id)) {
                    holder.iv_check.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_check.setVisibility(View.GONE);
                }
            } else {
                holder.iv_check.setVisibility(View.VISIBLE);
                // Multi mode always shows the check mark, and its selected state mirrors the
                // bean's check flag.
                holder.iv_check.setBackgroundResource(R.drawable.selector_duigou);
                if (usersBeanList.get(position).check) {
                    holder.iv_check.setSelected(true);
                } else {
                    holder.iv_check.setSelected(false);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_position_name;
            CircleImageView civ_user_pic;
            TextView tv_name;
            ImageView iv_check;
        }
    }

}
