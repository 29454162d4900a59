package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DangerousManageBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Lists the project group's users and lets several be selected. Their ids are then posted to
 * dangerousMemberAdd.
 */
public class AddDangerousPersonActivity extends BaseActivity {

    private ListView list_view;
    private ImageView iv_back;
    private TextView tv_add;

    private List<DangerousManageBean.User> userList = new ArrayList<>();
    private int system = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_dangerous_person, R.id.rl_top, R.id.list_view);
        bindViews();
        setListener();
        system = SpUtils.getInstance(context).getInt("sytem", -1);
        getData();
    }

    private void bindViews() {
        list_view = (ListView) findViewById(R.id.list_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is kept on the model and mirrored on the tapped row directly, so no
                // notifyDataSetChanged is needed. getItemView restores it from isSelect when rows
                // are recycled.
                ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                if (userList.get(position).isSelect) {
                    userList.get(position).isSelect = false;
                    iv_select.setSelected(false);
                } else {
                    userList.get(position).isSelect = true;
                    iv_select.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                submit();
                break;
        }

    }

    /**
     * 获取数据
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();

        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        final String user_id = SpUtils.getInstance(context).getString("user_id", "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousProjectUnitUsers + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        DangerousManageBean userListBean = JsonUtils.ToGson(msg, DangerousManageBean.class);
                        if (userListBean.users != null && userListBean.users.size() > 0) {
                            // The server list replaces userList, which the row clicks and submit()
                            // index into. Only the first entry matching the current user_id is
                            // removed.
                            userList = userListBean.users;
                            //把自己这个尖兵去掉。
                            for (int i = 0; i < userList.size(); i++) {
                                if (user_id.equals(userList.get(i).user_id)) {
                                    userList.remove(i);
                                    break;
                                }
                            }
                            // Filtering applies only when "sytem" is not 3 and
                            // Util.isCurrentUnitIsShigongfang is true. In that case every user
                            // whose level is not "1" to "4" is dropped.
                            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3 && Util.isCurrentUnitIsShigongfang(context)) {
                                for (int i = 0; i < userList.size(); i++) {
                                    if (!userList.get(i).level.equals("1") && !userList.get(i).level.equals("2") &&
                                            !userList.get(i).level.equals("3") && !userList.get(i).level.equals("4")) {
                                        //只保留 level 为 1~4 的人员
                                        userList.remove(i);
                                        // After a removal the next element shifts into index i.
                                        // Stepping back keeps it from being skipped, e.g. two
                                        // adjacent level "5" users are both removed.
                                        i--;
                                    }
                                }
                            }

                            MyAdapter myAdapter = new MyAdapter(context, userList);
                            list_view.setAdapter(myAdapter);
                        } else {
                            // Emptiness is checked before the filters run. A list the filters
                            // empty is shown as an empty list, not as the no-data state.
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode is shown as the no-network state, whose reload goes
                        // through onReloadClick to getData.
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交选中人员
     */
    private void submit() {
        List<String> listSelect = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isSelect) {
                listSelect.add(userList.get(i).user_id);
            }
        }
        // Nothing is sent when no user is selected.
        if (listSelect.size() <= 0) {
            ToastUtils.shortgmsg(AddDangerousPersonActivity.this, "请选择人员！");
            return;
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        Gson gson = new Gson();
        Map<String,Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        // user_ids is the list's toString, not a JSON array. For example, ids "12" and "34" are
        // sent as the string "[12, 34]".
        map.put("user_ids",listSelect.toString() );
        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both callbacks, so it stays up until the request ends either
        // way.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousMemberAdd, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // RESULT_OK is set only when errcode is "200". Any other errcode keeps the
                        // screen open and shows the server msg.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private class MyAdapter extends BaseListAdapter<DangerousManageBean.User> {
        private BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<DangerousManageBean.User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            //设置默认图片
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            //设置加载图片失败时的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_dangerous_manage_select, null);
                holder.civ_head_item = (CircleImageView) view.findViewById(R.id.civ_head_item);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_positon = (TextView) view.findViewById(R.id.tv_position);
                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            DangerousManageBean.User data = list.get(position);
            bitmapUtils.display(holder.civ_head_item, data.user_pic);
            holder.tv_name.setText(data.user_name);
            holder.tv_positon.setText(data.user_type_name);
            // Rows are recycled, so the selected state must be set explicitly both ways from the
            // model.
            if (data.isSelect)
                holder.iv_select.setSelected(true);
            else
                holder.iv_select.setSelected(false);

            return view;
        }

        class ViewHolder {
            private CircleImageView civ_head_item;
            private TextView tv_name, tv_positon;
            private ImageView iv_select;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloading refetches the whole list. This rebuilds userList and clears every selection.
        getData();
    }
}
