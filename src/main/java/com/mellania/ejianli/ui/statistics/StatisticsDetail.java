package com.mellania.ejianli.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.BitmapUtils;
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

public class StatisticsDetail extends BaseActivity {

    private String token;
    private String scene_task_info_id;
    private getStTaskInfoDetails getStTaskInfoDetails;
    private LinearLayout ll_content;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_item;
    private TextView tv_checked;
    private ImageView iv_photo;
    private List<getStTaskInfoDetails.details.mine> mines = new ArrayList<>();
    private MyListView mlv_pic_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_statistics_detail);
        fetchIntent();
        bindView();
        getData();
    }

    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        String url = ConstantUtils.getStTaskInfoDetails;
        RequestParams params = new RequestParams();
        // HTTP header names are case-insensitive, so lowercase "authorization" carries the same
        // token.
        params.addHeader("authorization", token);
        UtilLog.e("TAG", "scene_task_info_id=" + scene_task_info_id);
        params.addQueryStringParameter("scene_task_info_id", scene_task_info_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("TAG", "responseInfo="+responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, so only exactly "200" counts as success.
                    if (errcode.equals("200")) {
                        // A success with an empty msg shows the no-data view and leaves the detail
                        // fields unset.
                        if (StringUtil.isNullOrEmpty(msg)) {
                            loadNoData();
                        } else {
                            getStTaskInfoDetails = JsonUtils.ToGson(msg, getStTaskInfoDetails.class);
                            initData();
                        }
                    } else {
                       // On a server error the message is shown as a toast. The loading state was
                       // already cleared above.
                       ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    private void initData() {
        setBaseTitle("详情");
        tv_name.setText(getStTaskInfoDetails.details.create_user_name);
        // insert_time is turned into a string before TimeTools formats it with the ZI_YMD pattern.
        tv_time.setText(TimeTools.parseTime(String.valueOf(getStTaskInfoDetails.details.insert_time), TimeTools.ZI_YMD));
        tv_position.setText(getStTaskInfoDetails.details.address);
        tv_item.setText(getStTaskInfoDetails.details.examine);
        // A checked value of "1" shows pass and "2" shows fail. Any other value leaves the text as
        // the layout sets it.
        if("1".equals(getStTaskInfoDetails.details.checked)){
            tv_checked.setText("合格");
        }else if("2".equals(getStTaskInfoDetails.details.checked)){
            tv_checked.setText("不合格");
        }
        // The list read from the "mimes" key replaces the empty list made at field setup.
        mines = getStTaskInfoDetails.details.mimes;

        // The adapter is built only after mines is filled, because getCount reads mines directly.
        DetailAdapter adapter = new DetailAdapter();
        mlv_pic_content.setAdapter(adapter);
    }

    private void bindView() {
        tv_time = findViewById(R.id.tv_time);
        tv_name = findViewById(R.id.tv_name);
        tv_position = findViewById(R.id.tv_position);
        tv_item = findViewById(R.id.tv_item);
        tv_checked = findViewById(R.id.tv_checked);
        iv_photo = findViewById(R.id.iv_photo);
        mlv_pic_content = findViewById(R.id.mlv_pic_content);
    }

    private void fetchIntent() {
        scene_task_info_id = getIntent().getStringExtra("scene_task_info_id");
        token = SpUtils.getInstance(context).getString("token", null);
    }

    /**
     * Field names match the JSON keys that Gson maps from, so renaming a field breaks parsing.
     */
    class getStTaskInfoDetails {
        details details;

        class details {
            String checked;
            String address;
            String result;
            String examine;
            String create_user_name;
            long insert_time;
            long date;
            List<mine> mimes;

            class mine {
                String mime;
                String content;
                String name;
                int type;
            }
        }
    }


    private class DetailAdapter extends BaseAdapter {
        /**
         * One BitmapUtils instance serves every row of this adapter.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return mines.size();
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mines.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_describe_and_photo, null);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_describe);
                viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The placeholder and failure images are set before display, so a row shows default_iv
            // while loading or if loading fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_iv);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_iv);
            bitmapUtils.display(viewHolder.iv_pic, mines.get(position).mime);
            viewHolder.tv_content.setText(mines.get(position).content);

            // The listener is replaced on every bind so a recycled row opens its current
            // position's image, not the one it first showed.
            viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(mines.get(position).mime);
                    // The full-screen viewer gets a one-element list under "imgPath".
                    intent.putExtra("imgPath", strings);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {

        public TextView tv_content;
        public ImageView iv_pic;
    }
}
