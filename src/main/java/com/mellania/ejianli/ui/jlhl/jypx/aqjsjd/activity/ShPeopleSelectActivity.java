package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UsersOfProjectGroupInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick exactly one reviewer from the project group's users, excluding the current
 * user. The pick is returned as a JDpeopleBean under "shry" with RESULT_OK.
 */
public class ShPeopleSelectActivity extends BaseActivity {

    private XListView xlv;

    private List<UsersOfProjectGroupInfo.UsersEntity> datas = new ArrayList<>();

    private int user_id_sh = -1;//原有审核人员的id

    /**
     * Index into datas of the selected row, or -1 when nothing is selected. At most one row has
     * isChecked set at a time.
     */
    private int checked = -1;

    /**
     * While true, checkbox change events are ignored. This lets rows be bound without the listener
     * treating the change as a user tap.
     */
    private boolean checked_set = true;
    private String title_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_xlv);
        user_id_sh = getIntent().getIntExtra("user_id_sh", -1);
        setBaseTitle(title_name = getIntent().getStringExtra("title_name"));

        bindViews();
        setListener();
        net();

        setRight1Text("确定");
    }

    /**
     * 联网
     */
    private void net() {
        String url = ConstantUtils.getUsersOfProjectGroupV2;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", "") + "");
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", "")
                + "");
        // Requests users of levels 1 to 4, sent as the single value "1,2,3,4".
        params.addQueryStringParameter("level", 1 + "," + 2 + "," + 3 + "," + 4);
        params.addQueryStringParameter("unit_ids", SpUtils.getInstance(context).getString("unit_id", "") + "");

        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Log.i("getUsersOfProjectGroupF", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUsersOfProjectGroupS", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        loadSuccess();
                        UsersOfProjectGroupInfo usersOfProjectGroupInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo
                                .class);
                        if (usersOfProjectGroupInfo.users != null && usersOfProjectGroupInfo.users.size() > 0) {
                            // Only a non-empty user list replaces datas. An empty or missing list
                            // shows the no-data state instead.
                            datas.clear();
                            datas.addAll(usersOfProjectGroupInfo.users);

                            //移除本人
                            deleteMine();

                            //设置传过来的值
                            if (user_id_sh != -1) {
                                for (int i = 0; i < datas.size(); i++) {
                                    // user_id is a String, so the int from the intent is turned
                                    // into text before comparing. If several rows match, the last
                                    // one becomes checked.
                                    if (datas.get(i).user_id.equals(user_id_sh + "")) {
                                        checked = i;
                                        datas.get(i).isChecked = true;
                                    }
                                }
                            }
                            // The adapter is set only after removal and preselection, so positions
                            // match datas.
                            xlv.setAdapter(new AddSHPeopleAdapter());
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setListener() {
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (checked == -1) {
            ToastUtils.centermsg(context, "请选择审核人员");
        } else {
            Intent intent = new Intent();
            // Integer.parseInt throws unless the selected user_id is a decimal integer string.
            int shId = Integer.parseInt(datas.get(checked).user_id);
            intent.putExtra("shry", new JDpeopleBean(shId, datas.get(checked).name, datas.get(checked).user_pic));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * 删除本人
     */
    private void deleteMine() {
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        for (int i = 0; i < datas.size(); i++) {
            // Compares against the user_id stored in preferences. An empty stored value matches
            // only a row whose user_id is also empty.
            if (user_id.equals("" + datas.get(i).user_id)) {
                datas.remove(i);
            }
        }
    }

    class AddSHPeopleAdapter extends MyBaseAdapter {
        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_meet_people, null);
                holder = new ViewHolder();

                holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                holder.cb_isadd = (CheckBox) convertView.findViewById(R.id.cb_isadd);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //赋值
            holder.tv_name.setText(datas.get(position).name);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, datas.get(position).user_pic);
            holder.tv_type.setText(datas.get(position).unit_name);


            // 程序设置选中状态时不触发监听
            checked_set = true;
            holder.cb_isadd.setChecked(datas.get(position).isChecked);
            // Cleared again so real taps on the checkbox reach the listener.
            checked_set = false;

            //添加点击事件
            holder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (checked_set) {
                        return;
                    }
                    if (b) {
                        datas.get(position).isChecked = true;
                        //取消上次选择的值
                        if (checked != -1) {
                            // Unchecks the previous pick so only one reviewer stays selected.
                            datas.get(checked).isChecked = false;
                        }
                        checked = position;
                    } else {
                        datas.get(position).isChecked = false;
                        // Unchecking the selected row leaves nothing chosen, and confirming then
                        // shows the prompt.
                        checked = -1;
                    }
                    // Rebinds visible rows so the previously checked checkbox is drawn unchecked.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public CircleImageView iv_icon;
            public TextView tv_name;
            public TextView tv_type;
            public CheckBox cb_isadd;
        }
    }
}
