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
import com.mellania.ejianli.bean.ChangeDependDetailInfo;
import com.mellania.ejianli.bean.DesignBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the description and file list of one design change, chosen by the "change_id" extra. Only
 * the project group manager gets the add-photo action.
 */
public class DesignChangeDependDetailActivity extends BaseActivity {


    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private String change_id;
    private String token;
    private ChangeDependDetailInfo info;
    private static final int PICK_PHOTO = 1;
    private ArrayList<String> mSelectPath;
    private DesignBean designBean;
    private String localUserId;
    private String project_group_id;
    private String jh_id;

    /**
     * Order matters here. Binding must come before setListener, and fetchIntent must run before
     * getData, which builds its URL from change_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_joint_task_detail);
        ButterKnife.bind(this);
        setBaseTitle("文件列表");
        fetchIntent();
        setListener();
        getManage();
        getData();
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler can only run once getData has set an adapter, and that happens after
                // info is assigned. Position indexes the same files list the adapter shows.
                String type = info.change.files.get(position).type;
                switch (type) {
                    // Images open in the in-app viewer. For every type, the mime field holds the
                    // file's URL.
                    case "1":
                        Intent intent = new Intent(DesignChangeDependDetailActivity.this, ShowBigImage.class);
                        intent.putExtra("url", info.change.files.get(position).mime);
                        startActivity(intent);
                        break;
                    // The other listed types go to any app that handles the URL via ACTION_VIEW. A
                    // type outside this list does nothing on tap.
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

    /**
     * getData reads its own copy of the token, so this field is only used by getManage.
     */
    private void fetchIntent() {
        change_id = this.getIntent().getStringExtra("change_id");
        token = SpUtils.getInstance(this).get("token", null);
    }

    /**
     * Looks up the manager of the stored project group. setRightIcon runs only on a 200 errcode,
     * so after any failure the add-photo icon stays hidden.
     */
    private void getManage() {
        project_group_id = SpUtils.getInstance(this).get("project_group_id", null);
        String url = ConstantUtils.getDesignUnitsProjectGroup + "/" + project_group_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("Design_fail_1111111", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    if (Integer.parseInt(errcode) != 200) {
                        return;
                    }
                    String msg = object.getString("msg");
                    Log.i("designBean", msg);
                    Gson gson = new Gson();
                    designBean = gson.fromJson(msg, DesignBean.class);
                    setRightIcon();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * The add-photo icon appears only when the stored user_id equals the manager's user_id. With
     * no manager it is never shown.
     */
    private void setRightIcon() {

        localUserId = SpUtils.getInstance(this).get("user_id", null);
        if (designBean.manager != null) {
            if (localUserId.equals(designBean.manager.user_id)) {

                setRight1ResouceId(R.drawable.design_add_photo);
            }
        }
    }

    /**
     * Reloads on return so that files uploaded from DesignUpPhotoActivity appear in the list.
     */
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The picker offers the camera, uses select mode 1 and allows at most 9 images.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
// 最大图片选择数
        intent.putExtra("max_num", 9);
        startActivityForResult(intent, PICK_PHOTO);
    }

    /**
     * Passes the chosen paths to DesignUpPhotoActivity with type "2" and this change_id. A
     * cancelled pick does nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("picker_result");
            Intent intent = new Intent(this, DesignUpPhotoActivity.class);
            intent.putExtra("change_id", change_id);
            intent.putExtra("type", "2");
            intent.putStringArrayListExtra("mSelectPath", mSelectPath);
            startActivity(intent);
        }
    }

    private void getData() {
        String token = SpUtils.getInstance(this).get("token", null);
        // change_id is appended to getChange directly, with no "/" between them.
        String url = ConstantUtils.getChange + change_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                loadSuccess();
                Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT).show();
                Log.e("getDesignJhLists", "连接不成功" + s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    Log.e("TAG1", responseInfo.result + "");
                    // Loading ends before the errcode check. A non-200 reply leaves the loaded
                    // view in place with only a toast.
                    loadSuccess();
                    if (Integer.parseInt(errcode) != 200) {
                        Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    info = JsonUtils.ToGson(msg, ChangeDependDetailInfo.class);
                    if ((info.change != null) && (!TextUtils.isEmpty(info.change.desc))) {
                        tvDesc.setText(info.change.desc + "");
                    }
                    // An absent or empty file list shows the no-data state. No adapter is set
                    // then, so the click handler cannot be reached.
                    if ((info.change != null) && (info.change.files != null) && (info.change.files.size() > 0)) {
                        ChangeDependAdapter adapter = new ChangeDependAdapter(context, info.change.files);
                        listView.setAdapter(adapter);
                    } else {
                        //没有数据
                        loadNoData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * One row per file, showing the type icon, the name and the upload date.
     */
    class ChangeDependAdapter extends BaseAdapter {
        private LayoutInflater mInflate;
        private Context context;
        private List<ChangeDependDetailInfo.ChangeBean.FileBean> data;

        public ChangeDependAdapter(Context context, List<ChangeDependDetailInfo.ChangeBean.FileBean> data) {
            this.mInflate = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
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

            // The date is formatted in the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // insert_time is in seconds and must fit in an int. Widening to long before
            // multiplying by 1000 keeps the product from overflowing; for example, 1500000000 s
            // becomes 1500000000000 ms.
            long lcc = Long.valueOf(time);
            String string = sdf.format(new Date(lcc * 1000));
            holder.tv_time.setText("上传时间:" + string);

            return convertView;
        }

        class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_name;
            public TextView tv_time;
        }

    }
}
