package com.mellania.ejianli.ui.qhj.routinginspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhThirdPersonListBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：选择第三方参与人
 */
public class QhThirdPersonActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private RelativeLayout rl_back;
    private ListView list_view;
    private QhThirdPersonListBean thirdPersonListBean;
    /**
     * onCreate replaces this list with the "thirdUsers" extra, and a successful fetch replaces it
     * again.
     */
    private List<QhThirdPersonListBean.ThirdPersonBean> users = new ArrayList<>();
    private TextView tv_finish;
    /**
     * Set once a checked user is found at finish. It is never reset, but the page closes at that
     * point.
     */
    private boolean flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_qh_third_person,R.id.rl_head_month,R.id.list_view);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        list_view = (ListView) findViewById(R.id.list_view);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        // A non-empty list passed in by the caller is shown as is, keeping its earlier check
        // marks. Users are fetched only when the list is absent or empty.
        users = (List<QhThirdPersonListBean.ThirdPersonBean>) getIntent().getSerializableExtra("thirdUsers");
        setListener();
        if (users != null && users.size() > 0){
            ThirdAdapter thirdAdapter =  new ThirdAdapter();
            list_view.setAdapter(thirdAdapter);
        } else {
            getData();
        }
    }
    private void setListener() {
        rl_back.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
        tv_finish.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // The first checked entry triggers the result, and break stops the loop so the
                // result is set only once. The whole list goes back, unchecked entries included,
                // with isCheck marking the choice, under the same "thirdUsers" key onCreate reads.
                for(int i = 0;users != null && i<users.size();i++){
                    if(users.get(i).isCheck){
                        flag = true;
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("thirdUsers", (Serializable) users);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                    }
                }
                // With nothing checked, the page stays open and asks for a choice.
                if(!flag){
                    ToastUtils.shortgmsg(this,"请选择参与人！");
                }
                break;
        }
    }
    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrolThirdUsers;
        RequestParams params = new RequestParams();
        // The saved token is sent as the Authorization header. project_group_id comes from
        // preferences and is empty if none is saved.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("type","1");
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(this).getString("project_group_id", ""));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode arrives as a string and only "200" counts as success. On success,
                    // msg holds the user list JSON; otherwise it holds the error text shown in the
                    // toast.
                    if (errcode.equals("200")) {
                        thirdPersonListBean = JsonUtils.ToGson(msg, QhThirdPersonListBean.class);
                        if (thirdPersonListBean.users != null &&thirdPersonListBean.users.size()>0) {
                            setData();
                        } else {
                            // An absent or empty user list shows the no-data state.
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the page keeps its current state.
                    e.printStackTrace();
                }
            }
        });
    }
    private void setData() {
        users = thirdPersonListBean.users;
        // Freshly fetched users start with nobody selected.
        for (int i=0;i<users.size();i++){
            users.get(i).isCheck = false;
        }
        if (users != null &&users.size()>0) {
            ThirdAdapter thirdAdapter =  new ThirdAdapter();
            list_view.setAdapter(thirdAdapter);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Updates both the model and the clicked row's icon without notifying the adapter. getView
        // reads isCheck again, so recycled rows stay correct.
        ImageView iv_is_check = (ImageView) view.findViewById(R.id.iv_is_check);
        if(users.get(position).isCheck){
            users.get(position).isCheck = false;
            iv_is_check.setVisibility(View.GONE);
        }else{
            users.get(position).isCheck = true;
            iv_is_check.setVisibility(View.VISIBLE);
        }
    }
    class ThirdAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so clicks are handled by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.qhj_item_charge, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_is_check = (ImageView) convertView.findViewById(R.id.iv_is_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(users.get(position).name);
            // Both branches set visibility because a recycled row may still show the previous
            // item's check mark.
            if(users.get(position).isCheck){
                holder.iv_is_check.setVisibility(View.VISIBLE);
            }else{
                holder.iv_is_check.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
    static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_is_check;
    }
}
