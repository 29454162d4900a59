package com.mellania.ejianli.ui.workorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TemplateGdTaskTypeResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * 获取隧道工单 工序环节
 *
 */
public class TemplateSelectTaskTypeActivity extends BaseActivity {


    private ListView lv;
    /**
     * Set only by a response with errcode 200; null before that.
     */
    private TemplateGdTaskTypeResult templateGdTaskTypeResult;
    /**
     * Lists process steps and returns the tapped one to the caller as the "result" extra.
     * setViewTitleAndLoad must run before bindViews, because the list view only exists once this
     * layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
    }

    private void bindViews() {
        lv = (ListView)findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("任务类型");
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retrying from the error state sends the same request again.
        getData();
    }

    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // With no stored token, the Authorization header is sent as an empty string.
        String token = SpUtils.getInstance(context).getString("token","");
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGxxhs, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The msg field carries the payload as JSON text, so it is parsed a second
                    // time into the result bean.
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag",msg);
                    // Only errcode 200 counts as success. Any other code shows the server's msg as
                    // the toast. errcode must be numeric text for parseInt.
                    if (Integer.parseInt(code) == 200) {
                        loadSuccess();
                        templateGdTaskTypeResult = JsonUtils.ToGson(msg, TemplateGdTaskTypeResult.class);
                        // A null bean, a null list and an empty list all show the no-data state
                        // instead of an empty adapter.
                        if (templateGdTaskTypeResult!=null && templateGdTaskTypeResult.gxxhs!=null && templateGdTaskTypeResult.gxxhs.size()>0){
                            lv.setAdapter(new MyAdapter(context,templateGdTaskTypeResult.gxxhs));
                        }else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and no load state is set here.
                    e.printStackTrace();
                }
            }
        });

    }

    private void bindListeners() {
    }

    //任务类型适配器
    private class MyAdapter extends BaseListAdapter<TemplateGdTaskTypeResult.Type>{

        public MyAdapter(Context context, List<TemplateGdTaskTypeResult.Type> list) {
            super(context, list);
        }

        /**
         * Rows are recycled. The holder caches the TextView, and the click listener is set again
         * on every bind so a reused row returns its current position, not the one it was built
         * for.
         */
        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.base_item_tv,null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            TemplateGdTaskTypeResult.Type type = list.get(position);
            holder.tv.setText(type.gxxhmc);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    // The element type must implement Serializable, or this cast throws on tap.
                    mIntent.putExtra("result", (Serializable) list.get(position));
                    // 设置结果，并进行传送
                    setResult(RESULT_OK, mIntent);
                    // setResult comes before finish, so the caller receives RESULT_OK with
                    // this intent.
                    finish();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

}
