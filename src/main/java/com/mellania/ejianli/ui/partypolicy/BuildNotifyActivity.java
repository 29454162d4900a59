package com.mellania.ejianli.ui.partypolicy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for creating a notice with a title, content, chosen recipients and optional pictures,
 * posted as one multipart request.
 */
public class BuildNotifyActivity extends BaseActivity {

    private TextView tv_selector_person;
    private Button btnConfirm;
    private String type;
    private Button buttonAdd;
    private EditText editContent;
    private EditText editTitle;
    private LinearLayout ll_pic;
    private ImageView iv_add_pic;
    /**
     * Local paths of the attached pictures, in the order they were added. Each path has one
     * thumbnail in ll_pic, and both are removed together on long-press.
     */
    private List<String> photos = new ArrayList<>();
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_MARK_PIC = 2;
    private String project_group_id;
    private List<Integer> ids;
    private List<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_build_notify);
        setBaseTitle("新建通知");
        fetchIntent();
        bindViews();
        initData();
        bindListener();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        tv_selector_person = (TextView) findViewById(R.id.tv_select_person);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        buttonAdd = (Button) findViewById(R.id.btn_add_circle);
        editContent = (EditText) findViewById(R.id.editContent);
        editTitle = (EditText) findViewById(R.id.editTitle);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }


    private void bindListener() {

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editContent.getText().toString();
                String title = editTitle.getText().toString();

                if (TextUtils.isEmpty(title)) {
                    ToastUtils.shortgmsg(BuildNotifyActivity.this, "请输入通知标题");
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.shortgmsg(BuildNotifyActivity.this, "请输入内容");
                    return;
                }

                // Recipients can only come from the result of request code 100, the member picker.
                if (ids == null || ids.size() == 0) {
                    ToastUtils.shortgmsg(BuildNotifyActivity.this, "请添加人员");
                    return;
                }
                // Disabled to stop repeat submits while the request is pending. It is enabled
                // again on a network error or a non-200 errcode. On success the activity finishes.
                btnConfirm.setEnabled(false);
                List<File> files = new ArrayList<>();
                for (String s : photos) {
                    files.add(new File(s));

                }
                final Map<String, String> params = new HashMap<>();
                params.put("title", title);
                params.put("content", content);
                UtilLog.e("TAG", "ids=" + JsonUtils.toJSonStr(ids));
                // Recipient ids are sent as a JSON array string, e.g. [3,7].
                params.put("total_users", JsonUtils.toJSonStr(ids));
                // project_group_id is only sent for type "2". Every type sends title, content,
                // total_users and type.
                if ("2".equals(type)) {
                    params.put("project_group_id", project_group_id);
                }
                params.put("type", type);

                // The token is read at tap time and attached as the Authorization header of this
                // one request.
                final String token = SpUtils.getInstance(context).get("token", null);
                String url = ConstantUtils.partyNoticeAdd;
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        btnConfirm.setEnabled(true);
                        ToastUtils.shortgmsg(context, "新建失败");
                        UtilLog.e("TAG", "volleyError=" + volleyError.toString());
                    }
                }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int errcode = jsonObject.getInt("errcode");
                            if (errcode == 200) {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.centermsg(BuildNotifyActivity.this, msg);
                                finish();
                            } else {
                                btnConfirm.setEnabled(true);
                                ToastUtils.shortgmsg(context, "新建失败");
                                UtilLog.e("TAG", "s=" + s.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, "addFiles", files, params) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                // A 10-second timeout with 0 retries, so Volley never resends a timed-out create
                // request that the server may already have stored.
                multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
                requestQueue.add(multipartRequest);
            }
        });

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuildNotifyActivity.this, GetPartyMemberListActivity.class);
                intent.putExtra("type", type);
                // Request code 100 is kept apart from TO_PICK_PHOTO (1) and TO_MARK_PIC (2), so
                // onActivityResult can tell the three results apart.
                startActivityForResult(intent, 100);
            }
        });

        iv_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

    }

    private void takePhoto() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UtilLog.e("TAG", "requestCode=" + requestCode + ",resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker result replaces the earlier selection. Names are shown space-separated, e.g.
        // ids [3, 7] with names "A", "B" display as "A B ".
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ids = (List<Integer>) data.getSerializableExtra("ids");
            names = (List<String>) data.getSerializableExtra("names");
            StringBuffer names_buf = new StringBuffer();
            for (String s : names) {
                names_buf.append(s + " ");
            }
            tv_selector_person.setText(names_buf);
            Log.i("TAG", "ids=" + ids.toString());

        }

        // A single picked picture offers marking first. "否" adds it as picked, and "是" opens the
        // marker, which adds the marked path when TO_MARK_PIC returns. Several picked pictures are
        // added at once without asking.
        if (requestCode == TO_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            final ArrayList<String> picker_result = data.getStringArrayListExtra("picker_result");
            if (Util.isListNotNull(picker_result)) {
                if (picker_result.size() == 1) {
                    final String s = picker_result.get(0);
                    Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photos.add(s);
                            addPictureImageView(s);
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BasePicMarkActivity.class);
                            intent.putExtra("path", s);
                            startActivityForResult(intent, TO_MARK_PIC);
                        }
                    });
                } else {
                    for (String s : picker_result) {
                        photos.add(s);
                        addPictureImageView(s);
                    }
                }

            }
        } else if (TO_MARK_PIC == requestCode && resultCode == RESULT_OK && data != null) {
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            String s = picPathList.get(0);
            photos.add(s);
            addPictureImageView(s);
        }
    }

    private void addPictureImageView(final String picturePath) {
        final BitmapUtils bitmapUtils = new BitmapUtils(context);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        ImageView iv_tag = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
        // Each thumbnail is 60×60 dp with a 10 dp right margin, laid out in the order added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util
                .dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(iv_content, picturePath);

        iv_tag.setVisibility(View.INVISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuildNotifyActivity.this.context, ShowBigImage.class);
                intent.putExtra("url", picturePath);
                BuildNotifyActivity.this.startActivity(intent);

            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除？", "确定", "取消", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_pic.removeView(itemView);
                        // List.remove(Object) drops only the first matching path. If the same
                        // picture was added twice, one copy stays in photos alongside its
                        // remaining thumbnail.
                        photos.remove(picturePath);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                return true;
            }
        });

        ll_pic.addView(itemView, layoutParams);

    }

    private void initData() {

    }
}
