package com.mellania.ejianli.ui.jlhl.tzzl;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Lists the notice templates of the current project group. Tapping a row opens
 * NewNotificationDirectiveActivity for that template and closes this screen.
 */
public class NotificationTaskActivity extends BaseActivity {
    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;

    private String project_group_id;

    private List<MsgBean.Template> templateList = new ArrayList<MsgBean.Template>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_notification_task,R.id.rl_top,R.id.super_recycler_view);
        fetchIntent();
        bindViews();
        initDatas();
        setListener();
        // Runs last because the request reads project_group_id from fetchIntent and fills the
        // views bound above.
        getDatas();
    }

    private void fetchIntent() {
        // Read from SpUtils, not from the Intent. If nothing is stored it is an empty string, and
        // that empty value is still sent as the query parameter.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        this.iv_back = ((ImageView) findViewById(R.id.iv_back));
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(this.context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(new int[]{R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red});
        super_recycler_view.addItemDecoration(new DividerItemDecoration(this.context, 1));
    }

    private void setListener() {
        this.iv_back.setOnClickListener(this);
        this.super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The key must match the source chosen in getDatas. The useYtdocs branch loads
                // listOfProject rows, which are keyed by id. The other branch loads getTemplates
                // rows, which are keyed by template_id.
                if (ChongQingSign.INSTANCE.useYtdocs(context)){
                    initData(templateList.get(position).id, templateList.get(position).name);
                }else {
                    initData(templateList.get(position).template_id, templateList.get(position).name);
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    /**
     * An empty notice_directive_id opens the editor for a new notice. finish() keeps this picker
     * out of the back stack.
     */
    private void initData(String id,String templateName) {
        Intent intent = new Intent(this.context, NewNotificationDirectiveActivity.class);
        intent.putExtra("notice_directive_id", "");
        intent.putExtra("template_name",templateName);
        intent.putExtra("template_id",id);
        intent.putExtra("update_url", true);
        startActivity(intent);
        finish();
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Loads all templates in one request, with no paging. In useYtdocs mode it uses listOfProject
     * with pageSize 999 so that a single page holds every row.
     */
    private void getDatas() {
        loadStart();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Defaults to null if no token is stored. The header is added either way.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        String url = ConstantUtils.getTemplates;
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            url = ConstantUtils.listOfProject;
            params.addQueryStringParameter("inspection", "2");
            params.addQueryStringParameter("pageSize", "999");
        }
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The loaded state is set before parsing. A JSONException is only printed, and
                    // no list or empty page is shown.
                    loadSuccess();
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errmsg = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string and is compared as an integer. Any code other
                    // than 200 shows the no-net state, and the toast carries the server's msg.
                    if (Integer.parseInt(errmsg) == 200) {
                        // msg holds the payload as JSON text. Only one of MsgBean.list or
                        // MsgBean.templates is filled, depending on which endpoint was called.
                        MsgBean msgBean = JsonUtils.ToGson(msg, MsgBean.class);
                        if (ChongQingSign.INSTANCE.useYtdocs(context)) {
                            if (msgBean.list == null || msgBean.list.size() <= 0) {
                                //显示缺省页面
                                loadNoData();
                            } else {
                                // Replaces the field itself. The adapter reads templateList on
                                // every call, so it always shows the newest list.
                                templateList = msgBean.list;
                                AnnounceAdapter adapter = new AnnounceAdapter();
                                super_recycler_view.setAdapter(adapter);
                            }

                        } else {
                            if (msgBean.templates == null || msgBean.templates.size() <= 0) {
                                //显示缺省页面
                                loadNoData();
                            } else {
                                //显示list集合中的数据
                                templateList = msgBean.templates;
                                AnnounceAdapter adapter = new AnnounceAdapter();
                                super_recycler_view.setAdapter(adapter);
                            }
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_text_name;  //模板名字

        public LocalViewHolder(View paramView) {
            super(paramView);
            this.tv_text_name = ((TextView) paramView.findViewById(R.id.tv_text_name));
        }
    }
    class AnnounceAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        AnnounceAdapter() {
        }

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
            return new LocalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_textview, paramViewGroup, false));
        }

        @Override
        public void onBindViewHolder(LocalViewHolder paramLocalViewHolder, int paramInt) {
            MsgBean.Template template = templateList.get(paramInt);
            paramLocalViewHolder.tv_text_name.setText(template.name);
            // Padding is in pixels: 20 on the left and 40 on the other sides.
            paramLocalViewHolder.tv_text_name.setPadding(20, 40, 40, 40);
        }

        @Override
        public int getItemCount() {
            return templateList.size();
        }
    }

    /**
     * Shared shape for both endpoints. Template carries both id and template_id, and the click
     * handler picks between them.
     */
    class MsgBean implements Serializable {
        public List<Template> templates;

        public List<Template> list;

        class Template implements Serializable {
            public String id;
            public String type;
            public String template_id;
            public String name;
            public String file;
        }

    }

}
