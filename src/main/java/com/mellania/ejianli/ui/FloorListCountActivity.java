package com.mellania.ejianli.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorInfoOfUnits;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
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
 * 楼层列表
 */
public class FloorListCountActivity extends BaseActivity {
    private ListView listView;
    private ImageView iv_back;
    private int project_id;
    private String name;
    /**
     * This list is replaced by the server response. The adapter and the click handler read it by
     * position, so both always see the current list.
     */
    private List<FloorInfoOfUnits.MsgEntity.ProjectsEntity> data = new ArrayList<>();
    /**
     * Result code returned to the caller along with the chosen project.
     */
    private int RESULT_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_floor_list_count, R.id.rl_top, R.id.floor_listView);
        fetchIntent();
        bindViews();
        bindListener();
        getData();
    }

    private void bindListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped project goes back to the caller as name, project_id as a string, and
                // project_or_group "0". It is also stored as the current project in preferences.
                project_id = data.get(position).getProject_id();
                name = data.get(position).getName();
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("project_id", Integer.toString(project_id));
                intent.putExtra("project_or_group", "0");

                SpUtils.getInstance(getApplicationContext()).save("project_id", project_id + "");
                SpUtils.getInstance(getApplicationContext()).save("project_name", name);
                String user_id = SpUtils.getInstance(context).getString("user_id", "");
                String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                // A per-user, per-group copy is saved only when both ids are present. The key is
                // their plain concatenation, e.g. user_id "7" and project_group_id "3" give
                // "73project_id".
                if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_id", project_id + "");
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_name", name + "");
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_or_group", "0");
                }
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.floor_listView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    /**
     * Requests the projects of the stored project group. The token goes in the Authorization
     * header, and the group id is sent both in the path and as a query parameter.
     */
    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        String unit_id = SpUtils.getInstance(getApplicationContext()).get("unit_id", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        String url = ConstantUtils.getNoticeProjects + "/" + project_group_id;
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功");
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String errmsg = jsonObject.getString("msg");
                            String result = responseInfo.result;
                            // Only errcode "200" shows the list. A null or empty project list
                            // shows the no-data state. Any other errcode, or a failed request,
                            // shows the no-network state.
                            if (errcode.equals("200")) {
                                loadSuccess();
                                // Unlike the errcode check above, the whole response body is
                                // mapped here, not just "msg".
                                FloorInfoOfUnits resultData = JsonUtils.ToGson(responseInfo.result, FloorInfoOfUnits.class);
                                data = resultData.getMsg().getProjects();
                                if (data != null && data.size() > 0) {
                                    //设置楼层列表的adapter
                                    ListAdapter listAdapter = new ListAdapter();
                                    listView.setAdapter(listAdapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", "连接不成功");
                        loadNonet();
                    }

                });
    }

    /**
     * A retry from the error state repeats the project request.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // Rows are recycled: a new view is inflated only when none is supplied, and its child
            // views are cached in the tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_floor_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                viewHolder.image_view = (ImageView) view.findViewById(R.id.image_view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_name.setText(data.get(position).getName());
            // The type is turned into a string and compared with fixed codes 1–5 and 101–105, 110.
            // A code not in this list sets no image.
            String type = data.get(position).getType() + "";
            Resources resources = context.getResources();
            Drawable lt = resources.getDrawable(R.drawable.lt2);
            Drawable ql = resources.getDrawable(R.drawable.ql2);
            Drawable dx = resources.getDrawable(R.drawable.dx2);
            Drawable yl = resources.getDrawable(R.drawable.yl2);
            Drawable jt =resources.getDrawable(R.drawable.jt);
            Drawable lj =resources.getDrawable(R.drawable.lj);
            Drawable lm =resources.getDrawable(R.drawable.hb);
            Drawable zt =resources.getDrawable(R.drawable.ll);
            Drawable hb =resources.getDrawable(R.drawable.lm);
            Drawable mq =resources.getDrawable(R.drawable.zt);
            Drawable ys =resources.getDrawable(R.drawable.ys);
            if ("1".equals(type)) {
                viewHolder.image_view.setImageDrawable(lt);
            } else if ("2".equals(type)) {
                viewHolder.image_view.setImageDrawable(ql);
            } else if ("3".equals(type)) {
                viewHolder.image_view.setImageDrawable(dx);
            } else if ("4".equals(type)) {
                viewHolder.image_view.setImageDrawable(yl);
            }else if("5".equals(type)){
                viewHolder.image_view.setImageDrawable(zt);
            }else if("101".equals(type)){
                viewHolder.image_view.setImageDrawable(mq);
            }else if("102".equals(type)){
                viewHolder.image_view.setImageDrawable(hb);
            }else if("103".equals(type)){
                viewHolder.image_view.setImageDrawable(lj);
            }else if("104".equals(type)){
                viewHolder.image_view.setImageDrawable(lm);
            }else if("105".equals(type)){
                viewHolder.image_view.setImageDrawable(jt);
            }else if("110".equals(type)){
                viewHolder.image_view.setImageDrawable(ys);
            }
            // The badge shows only when notice_count is non-empty and greater than zero. A
            // non-numeric count makes Integer.parseInt throw. The text is cleared otherwise, so a
            // recycled row does not keep an old count.
            if (!TextUtils.isEmpty(data.get(position).getNotice_count()) && Integer.parseInt(data.get(position).getNotice_count()) > 0) {
                viewHolder.tv_count.setVisibility(View.VISIBLE);
                viewHolder.tv_count.setText(data.get(position).getNotice_count());
            } else {
                viewHolder.tv_count.setText("");
                viewHolder.tv_count.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            public TextView tv_count;
            public ImageView image_view;
            public TextView tv_name;
        }
    }

    private void fetchIntent() {
    }
}
