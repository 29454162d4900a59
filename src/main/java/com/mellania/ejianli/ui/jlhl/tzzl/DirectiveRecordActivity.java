package com.mellania.ejianli.ui.jlhl.tzzl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.DirectiveRecordListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：指令记录列表
 */
public class DirectiveRecordActivity extends BaseActivity {
    private ImageView iv_back,iv_add;
    private String project_group_id,notice_directive_id,status;
    private DirectiveRecordListBean directiveRecordListBean;
    private List<DirectiveRecordListBean.RecordBean> recordBeanList = new ArrayList<>();
    private SuperRecyclerView super_recycler_view;
    private TextView tv_suspend;
    /**
     * Request code for opening NewDirectiveRecordActivity, matched in onActivityResult.
     */
    private static final int TO_RECORD=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_directive_record, R.id.rl_top, R.id.rl_bottom);
        fetchIntent();
        bindViews();
        initDatas();
        setListener();
        getDatas();
        // Only status "2" shows the add and suspend controls. Any other value hides them,
        // including a missing "status" extra, since "2".equals(null) is false.
        if("2".equals(status)){
            iv_add.setVisibility(View.VISIBLE);
            tv_suspend.setVisibility(View.VISIBLE);
        }else{
            iv_add.setVisibility(View.GONE);
            tv_suspend.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        SpUtils sp = SpUtils.getInstance(context);
        project_group_id = sp.getString("project_group_id", "");//项目组id
        notice_directive_id=getIntent().getStringExtra("notice_directive_id");
        status=getIntent().getStringExtra("status");
    }

    private void bindViews() {
        super_recycler_view= (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_add= (ImageView) findViewById(R.id.iv_add);
        tv_suspend= (TextView) findViewById(R.id.tv_suspend);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(this.context));
        super_recycler_view.getSwipeToRefresh()
                .setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_suspend.setOnClickListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, DirectiveRecordDetailActivity.class);
                intent.putExtra("notice_directive_record_id", recordBeanList.get(position).notice_directive_record_id);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                DirectiveRecordActivity.this.finish();
                break;
            case R.id.iv_add:
                Intent intent=new Intent(context,NewDirectiveRecordActivity.class);
                // The new record is attached to the same directive whose records are listed here.
                intent.putExtra("notice_directive_id",notice_directive_id);
                startActivityForResult(intent,TO_RECORD);
                break;
            case R.id.tv_suspend:
                suspend();
                break;
        }
    }

    private void suspend() {
        String url = ConstantUtils.stop;
        HttpUtils utils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        utils.configDefaultHttpCacheExpiry(1000);
        utils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        // The stored token is sent as-is in the Authorization header. It is an empty string when
        // none is saved.
        params.addHeader("Authorization", token);
        // Suspend posts the id as a body parameter, while the list request sends it as a query
        // string.
        params.addBodyParameter("notice_directive_id", notice_directive_id);
        final Dialog loadDialog=Util.createProgressDialog(context,"正在加载");
        loadDialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so a JSONException in the response
                // cannot leave it showing.
                loadDialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". If "errcode" or "msg" is missing,
                    // getString throws JSONException, which is only printed.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "中止成功！");
                        // RESULT_OK lets the caller tell the directive was suspended.
                        // This screen then closes.
                        setResult(RESULT_OK,getIntent());
                        DirectiveRecordActivity.this.finish();
                    } else {
                        ToastUtils.shortgmsg(context, "中止失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        }));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when NewDirectiveRecordActivity returns RESULT_OK for this
        // request code. A cancelled add keeps the current list.
        if(resultCode==RESULT_OK&&requestCode==TO_RECORD){
            getDatas();
        }
    }

    /*---- 显示列表 start ----*/
    private void getDatas() {
        loadStart();
        String url = ConstantUtils.records;
        HttpUtils utils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        utils.configDefaultHttpCacheExpiry(1000);
        utils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Records are fetched per directive, using the id passed in the launching intent.
        params.addQueryStringParameter("notice_directive_id", notice_directive_id);
        loadStart();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success "msg" carries the JSON payload, which is parsed into the
                        // bean. On any other errcode it holds the error text shown in the toast.
                        directiveRecordListBean = JsonUtils.ToGson(msg, DirectiveRecordListBean.class);
                        // A null bean, a null records list or an empty list all show the no-data
                        // state. In those cases the list and adapter are not replaced.
                        if(directiveRecordListBean==null||directiveRecordListBean.records==null||directiveRecordListBean.records.size()<=0){
                            loadNoData();
                        }else{
                            // The field is replaced before the adapter is created. The adapter and
                            // the item click listener both read recordBeanList, so positions
                            // always index into the list currently on screen.
                            recordBeanList = directiveRecordListBean.records;
                            final RecordAdapter adapter = new RecordAdapter();
                            super_recycler_view.setAdapter(adapter);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        }));
    }

    /**
     * The item count and bound rows follow whatever recordBeanList holds when the adapter is
     * queried.
     */
    class RecordAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(DirectiveRecordActivity.this.context).inflate(R.layout.item_directive_record, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            DirectiveRecordListBean.RecordBean recordBean = recordBeanList.get(position);
            holder.tv_content.setText(recordBean.comment);
            // A null or empty insert_time is not parsed. The label is shown with an empty time
            // instead.
            if(!TextUtils.isEmpty(recordBean.insert_time)) {
                holder.tv_time.setText("记录时间："+TimeTools.parseTime(recordBean.insert_time, TimeTools.BAR_YMD_HM));
            }else{
                holder.tv_time.setText("记录时间："+"");
            }
        }

        @Override
        public int getItemCount() {
            return recordBeanList.size();
        }

    }

    /**
     * Holds the two text views of item_directive_record so binding does not repeat findViewById.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_content;
        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            tv_content= (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
    /*---- 显示列表 end ----*/

    class MsgBean implements Serializable {
        public List<Template> templates;
        class Template implements Serializable{
            public String file;
            public String name;
            public String template_id;
        }
    }
}
