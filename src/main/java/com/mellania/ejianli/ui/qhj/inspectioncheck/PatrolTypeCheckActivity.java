package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolCheckTypeListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 巡查检查界面
 */
public class PatrolTypeCheckActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout rl_back;
    private ListView list_view;
    private String kind;
    private PatrolCheckTypeListBean patrolCheckTypeListBean;
    /**
     * Starts as an empty list and is replaced wholesale in setData by the server list.
     */
    private List<PatrolCheckTypeListBean.PatrolTypeBean> patrolTypeList = new ArrayList<>();
    private String patrol_type_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_patrol_type_check, R.id.rl_top, R.id.list_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The token is read again on every request, including reloads.
        String token = SpUtils.getInstance(context).get("token", null);
        // Types are requested per kind, which comes from the launching intent.
        String url = ConstantUtils.getPatrolTypes + "/" + kind;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg);
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is cleared before parsing. The non-200 branch then switches to
                // the no-network state.
                loadSuccess();
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String returnMsg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        //处理返回正常的情况
                        patrolCheckTypeListBean = JsonUtils.ToGson(returnMsg, PatrolCheckTypeListBean.class);
                        // A null or empty type list shows the no-data state.
                        if (patrolCheckTypeListBean.patrolTypes != null && patrolCheckTypeListBean.patrolTypes.size() > 0) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        //处理返回异常得到情况
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + returnMsg);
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
     * 设置数据
     */
    private void setData() {
        patrolTypeList = patrolCheckTypeListBean.patrolTypes;
        PatrolTypeAdapter patrolTypeAdapter = new PatrolTypeAdapter();
        list_view.setAdapter(patrolTypeAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PatrolSubjectCheckActivity.class);
        // Kept in a field because onActivityResult returns it to this screen's caller.
        patrol_type_name = patrolTypeList.get(position).patrol_type_name;
        intent.putExtra("patrol_type_id", patrolTypeList.get(position).patrol_type_id);
        intent.putExtra("patrol_type_name", patrol_type_name);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The only result used is the one PatrolSubjectCheckActivity sets with code 1. Leaving
        // that screen with back gives RESULT_CANCELED and is ignored.
        if (1 == requestCode && resultCode == 1) {
            // May be null, because the subject screen adds patrolItems only when the list is
            // non-empty.
            List patrolItems = (List) data.getSerializableExtra("patrolItems");
            String theme_name = data.getStringExtra("theme_name");
            String score = data.getStringExtra("score");
            String patrol_theme_id = data.getStringExtra("patrol_theme_id");

            //将选中的数据返回给调用方
            if (Util.isListNotNull(patrolItems)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("patrolItems", (Serializable) patrolItems);
                getIntent().putExtras(bundle);
            }

            getIntent().putExtra("theme_name", theme_name);
            getIntent().putExtra("patrol_theme_id", patrol_theme_id);
            getIntent().putExtra("score", score);
            getIntent().putExtra("patrol_type_name", patrol_type_name);
            // The caller receives RESULT_OK here, not the code 1 used between the two selection
            // screens.
            setResult(RESULT_OK, getIntent());
            // Finishing here closes both selection screens, so the caller gets the choice in one
            // step.
            finish();
        }
    }

    private void bindViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    private void fetchIntent() {
        kind = getIntent().getStringExtra("kind");
    }

    private void setListener() {
        rl_back.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    class PatrolTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return patrolTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return patrolTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are all 0. onItemClick relies only on position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.qhj_item_text, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Row text is number, "、", then the type name.
            viewHolder.tv_name.setText(patrolTypeList.get(position).number + "、" + patrolTypeList.get(position).patrol_type_name);
            return convertView;
        }
    }

    static class ViewHolder {
        private TextView tv_name;
    }

}
