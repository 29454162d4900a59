package com.mellania.ejianli.ui.qualitymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 隐患问题类型
 */
public class HiddenTroubleQuestionTypeActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView list_view;
    private TextView tv_title;
    private List<GetjtSafetyDangerTypes.TypeInfo> typeBeanList;


    /**
     * Order matters: views are bound before listeners are attached, and getData runs last because
     * its callback fills list_view.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_question_type, R.id.rl_top, R.id.list_view);
        fetchIntent();
        bindView();
        setListener();
        getData();
    }

    private void fetchIntent() {

    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        list_view = (ListView) findViewById(R.id.list_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent, so any extras the caller passed go back with the
                // chosen type_name and safety_danger_type_id.
                Intent intent = getIntent();
                intent.putExtra("typeName", typeBeanList.get(position).type_name);
                intent.putExtra("question_type_id", typeBeanList.get(position).safety_danger_type_id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 获取隐患问题类型
     */
    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String httpUrl = ConstantUtils.getjtSafetyDangerTypes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("type","1");
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Loading ends before parsing, so an empty or failed list moves on to the no-data
                // state through loadNoData.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // Only the "msg" field is parsed into the bean, not the whole body; the
                        // list is shown only when types is non-empty.
                        GetjtSafetyDangerTypes gethTypeBean = JsonUtils.ToGson(msg, GetjtSafetyDangerTypes.class);
                        if (gethTypeBean.types != null && gethTypeBean.types.size() > 0) {
                            // typeBeanList is assigned before the adapter exists, so getCount and
                            // the item click never see a null list.
                            typeBeanList = gethTypeBean.types;
                            TypeAdapter typeAdapter = new TypeAdapter();
                            list_view.setAdapter(typeAdapter);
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

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", e.toString());
            }
        });
    }

    class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are unused; rows are looked up by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_safe_hazard_type, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(typeBeanList.get(position).type_name);
            // The arrow stays hidden because tapping a row finishes at once; there is no further
            // level to open.
            viewHolder.iv_more.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv_more;
        }
    }
}
