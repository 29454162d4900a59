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
import com.mellania.ejianli.bean.DesignBean;
import com.mellania.ejianli.bean.JointDetailInfoBean;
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

public class JointTaskDetailActivity extends BaseActivity {

    private static final int PICK_PHOTO = 1;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private String jh_id;
    private String type;
    private JointDetailInfoBean info;
    private String token;
    private String project_group_id;
    private DesignBean designBean;
    private String localUserId;
    private ArrayList<String> mSelectPath;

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
                // Code "1" opens the image viewer. The listed document and media codes hand the
                // URL to any app that handles ACTION_VIEW. Any other code makes the click do
                // nothing.
                String type = info.checking.mimes.get(position).type;
                switch (type) {
                    case "1":
                        Intent intent = new Intent(JointTaskDetailActivity.this, ShowBigImage.class);
                        intent.putExtra("url", info.checking.mimes.get(position).mime);
                        startActivity(intent);
                        break;
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "9":
                    case "0":
                        String url = info.checking.mimes.get(position).mime;
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        it.setData(uri);
                        startActivity(it);
                        break;
                    default:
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return, for example after uploading in DesignUpPhotoActivity, so new files
        // appear in the list.
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(JointTaskDetailActivity.this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        // 指定为多选
        intent.putExtra("select_mode", 1);

        // The picker allows at most 9 images per upload.
        intent.putExtra("max_num", 9);
        startActivityForResult(intent, PICK_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the picker continues. A cancelled pick starts nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("picker_result");

            Intent intent = new Intent(JointTaskDetailActivity.this, DesignUpPhotoActivity.class);
            intent.putExtra("jh_id", jh_id);
            // The upload screen always gets type "1", whatever type this screen was opened with.
            intent.putExtra("type", "1");
            intent.putStringArrayListExtra("mSelectPath", mSelectPath);
            startActivity(intent);
        }
    }

    private void fetchIntent() {
        jh_id = getIntent().getStringExtra("jh_id");
        type = getIntent().getStringExtra("type");
        token = SpUtils.getInstance(this).get("token", null);
    }

    // 判断是否是管理者
    private void getManage() {
        // Only type "2" asks the server for the group manager. For other types the add-photo
        // button is never shown.
        if (!"2".equals(type))
            return;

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
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    // On a non-200 errcode, designBean stays unset and the add-photo button stays
                    // hidden.
                    if (Integer.parseInt(errcode) != 200)
                        return;
                    String designBea = jo.getString("msg");
                    Log.i("designBean", designBea);
                    Gson gson = new Gson();
                    designBean = gson.fromJson(designBea, DesignBean.class);
                    setRightIcon();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 当前用户是管理者时显示添加图片按钮
    private void setRightIcon() {
        //取出SharePreference里的数据
        localUserId = SpUtils.getInstance(JointTaskDetailActivity.this).get("user_id", null);
        // If the group has no manager, no user gets the add-photo button.
        if (designBean.manager != null) {
            // The button appears only when the stored user_id equals the manager's user_id.
            if (localUserId.equals(designBean.manager.user_id)) {
                setRight1ResouceId(R.drawable.design_add_photo);
            }
        }
    }

    private void getData() {

        String token = SpUtils.getInstance(JointTaskDetailActivity.this).get("token", null);
        // The detail URL takes jh_id and type as path segments, both taken from the launching
        // intent.
        String getDesignJhLists = ConstantUtils.getDesignJhDetail + "/" + this.jh_id + "/" + this.type;

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getDesignJhLists, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT).show();
                Log.e("getDesignJhLists", "连接不成功" + s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonO = new JSONObject(responseInfo.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    Log.e("TAG1", responseInfo.result + "");

                    // The loading state ends before errcode is checked, so it also ends for
                    // non-200 responses.
                    loadSuccess();

                    if (Integer.parseInt(errcode) != 200) {
                        Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only the msg object is parsed into the detail bean. Clicks use this field,
                    // so it is replaced on each reload.
                    info = JsonUtils.ToGson(msg, JointDetailInfoBean.class);
                    if (info.checking != null && !TextUtils.isEmpty(info.checking.jh_notes)) {
                        tvDesc.setText(info.checking.jh_notes + "");
                    }
                    // With no checking block or an empty mimes list, the no-data state is shown.
                    // Any jh_notes set just above remain in the description.
                    if (info.checking != null && info.checking.mimes != null && info.checking.mimes.size() > 0) {
                        JointAdapter jointAdapter = new JointAdapter(context, info.checking.mimes);
                        listView.setAdapter(jointAdapter);
                        Log.e("TAG", "aaaa");
                    } else {
                        loadNoData();
                        Log.e("TAG", "bbb");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class JointAdapter extends BaseAdapter {

        private LayoutInflater mInflate;
        private Context context;
        private List<JointDetailInfoBean.JointChecking.MineBean> data;

        public JointAdapter(Context context, List<JointDetailInfoBean.JointChecking.MineBean> mimes) {
            this.mInflate = LayoutInflater.from(context);
            this.context = context;
            this.data = mimes;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows instead of failing.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since the items carry no stable numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Rows are recycled. The ViewHolder stored in the tag saves repeated findViewById
            // calls.
            if (convertView == null) {

                view = mInflate.inflate(R.layout.design_change_listview_item, null);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                holder.tv_name = ((TextView) view.findViewById(R.id.tv_name));
                holder.tv_time = ((TextView) view.findViewById(R.id.tv_time));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The type code is parsed as an int, so a non-numeric code throws here. The codes
            // mapped to icons are the same ones the click listener opens.
            int type = Integer.parseInt(data.get(position).type);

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
            holder.tv_name.setText(data.get(position).mime_name);
            String time = data.get(position).insert_time;
            // insert_time is Unix seconds, so it is multiplied by 1000 to get milliseconds. For
            // example, "86400" becomes 86,400,000 ms, one day after the epoch, and is then
            // formatted in the device time zone. A non-numeric value throws NumberFormatException.
            int timeint = Integer.parseInt(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date((Long.valueOf(timeint)) * 1000L);
            String timeLong = sdf.format(date);
            holder.tv_time.setText("上传时间:" + timeLong);

            return view;
        }

        static class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_name;
            public TextView tv_time;
        }

    }
}
