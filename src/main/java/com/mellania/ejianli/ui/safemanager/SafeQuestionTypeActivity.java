package com.mellania.ejianli.ui.safemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SafeQuestionTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 安全 问题类型
 */
public class SafeQuestionTypeActivity extends BaseActivity {
    private ImageView iv_back;

    private ListView list_view;

    private TextView tv_title;

    private SafeQuestionTypeBean safeQuestionTypeBean;
    /**
     * Starts empty and is replaced by the server list only when that list is non-empty.
     */
    private List<SafeQuestionTypeBean.TypeBean> typeBeanList = new ArrayList<SafeQuestionTypeBean.TypeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_question_type, R.id.rl_top, R.id.list_view);
        fetchIntent();
        bindView();
        setListener();
        getData();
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
                // The launching intent is reused as the result, so extras the caller passed come
                // back along with typeName and question_type_id. The caller must start this screen
                // for a result.
                Intent intent = getIntent();
                intent.putExtra("typeName", typeBeanList.get(position).name);
                intent.putExtra("question_type_id", typeBeanList.get(position).check_question_type_id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Leaving through back sets no result, so the caller receives RESULT_CANCELED.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
        // The loading state ends in one of three ways: loadNonet on failure, loadNoData on an
        // error code or empty list, or loadSuccess with the list shown.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String getJtCheckQueTypeLists = ConstantUtils.getJtCheckQueTypeLists;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, getJtCheckQueTypeLists,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "没有数据");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        // loadSuccess runs before parsing. A non-"200" errcode or an empty list
                        // then switches the view to loadNoData.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200")) {
                                safeQuestionTypeBean = JsonUtils.ToGson(msg, SafeQuestionTypeBean.class);
                                // The adapter is attached only for a non-empty list, so a null or
                                // empty questionTypeLists never reaches getCount.
                                if (safeQuestionTypeBean.questionTypeLists != null && safeQuestionTypeBean.questionTypeLists.size() > 0) {
                                    typeBeanList = safeQuestionTypeBean.questionTypeLists;
                                    TypeAdapter adapter = new TypeAdapter();
                                    list_view.setAdapter(adapter);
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
            // Every row reports id 0. Selection relies on position instead.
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
            SafeQuestionTypeBean.TypeBean typeBean = typeBeanList.get(position);
            viewHolder.tv_name.setText(typeBean.name);
            // The row layout is shared, and its more arrow is always hidden here because picking a
            // row ends the screen.
            viewHolder.iv_more.setVisibility(View.GONE);

            return convertView;
        }


        class ViewHolder {
            TextView tv_name;
            ImageView iv_more;
        }
    }


    private void fetchIntent() {

    }
}
