package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ChangeTaskDetailInfo;
import com.mellania.ejianli.bean.DesignBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same file-list screen as DesignChangeDependDetailActivity, but keyed by the "bqq_main_task_id"
 * extra. It is read-only: no manager lookup and no add-photo icon.
 */
public class DesignChangeTaskDetailActivity extends BaseActivity {


    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private String bqq_main_task_id;
    private String token;
    private ChangeTaskDetailInfo info;
    private DesignBean designBean;
    private String localUserId;
    private String project_group_id;
    private String jh_id;

    /**
     * fetchIntent must run before getData, which builds its URL from bqq_main_task_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_joint_task_detail);
        ButterKnife.bind(this);
        setBaseTitle("文件列表");
        fetchIntent();
        setListener();
        getData();
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler can only run once getData has set an adapter, which happens after
                // info is assigned. Position indexes info.change.files.
                String type = info.change.files.get(position).type;
                switch (type) {
                    // Images open in the in-app viewer. For every type, the mime field holds the
                    // URL.
                    case "1":
                        Intent intent = new Intent(DesignChangeTaskDetailActivity.this, ShowBigImage.class);
                        intent.putExtra("url", info.change.files.get(position).mime);
                        startActivity(intent);
                        break;
                    // The other listed types are handed to an external app via ACTION_VIEW.
                    // Unlisted types are ignored.
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "9":
                    case "0":
                        String url = info.change.files.get(position).mime;
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent2.setData(content_url);
                        startActivity(intent2);
                        break;
                }


            }
        });
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    private void fetchIntent() {
        bqq_main_task_id = this.getIntent().getStringExtra("bqq_main_task_id");
        token = SpUtils.getInstance(this).get("token", null);
    }

    private void getData() {
        String token = SpUtils.getInstance(this).get("token", null);
        // The id is joined to getDesignBqqChange with "/".
        String url = ConstantUtils.getDesignBqqChange + "/" + bqq_main_task_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT).show();
                loadSuccess();
                loadNoData();
                Log.e("getDesignJhLists", "连接不成功" + s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    Log.e("TAG1", responseInfo.result + "");
                    // Loading ends before the errcode is checked.
                    loadSuccess();
                    // A non-200 errcode shows a toast and the no-data state.
                    if (Integer.parseInt(errcode) != 200) {
                        Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT).show();
                        loadNoData();
                        return;
                    }
                    info = JsonUtils.ToGson(msg, ChangeTaskDetailInfo.class);
                    if ((info.change != null) && (!TextUtils.isEmpty(info.change.desc))) {
                        tvDesc.setText(info.change.desc + "");
                    }
                    // A missing or empty file list also shows no-data, and no adapter is set.
                    if ((info.change != null) && (info.change.files != null) && (info.change.files.size() > 0)) {
                        ChangeTaskAdapter adapter = new ChangeTaskAdapter(context, info.change.files);
                        listView.setAdapter(adapter);
                    } else {
                        loadNoData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Static, so it holds no reference to the activity. The row layout and icon mapping match
     * ChangeDependAdapter.
     */
    static class ChangeTaskAdapter extends BaseAdapter {
        private LayoutInflater mInflate;
        private Context context;
        private List<ChangeTaskDetailInfo.ChangeBean.FileBean> data;

        public ChangeTaskAdapter(Context context, List<ChangeTaskDetailInfo.ChangeBean.FileBean> data) {
            this.mInflate = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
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
            ViewHolder holder = null;
            //复用条目视图
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflate.inflate(R.layout.design_change_listview_item, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //按文件类型设置图标
            int type = Integer.parseInt(data.get(position).type);
            // type must be a decimal integer string, because parseInt throws on anything else.
            if (type == 1) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_jpg);
            } else if (type == 2) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_wav);
            } else if (type == 3) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_mp3);
            } else if (type == 4) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_doc);
            } else if (type == 5) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_pdf);
            } else if (type == 6) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_cad);
            } else if (type == 9) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_xls);
            } else if (type == 0) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_html);
            }

            //文件名
            holder.tv_name.setText(data.get(position).name);

            //上传时间（秒级时间戳）
            int time = Integer.parseInt(data.get(position).insert_time);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // insert_time is in seconds and must fit in an int. Widening to long before
            // multiplying by 1000 avoids int overflow; for example, 1500000000 s becomes
            // 1500000000000 ms.
            long lcc = Long.valueOf(time);
            String string = sdf.format(new Date(lcc * 1000));
            holder.tv_time.setText("上传时间:" + string);

            return convertView;
        }

        static class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_name;
            public TextView tv_time;
        }

    }
}
