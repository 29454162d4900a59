package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.EducationDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.prironor.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 审核受教育人
 */
public class CheckBeEducationActivity extends BaseActivity {

    private ImageView iv_back, iv_add_video;
    private ScrollView scroll_view;
    private MyGridView grid_view_one;

    private static final int PICK_PHOTO = 1;
    private ArrayList<String> photoPaths = new ArrayList<String>();
    private RelativeLayout rl_top;
    private LinearLayout ll_bottom, ll_all;
    private String project_group_id, token;
    private TextView tv_unqualified, tv_qualified;
    private String three_level_education_receive_user_id, three_level_education_id;
    private PhotoAdapter photoAdapter;
    private List<EducationDetailBean.EducationBean.EducationReceiveUserBean.MimeBean> mimeBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_check_be_education, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        initData();

    }

    /**
     * The screen has two modes. With three_level_education_id it is editable: photos can be added
     * and the bottom bar for qualified or unqualified is shown. Without it, the screen is
     * read-only and shows the mimes passed in the intent.
     */
    private void initData() {
        if (!StringUtil.isNullOrEmpty(three_level_education_id)) {
            iv_add_video.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            iv_add_video.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            // A null or empty mimes extra leaves the grid hidden.
            if (mimeBeanList != null && mimeBeanList.size() > 0) {
                for (int i = 0; i < mimeBeanList.size(); i++) {
                    photoPaths.add(mimeBeanList.get(i).mime);
                }
                grid_view_one.setVisibility(View.VISIBLE);
                // This adapter is not stored in photoAdapter. That only matters for deletion, and
                // read-only mode registers no long-click.
                PhotoAdapter adapter = new PhotoAdapter(context, photoPaths);
                grid_view_one.setAdapter(adapter);
            }
        }
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
        grid_view_one = (MyGridView) findViewById(R.id.grid_view_one);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_unqualified = (TextView) findViewById(R.id.tv_unqualified);
        tv_qualified = (TextView) findViewById(R.id.tv_qualified);
    }

    private void fetchIntent() {
        // The token and project_group_id come from SpUtils with "" as the default, not from the
        // intent.
        token = SpUtils.getInstance(this).get("token", "");
        project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        three_level_education_receive_user_id = getIntent().getStringExtra("three_level_education_receive_user_id");
        three_level_education_id = getIntent().getStringExtra("three_level_education_id");
        // Holds null when the caller passes no "mimes" extra.
        mimeBeanList = (List<EducationDetailBean.EducationBean.EducationReceiveUserBean.MimeBean>) getIntent().getSerializableExtra("mimes");
    }

    private void setListener() {
        iv_add_video.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_unqualified.setOnClickListener(this);
        tv_qualified.setOnClickListener(this);
        grid_view_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                // The full path list goes to the viewer, with the tapped index as the start.
                bundle.putSerializable("imgPath", photoPaths);
                bundle.putInt("startIndex", i);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Deletion by long-press exists only in editable mode.
        if (!StringUtil.isNullOrEmpty(three_level_education_id)) {
            grid_view_one.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In editable mode, grid items only appear after a pick in
                            // onActivityResult, which also assigns photoAdapter. So photoAdapter
                            // is set by the time a row can be long-pressed.
                            photoPaths.remove(position);
                            photoAdapter.notifyDataSetChanged();
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return true;
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_video:// 添加图片
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // max_num limits a single pick to 9. Picks are appended to photoPaths, so repeated
                // picks can exceed 9 in total.
                intent.putExtra("max_num", 9);
                intent.putExtra("water_show", true);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_qualified:// 合格
                // Status "2" means qualified and "3" means unqualified. Both need at least one
                // photo.
                if (photoPaths != null && photoPaths.size() > 0) {
                    submit("2");
                } else {
                    ToastUtils.shortgmsg(this, "请选择图片");
                }
                break;
            case R.id.tv_unqualified:// 不合格
                if (photoPaths != null && photoPaths.size() > 0) {
                    submit("3");
                } else {
                    ToastUtils.shortgmsg(this, "请选择图片");
                }

            default:
                break;
        }

    }

    private void submit(String status) {
        Map<String, String> params = new HashMap();
        params.put("project_group_id", project_group_id);
        params.put("status", status);
        params.put("three_level_education_id", three_level_education_id);
        params.put("three_level_education_receive_user_id", three_level_education_receive_user_id);
        List<File> lists = new ArrayList<>();
        // Entries containing "http" are treated as remote and are not uploaded. Only local paths
        // become files.
        for (int i = 0; i < photoPaths.size(); i++) {
            if (!photoPaths.get(i).contains("http")) {
                lists.add(new File(photoPaths.get(i)));
            }
        }
        // The progress dialog is dismissed on both the error and the response path.
        Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(context);
        // Local files go in the multipart field "addFiles". getHeaders adds the stored token as
        // Authorization.
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.educationReceiveUserQualified,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                // The dialog is dismissed before parsing, so a malformed body still closes it. The
                // parse exception is swallowed and the screen stays open.
                dialog.dismiss();
                try {
                    JSONObject js = new JSONObject(response.toString());
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    // errcode is compared as the string "200".
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "审核成功", true);
                        // Returns RESULT_OK with the starting intent so the caller can react to
                        // the review.
                        setResult(RESULT_OK, getIntent());
                        CheckBeEducationActivity.this.finish();
                    } else {
                        ToastUtils.imgmsg(context, "审核失败", false);
                    }
                } catch (Exception e) {

                }
            }
        },
                "addFiles", lists, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // 请求头
                headers.put("Authorization", token);
                return headers;
            }

        };

        queue.add(multipartRequest);
        // The request is also registered with the base activity through addVolleyThread.
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker is ignored. With RESULT_OK, data and its "picker_result" list are
        // read without a null check.
        if (resultCode == RESULT_OK) {

            if (requestCode == PICK_PHOTO) {
                ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                for (int i = 0; i < paths.size(); i++) {

                    // Picked paths are appended, so earlier selections are kept.
                    photoPaths.add(paths.get(i));
                }
                grid_view_one.setVisibility(View.VISIBLE);
                // The adapter is recreated on each pick and kept in photoAdapter for the delete
                // handler.
                photoAdapter = new PhotoAdapter(context, photoPaths);
                grid_view_one.setAdapter(photoAdapter);
            }
        }
    }

    private class PhotoAdapter extends BaseListAdapter<String> {
        public PhotoAdapter(Context ctx, List<String> list) {
            super(ctx, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup container) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_education_photo, null);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String string = list.get(position);
            if (string.contains("http")) {
                Glide.with(context)
                        .load(Uri.parse(string))
                        .placeholder(R.drawable.ic_photo_loading)
                        .error(R.drawable.ic_photo_loading)
                        .into(holder.iv_photo);
            } else {

                ImageLoader.getInstance().displayImage("file://" + string, holder.iv_photo);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_photo;
        }
    }

}
