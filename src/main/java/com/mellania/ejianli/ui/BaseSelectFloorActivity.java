package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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

import java.util.List;

import org.json.JSONObject;

/**
 * Picks one building of the current project group and returns "name", "id" and "isProject". When
 * isExistProject is set, the project itself can be picked from a header row.
 */
public class BaseSelectFloorActivity extends BaseActivity {


    private ListView lv;

    private ImageView iv_back;

    private View view_top;
    private List<MeasureProjectResult.Unit> list;

    // 是否在列表头部显示项目
    private boolean isExistProject = false;
    //页面类型 0:普通单选
    private int pageType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.base_select_floor, R.id.ll_top, R.id.lv_base_listview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent and bindViews must run before initDatas, which reads isExistProject and adds
        // the header to lv.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }


    private void fetchIntent() {
        Intent intent = getIntent();
        isExistProject = intent.getBooleanExtra("isExistProject", false);
        // If the extra is absent, pageType keeps its default of 0.
        pageType = intent.getIntExtra("pageType", pageType);
    }

    private void initDatas() {
        setBaseTitle("选择楼");
        if (isExistProject) {//增加一楼层 名字是项目名字
            View header = LayoutInflater.from(context).inflate(R.layout.base_item_iv_and_tv, null);
            TextView tv_title = (TextView) header.findViewById(R.id.tv_base_iv_and_tv);
            ImageView iv_icon = (ImageView) header.findViewById(R.id.iv_base_iv_and_tv);
            ViewGroup.LayoutParams params = iv_icon.getLayoutParams();
            params.width = Util.dip2px(context, 30);
            params.height = Util.dip2px(context, 30);
            iv_icon.setLayoutParams(params);
            iv_icon.setBackgroundResource(R.drawable.lou_xm);
            tv_title.setText(SpUtils.getInstance(context).getString("proname", ""));
            // The header is added here, before getData's callback sets the adapter. On older
            // platform versions, ListView rejects addHeaderView after setAdapter.
            lv.addHeaderView(header);
        }
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv = (ListView) findViewById(R.id.lv_base_listview);
        view_top = findViewById(R.id.view_top);
        // view_top is shown only on API 21 and up, matching the transparent status bar set in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }


    private void bindListeners() {
        iv_back.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the header present, row positions are one ahead of list. Position 0 is the
                // project, and position n maps to list.get(n - 1). For example, tapping position 3
                // returns list item 2.
                if (isExistProject) {//第一项 为项目名称
                    if (position == 0) {
                        //点击的是项目名称
                        Intent intent = new Intent();
                        // The project row returns the stored project_group_id as its id, with
                        // isProject true. Both values fall back to "" when nothing is stored.
                        intent.putExtra("id", SpUtils.getInstance(context).getString("project_group_id", ""));
                        intent.putExtra("name", SpUtils.getInstance(context).getString("proname", ""));
                        intent.putExtra("isProject", true);//是否为项目
                        setResult(RESULT_OK, intent);
                        finish();
                    } else

                    {
                        MeasureProjectResult.Unit unit = list.get(position - 1);
                        Intent intent = new Intent();
                        intent.putExtra("name", unit.name);
                        intent.putExtra("id", unit.project_id);
                        intent.putExtra("isProject", false);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    MeasureProjectResult.Unit unit = list.get(position);
                    // Only pageType 0 returns a result. For any other pageType, tapping a row does
                    // nothing.
                    if (pageType == 0) {//普通单选
                        Intent intent = new Intent();
                        intent.putExtra("name", unit.name);
                        intent.putExtra("id", unit.project_id);
                        intent.putExtra("isProject", false);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * Fetches the buildings of the stored project group with GET getProjects/<project_group_id>,
     * sending the stored token as Authorization.
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjects + "/" + project_group_id,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state is cleared before parsing. A body that throws while
                        // parsing is only printed.
                        loadSuccess();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            // errcode is compared as the string "200". Any other code is shown as
                            // a network error with the reload state.
                            if (errcode.equals("200")) {
                                MeasureProjectResult result = JsonUtils.ToGson(msg, MeasureProjectResult.class);
                                if (result.projects != null && result.projects.size() > 0) {
                                    list = result.projects;
                                    MyAdapter adapter = new MyAdapter(context, list);
                                    lv.setAdapter(adapter);
                                } else {
                                    // A missing or empty projects list shows the no-data state and
                                    // sets no adapter.
                                    loadNoData();
                                }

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


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();

    }

    private class MyAdapter extends BaseListAdapter<MeasureProjectResult.Unit> {

        public MyAdapter(Context context, List<MeasureProjectResult.Unit> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_iv_and_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is set to 30dp square on every bind, so recycled rows get the same size.
            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            params.width = Util.dip2px(context, 30);
            params.height = Util.dip2px(context, 30);
            holder.iv.setLayoutParams(params);

            holder.iv.setBackgroundResource(R.drawable.lt2);
            MeasureProjectResult.Unit unit = list.get(position);
            holder.tv.setText(unit.name);

            return convertView;
        }

        class ViewHolder {
            TextView tv;
            ImageView iv;
        }
    }

}
