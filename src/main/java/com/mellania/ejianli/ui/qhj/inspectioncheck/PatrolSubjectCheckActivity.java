package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.app.Dialog;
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
import com.mellania.ejianli.bean.qhj.PatrolCheckItemListBean;
import com.mellania.ejianli.bean.qhj.PatrolCheckThemeListBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡查主题选择界面
 */
public class PatrolSubjectCheckActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String patrol_type_id;
    private ListView list_view;
    private PatrolCheckThemeListBean patrolCheckThemeListBean;
    private RelativeLayout rl_back;
    private String token;
    private List<PatrolCheckThemeListBean.PatrolThemeBean> themeBeanList;
    private PatrolCheckItemListBean patrolCheckItemListBean;
    private String patrol_theme_id;
    private String theme_name;
    private String score;
    private TextView tv_title;
    private String patrol_type_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViewLoad takes the layout plus the header and content view ids, and must run before
        // bindViews looks up views in that layout.
        setViewLoad(R.layout.activity_patrol_subject_check, R.id.rl_head_month, R.id.list_view);
        fetchIntent();
        bindViews();
        setListener();
        // The request is asynchronous, so the title is set before any result arrives.
        getData();
        tv_title.setText(patrol_type_name + "");
    }

    /**
     * 获取巡查主题数据
     */
    private void getData() {
        // The theme list is requested per patrol type, using the id passed in by the launching
        // screen.
        String url = ConstantUtils.getPatrolThemes + "/" + patrol_type_id;
        RequestParams params = new RequestParams();
        // The token comes from shared preferences in fetchIntent and is sent unchanged as the
        // Authorization header.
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
                Log.e("tag", responseInfo.result.toString());
                // The loading state is cleared before parsing. The non-200 branch then switches to
                // the no-network state, and a parse error leaves the success state with no adapter
                // set.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. A missing errcode or msg key throws
                    // JSONException, which the catch below only prints.
                    String errcode = jsonObject.getString("errcode");
                    String returnMsg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        //处理返回正常的情况
                        patrolCheckThemeListBean = JsonUtils.ToGson(returnMsg, PatrolCheckThemeListBean.class);
                        // A null or empty theme list shows the no-data state instead of an empty
                        // list.
                        if (patrolCheckThemeListBean.patrolThemes != null && patrolCheckThemeListBean.patrolThemes.size() > 0) {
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
        // The adapter reads themeBeanList directly, so the field must be assigned before the
        // adapter is attached.
        themeBeanList = patrolCheckThemeListBean.patrolThemes;
        PatrolThemeAdapter adapter = new PatrolThemeAdapter();
        list_view.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        theme_name = themeBeanList.get(position).theme_name;
        score = themeBeanList.get(position).score;
        // These three values are kept in fields because setResultData reads them after the item
        // request returns.
        patrol_theme_id = themeBeanList.get(position).patrol_theme_id;
        //获取巡查项
        getItemData();
    }

    /**
     * 获取巡查项数据
     */
    private void getItemData() {
        String url = ConstantUtils.getPatrolItems + "/" + patrol_theme_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        // The progress dialog is dismissed on failure and at the start of onSuccess, so it also
        // closes for non-200 responses and parse errors.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg);
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String returnMsg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        //处理返回正常的情况
                        patrolCheckItemListBean = JsonUtils.ToGson(returnMsg, PatrolCheckItemListBean.class);
                        // Both branches return the chosen theme. An empty item list only means the
                        // patrolItems extra is left out.
                        if (patrolCheckItemListBean.items != null && patrolCheckItemListBean.items.size() > 0) {
                            setResultData();
                        } else {
                            setResultData();
                        }

                    } else {
                        //处理返回异常得到情况
                        ToastUtils.shortgmsg(context, "请求失败" + returnMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回选中的主题数据
     */
    private void setResultData() {
        // patrolItems is added only for a non-empty list, so the receiver must handle the extra
        // being absent.
        if (Util.isListNotNull(patrolCheckItemListBean.items)) {
            Bundle bundle = new Bundle();
            // The cast needs the runtime list to be Serializable. Gson fills List fields with
            // ArrayList.
            bundle.putSerializable("patrolItems", (Serializable) patrolCheckItemListBean.items);
            // The launching intent is reused as the result, so patrol_type_id and patrol_type_name
            // go back along with the new extras.
            getIntent().putExtras(bundle);
        }

        getIntent().putExtra("theme_name", theme_name);
        getIntent().putExtra("patrol_theme_id", patrol_theme_id);
        getIntent().putExtra("score", score);
        // Result code 1 is the value PatrolTypeCheckActivity checks for in onActivityResult.
        setResult(1, getIntent());
        finish();

    }

    private void bindViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        list_view = (ListView) findViewById(R.id.list_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        patrol_type_id = getIntent().getStringExtra("patrol_type_id");
        patrol_type_name = getIntent().getStringExtra("patrol_type_name");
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

    class PatrolThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return themeBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return themeBeanList.get(position);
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
            // Row text is number, "、", then the name. For example, number 3 and theme "X" give
            // "3、X".
            viewHolder.tv_name.setText(themeBeanList.get(position).number + "、" + themeBeanList.get(position).theme_name);
            return convertView;
        }
    }

    static class ViewHolder {
        private TextView tv_name;
    }

}
