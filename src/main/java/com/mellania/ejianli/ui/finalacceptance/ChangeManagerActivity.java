package com.mellania.ejianli.ui.finalacceptance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AssignUserInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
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

public class ChangeManagerActivity extends BaseActivity {

    protected static final String TAG = "IndividualCan";
    private String com_acceptance_id;
    private String token;
    private String project_group_id;
    private ListView lv_individual_manager;
    private YiJiaoAdapter yiJiaoAdapter;
    private List<AssignUserInfo.Msg.Managers> managersList = new ArrayList<AssignUserInfo.Msg.Managers>();
    private String new_manager_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_yijiao_individual_can_manager);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The list is emptied before retrying so a second load does not mix with earlier entries.
        managersList.clear();
        getData();
    }

    private void bindListener() {
        lv_individual_manager.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the second ("是") button acts. The first button's handler is empty, so
                // declining changes nothing here.
                Util.showDialog(context, "确认移交权限", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no header view here, so position indexes managersList directly.
                        // The name is kept so it can be returned to the caller once the transfer
                        // succeeds.
                        new_manager_name = managersList.get(position).getName();
                        yiJiaoManager(managersList.get(position).getUser_id());
                        Log.i("ma", managersList.get(position).getUser_id()+"");
                    }
                });
            }
        });
    }

    /**
     * 将验收权限移交给所选人员
     */
    private void yiJiaoManager(int user_id) {
        // The path is the base URL, then the acceptance id, then the chosen user's id. For
        // example, acceptance "7" and user 42 give base + "/7/42". The request is a POST with no
        // body.
        String url = ConstantUtils.updateComAccAuth + "/" + com_acceptance_id + "/" + user_id;
        Log.i("ma",url);
        final Dialog progressDialog = Util.createProgressDialog(context, "正在修改...");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // token is read in fetchIntent, so fetchIntent must run before any request is sent.
        params.addHeader("Authorization", token);
        try {
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");

        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.show();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                progressDialog.dismiss();
                Log.i("arg1", msg.toString());
                ToastUtils.shortgmsg(context, "提交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object;
                try {
                    object = new JSONObject(responseInfo.result);
                    String code = object.getString("errcode");
                    Log.i("arg0",responseInfo.result.toString()+new_manager_name);
                    // The progress dialog is dismissed on both errcode branches. Only errcode
                    // "200" closes the screen.
                    if (code.equals("200")) {
                        progressDialog.dismiss();

                        ToastUtils.shortgmsg(context, "提交成功");
                        // The caller receives the new manager's name in the launching intent under
                        // "new_manager_name".
                        Intent intent = getIntent();
                        intent.putExtra("new_manager_name",ChangeManagerActivity.this.new_manager_name);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {

                        progressDialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                }
            }
        });
    }

    private void getData() {
        String url = ConstantUtils.getAssignUser + "/" + project_group_id;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result.toString());
                // loadSuccess is called before parsing. A non-200 code or an empty manager list
                // then switches to the no-data state. A network failure shows the no-network state
                // instead.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String code = object.getString("errcode");
                    // The value is not kept, but getString still throws if "msg" is missing, so
                    // such a response is handled as a parse error.
                    object.getString("msg");
                    if (code.equals("200")) {
                        AssignUserInfo assignUserInfo = JsonUtils.ToGson(responseInfo.result, AssignUserInfo.class);
                        if (assignUserInfo.getMsg().getManagers() != null && assignUserInfo.getMsg().getManagers().size() > 0) {
                            managersList.clear();
                            managersList.addAll(assignUserInfo.getMsg().getManagers());
                            // A new adapter is set on each successful load instead of notifying
                            // the old one.
                            yiJiaoAdapter = new YiJiaoAdapter();
                            lv_individual_manager.setAdapter(yiJiaoAdapter);
                            loadSuccess();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        setBaseTitle("人员列表");
    }

    private void bindViews() {
        lv_individual_manager = (ListView) findViewById(R.id.lv_individual_manager);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        com_acceptance_id = intent.getStringExtra("com_acceptance_id");
        project_group_id = intent.getStringExtra("project_group_id");
        token = SpUtils.getInstance(context).get("token", null);
    }

    class YiJiaoAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return managersList.size();
        }

        @Override
        public Object getItem(int position) {
            return managersList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * This field is reassigned at the start of every getView call, so it only ever holds the
         * holder of the row being bound.
         */
        ChangeManagerActivity.ViewHolder holder = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                holder = new ChangeManagerActivity.ViewHolder();
                view = View.inflate(context, R.layout.item_yijiao, null);
                holder.tv_user_name_yijiao = (TextView) view.findViewById(R.id.tv_user_name_yijiao);
                holder.tv_unit_name_yijiao = (TextView) view.findViewById(R.id.tv_unit_name_yijiao);
                holder.tv_user_title_yijiao = (TextView) view.findViewById(R.id.tv_user_title_yijiao);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ChangeManagerActivity.ViewHolder) view.getTag();
            }
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
            bitmapUtils.display(holder.civ_user_pic, managersList.get(position).user_pic);
            holder.tv_user_name_yijiao.setText(managersList.get(position).name);
            // INVISIBLE keeps the unit-name view's space in the row layout, whereas GONE would
            // collapse it.
            holder.tv_unit_name_yijiao.setVisibility(View.INVISIBLE);
            holder.tv_user_title_yijiao.setText(managersList.get(position).user_type);
            return view;
        }
    }

    /**
     * The views are cached per row view through setTag, so findViewById runs only when a row is
     * first inflated.
     */
    static class ViewHolder {
        public TextView tv_user_name_yijiao;
        public TextView tv_unit_name_yijiao;
        public TextView tv_user_title_yijiao;
        public CircleImageView civ_user_pic;
    }

}
