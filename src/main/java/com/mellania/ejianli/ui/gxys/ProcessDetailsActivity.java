package com.mellania.ejianli.ui.gxys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.ProcessDetailInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.SwipeListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one room's inspection process. The viewer's unit type sets the role: PAGE_TYPE
 * 1 is the builder who submits a check, and PAGE_TYPE 2 is the supervisor who accepts or rejects
 * it. Both sides attach photos to each item. The screen also listens for location so a new camera
 * photo can be watermarked with the latest address.
 */
public class ProcessDetailsActivity extends BaseActivity implements AMapLocationListener {
    private TextView tv_right1;
    private RelativeLayout rl_back;
    private ImageView iv_position;
    // 施工审批参数
    private LinearLayout ll_opetate_baoyan;
    private LinearLayout ll_opetate_yanshou;
    private TextView tv_reject_yanshou;
    private TextView tv_pass_yanshou;
    private TextView tv_build_name;
    private TextView tv_code_name;
    private TextView tv_process_name;
    private LinearLayout ll_baoyan_info;
    private LinearLayout ll_yanshou_info;

    private FrameLayout fl_yanshou;


    // 报验验收人信息
    private TextView tv_baoyanren_name;
    private TextView tv_baoyanren_time;
    private TextView tv_yanshouren_name;
    private TextView tv_yanshouren_time;
    private SwipeListView lv_gongxu_baoyan;
    private TextView tv_xuexiziliao;

    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private File mTmpFile;

    private String user_id;
    private ProcessDetailInfo processDetailInfo;
    private String user_name;
    private String picturePath;
    private List<File> pictureFileList = new ArrayList();

    BitmapUtils bitmapUtils = null;
    private String url;
    private String token;
    private String process_id;

    private String house_delivery_room_id;
    private int unit_type_id;
    private List<ProcessDetailInfo.ProcessBean.ItemsBean> process = new ArrayList<>();
    private List<ProcessDetailInfo.ProcessBean.ItemsBean.JlImgsBean> jlprocess = new ArrayList<>();
    private List<ProcessDetailInfo.ProcessBean.ItemsBean.SgImgsBean> sgprocess = new ArrayList<>();


    private int PAGE_TYPE = 0;
    private int user_level;
    private boolean isguiji = false;
    private String task_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_process_details, R.id.ll_top, R.id.ll_content);
        // fetchIntent must run before getData because the request reads token, isguiji, task_id
        // and both ids set there.
        fetchIntent();
        bindViews();
        bindListener();
        // Location starts at creation so an address is more likely to be ready when a photo is
        // taken.
        initMap();
        getData();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fills the header from processDetailInfo. Only call it after a successful parse, because
     * every line dereferences processDetailInfo.process.
     */
    private void ParseData() {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.process_detail_default); //图片再加载中显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.process_detail_default);
        if (!StringUtil.isNullOrEmpty(processDetailInfo.process.page1_img)) {
            bitmapUtils.display(iv_position, processDetailInfo.process.page1_img);
        }
        tv_build_name.setText(processDetailInfo.process.project_name + " > " + processDetailInfo.process.floor_name + " > " + processDetailInfo.process.room_code);
        tv_process_name.setText("" + processDetailInfo.process.p4_name);
        // Nothing accepted yet: the acceptance details are hidden and the fl_yanshou placeholder
        // is shown instead.
        if (StringUtil.isNullOrEmpty(processDetailInfo.process.jl_user) && StringUtil.isNullOrEmpty(processDetailInfo.process.jl_time)) {
            ll_yanshou_info.setVisibility(View.GONE);
            fl_yanshou.setVisibility(View.VISIBLE);
        } else {
            ll_yanshou_info.setVisibility(View.VISIBLE);
            tv_yanshouren_name.setText("" + processDetailInfo.process.jl_name);
            // The first 11 characters of TimeTools.parseTime are kept. A result shorter than 11
            // characters throws StringIndexOutOfBoundsException.
            tv_yanshouren_time.setText("" + TimeTools.parseTime(processDetailInfo.process.jl_time).substring(0, 11));
        }
        if (PAGE_TYPE == 1) {  // 施工人
            ll_baoyan_info.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(processDetailInfo.process.sg_user)) {
                tv_baoyanren_name.setText(user_name);
            } else {
                tv_baoyanren_name.setText("" + processDetailInfo.process.sg_name);
                tv_baoyanren_time.setText("" + TimeTools.parseTime(processDetailInfo.process.sg_time).substring(0, 11));
            }
            if (!StringUtil.isNullOrEmpty(processDetailInfo.process.jl_user)) {
                tv_yanshouren_name.setText("" + processDetailInfo.process.jl_name);
                tv_yanshouren_time.setText("" + TimeTools.parseTime(processDetailInfo.process.jl_time).substring(0, 11));

            } else {
                ll_yanshou_info.setVisibility(View.GONE);
                fl_yanshou.setVisibility(View.VISIBLE);
            }
        } else if (PAGE_TYPE == 2) {  //监理
            ll_yanshou_info.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(processDetailInfo.process.jl_user)) {
                tv_yanshouren_name.setText(user_name);
            } else {
                tv_yanshouren_name.setText("" + processDetailInfo.process.jl_name);
                tv_yanshouren_time.setText("" + TimeTools.parseTime(processDetailInfo.process.jl_time).substring(0, 11));

            }
            if (!StringUtil.isNullOrEmpty(processDetailInfo.process.sg_user)) {
                tv_baoyanren_name.setText("" + processDetailInfo.process.sg_name);
                tv_baoyanren_time.setText("" + TimeTools.parseTime(processDetailInfo.process.sg_time).substring(0, 11));

            } else {
                ll_baoyan_info.setVisibility(View.GONE);
                fl_yanshou.setVisibility(View.VISIBLE);
            }

        }

        tv_code_name.setText(processDetailInfo.process.p1_name +
                " > " + processDetailInfo.process.p2_name +
                " > " + processDetailInfo.process.p3_name);


        // Status 0 or 2 lets the builder submit, and status 0 or 1 lets the supervisor accept or
        // reject. With PAGE_TYPE 0 neither branch runs, so both bars keep their layout visibility.
        if (PAGE_TYPE == 1) {
            if (processDetailInfo.process.status == 0 || processDetailInfo.process.status == 2) {
                ll_opetate_baoyan.setVisibility(View.VISIBLE);
            } else {
                ll_opetate_baoyan.setVisibility(View.GONE);
            }
            ll_opetate_yanshou.setVisibility(View.GONE);
        } else if (PAGE_TYPE == 2) {
            if (processDetailInfo.process.status == 0 || processDetailInfo.process.status == 1) {
                ll_opetate_yanshou.setVisibility(View.VISIBLE);
            } else {
                ll_opetate_yanshou.setVisibility(View.GONE);
            }
            ll_opetate_baoyan.setVisibility(View.GONE);
        }
    }

    private void bindListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProcessLookActivity.class);
                // Does nothing until the first load succeeds, since processDetailInfo is still
                // null.
                if (processDetailInfo != null) {
                    intent.putExtra("room_id", "" + processDetailInfo.process.house_delivery_room_id);
                    startActivity(intent);
                }
            }
        });
        // These four views are handled in onClick(View), dispatched by view id.
        tv_pass_yanshou.setOnClickListener(this);
        tv_reject_yanshou.setOnClickListener(this);
        ll_opetate_baoyan.setOnClickListener(this);
        tv_xuexiziliao.setOnClickListener(this);
    }

    private void bindViews() {
        tv_right1 = (TextView) findViewById(R.id.tv_right1);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_position = (ImageView) findViewById(R.id.iv_position);

        ll_opetate_baoyan = (LinearLayout) findViewById(R.id.ll_opetate_baoyan);
        ll_opetate_yanshou = (LinearLayout) findViewById(R.id.ll_opetate_yanshou);
        tv_reject_yanshou = (TextView) findViewById(R.id.tv_reject_yanshou);
        tv_pass_yanshou = (TextView) findViewById(R.id.tv_pass_yanshou);
        tv_build_name = (TextView) findViewById(R.id.tv_build_name);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        tv_process_name = (TextView) findViewById(R.id.tv_process_name);
        ll_baoyan_info = (LinearLayout) findViewById(R.id.ll_baoyan_info);
        ll_yanshou_info = (LinearLayout) findViewById(R.id.ll_yanshou_info);
        fl_yanshou = (FrameLayout) findViewById(R.id.fl_yanshou);
        tv_baoyanren_name = (TextView) findViewById(R.id.tv_baoyanren_name);
        tv_baoyanren_time = (TextView) findViewById(R.id.tv_baoyanren_time);
        tv_yanshouren_name = (TextView) findViewById(R.id.tv_yanshouren_name);
        tv_yanshouren_time = (TextView) findViewById(R.id.tv_yanshouren_time);
        lv_gongxu_baoyan = (SwipeListView) findViewById(R.id.lv_gongxu_baoyan);
        tv_xuexiziliao = (TextView) findViewById(R.id.tv_xuexiziliao);

    }


    /**
     * Builds one read-only row for a supervisor image. Long-press opens the full image, and delete
     * asks first, then removes the image by process_room_img_id and reloads. Each call replaces
     * the shared bitmapUtils field.
     */
    private View setbaoyanListView(List<ProcessDetailInfo.ProcessBean.ItemsBean.JlImgsBean> mStringList, final int position) {
        View view = View.inflate(context, R.layout.item_check, null);
        final ImageView iv_add_pic = (ImageView) view.findViewById(R.id.iv_add_pic);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final EditText edt_des = (EditText) view.findViewById(R.id.edt_des);
        final ImageView iv_save = (ImageView) view.findViewById(R.id.iv_save);
        final ImageView iv_send_notice = (ImageView) view.findViewById(R.id.iv_send_notice);
        edt_des.setText(mStringList.get(position).comment);
        edt_des.setEnabled(false);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading); //图片再加载中显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(iv_add_pic, mStringList.get(position).mime);
        // Builders can never delete supervisor images, and nobody can once status is 3.
        if (PAGE_TYPE == 1 || processDetailInfo.process.status == 3) {
            iv_delete.setVisibility(View.GONE);
        }
        iv_save.setVisibility(View.GONE);
        iv_send_notice.setVisibility(View.GONE);
        Log.e("tag", "url" + mStringList.get(position).mime);
        iv_add_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(ProcessDetailsActivity.this, ShowBigImage.class);
                intent.putExtra("url", mStringList.get(position).mime);
                startActivity(intent);
                return false;
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImg(mStringList.get(position).process_room_img_id);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
        return view;
    }

    /**
     * Same read-only row as setbaoyanListView, but for builder images.
     */
    private View setshigongListView(List<ProcessDetailInfo.ProcessBean.ItemsBean.SgImgsBean> mStringList, final int position) {
        View view = View.inflate(context, R.layout.item_check, null);
        final ImageView iv_add_pic = (ImageView) view.findViewById(R.id.iv_add_pic);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final ImageView iv_save = (ImageView) view.findViewById(R.id.iv_save);
        final ImageView iv_send_notice = (ImageView) view.findViewById(R.id.iv_send_notice);
        final EditText edt_des = (EditText) view.findViewById(R.id.edt_des);
        edt_des.setText(mStringList.get(position).comment);
        edt_des.setEnabled(false);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading); //图片再加载中显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(iv_add_pic, mStringList.get(position).mime);
        Log.e("tag", "url" + mStringList.get(position).mime);
        // Builder images can't be deleted by the supervisor, or by anyone while status is 1 or 3.
        if (PAGE_TYPE == 2 || processDetailInfo.process.status == 3 || processDetailInfo.process.status == 1) {
            iv_delete.setVisibility(View.GONE);
        }
        iv_save.setVisibility(View.GONE);
        iv_send_notice.setVisibility(View.GONE);

        iv_add_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(ProcessDetailsActivity.this, ShowBigImage.class);
                intent.putExtra("url", mStringList.get(position).mime);
                startActivity(intent);
                return false;
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImg(mStringList.get(position).process_room_img_id);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });

        return view;
    }

    /**
     * Builds the editable slot for adding one image to item `position`. The position indexes both
     * `process` and processDetailInfo.process.items, which match after setYanshouData copies
     * items. Only the supervisor gets the send-notice button.
     */
    private View setAddView(final int position) {
        View view = View.inflate(context, R.layout.item_check, null);
        final TextView tv_need = (TextView) view.findViewById(R.id.tv_need);
        final ImageView iv_add_pic = (ImageView) view.findViewById(R.id.iv_add_pic);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final ImageView iv_save = (ImageView) view.findViewById(R.id.iv_save);
        final ImageView iv_send_notice = (ImageView) view.findViewById(R.id.iv_send_notice);
        final EditText edt_des = (EditText) view.findViewById(R.id.edt_des);
        iv_delete.setVisibility(View.GONE);
        if (PAGE_TYPE == 2) {
            iv_send_notice.setVisibility(View.VISIBLE);
        } else {
            iv_send_notice.setVisibility(View.GONE);
        }
        // need_img != 0 marks the item as requiring a photo and shows the tv_need hint.
        if (process.get(position).need_img != 0) {
            tv_need.setVisibility(View.VISIBLE);
        } else {
            tv_need.setVisibility(View.GONE);
        }

        iv_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row's add slot was tapped. onActivityResult loads the chosen
                // picture into this view, so only the most recently tapped slot gets the image.
                iv_new_piv = iv_add_pic;
                ShowImagePicker();
            }
        });


        iv_add_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(ProcessDetailsActivity.this, ShowBigImage.class);
                intent.putExtra("url", picturePath);
                startActivity(intent);
                // Returning true consumes the long press. On release, the click listener above,
                // which opens the picker, does not also run.
                return true;
            }
        });
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard checks the parent process_room_id, but the upload is tied to this
                // item's own process_room_id.
                if (!StringUtil.isNullOrEmpty(processDetailInfo.process.process_room_id)) {
                    savePic(edt_des.getText().toString().trim(), processDetailInfo.process.items.get(position).process_room_id);
                }
            }
        });
        iv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(processDetailInfo.process.process_room_id)) {
                    sendNotice(processDetailInfo.process.items.get(position).process_room_id);
                }
            }
        });

        // picturePath is one field for the whole screen, not one per row. Every add slot built
        // while it is set shows the same pending picture.
        if (picturePath != null) {
            //创建图片file
            File f = new File(picturePath);
            Glide.with(context)
                    .load(f)
                    .into(iv_add_pic);
        }
        return view;
    }

    private View setNoDataView() {
        View view = View.inflate(context, R.layout.item_no_info, null);
        TextView tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        return view;
    }

    /**
     * Uploads picturePath as a single part named "file", with process_room_id and comment as form
     * fields. Without a picture it only shows a toast and sends nothing.
     */
    private void savePic(final String comment, final String process_room_id) {
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        List<String> filekey = new ArrayList<>();
        filekey.add("file");
        List<List<File>> fileList = new ArrayList<>();
        List<File> flies = new ArrayList<>();
        if (picturePath != null) {
            //创建图片file
            File f = new File(picturePath);
            flies.add(f);
            fileList.add(flies);
            Map<String, String> fileParams = new HashMap<>();
            fileParams.put("process_room_id", process_room_id);
            fileParams.put("comment", comment);
            // A new Volley queue is created for every upload.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
            dialog.show();
            MultipartRequest irequest = new MultipartRequest(ConstantUtils.uploadProcessRoomImg, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dialog.dismiss();
                    UtilLog.e("tag", volleyError.toString());
                    Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    dialog.dismiss();
                    UtilLog.e("tag", "返回的结果" + o);

                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // getString throws JSONException if a key is absent. The catch below only
                        // logs it, and the dialog has already been dismissed.
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if ("200".equals(errcode)) {
                            Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                            // Clearing the pending picture before the reload lets the rebuilt add
                            // slots come back empty.
                            picturePath = null;

                            getData();
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, filekey, fileList, fileParams) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);
                    return headers;
                }
            };

            requestQueue.add(irequest);
        }else {
            ToastUtils.shortgmsg(context,"请选择图片");
        }
    }

    /**
     * Sends DELETE to deleteProcessRoomImg with the id appended as the last path segment, then
     * reloads on errcode "200".
     */
    private void deleteImg(String id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteProcessRoomImg + "/" + id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                UtilLog.e("tag", s.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "删除成功");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts process_room_id as a form field and reloads on errcode "200".
     */
    private void sendNotice(String id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("process_room_id", id);
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.sendProcessNotice, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                UtilLog.e("tag", s.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "发送成功");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ImageView iv_new_piv;

    /**
     * The left button opens the album and the right opens the camera. If a permission call returns
     * false, nothing launches, and the user must tap again after granting.
     */
    private void ShowImagePicker() {
        Util.showDialog(context, "选择图片方式", "相册", "拍照", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyReadWritePermission(ProcessDetailsActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent,
                            TO_XIANGCE);
                }
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(ProcessDetailsActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) { // 判断sd卡是否可用
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);// 照相的action
                        // Kept in a field because onActivityResult reads the captured photo from
                        // this file.
                        mTmpFile = OtherUtils
                                .createFile(getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    }
                }

            }
        });
    }

    /**
     * PUTs a JSON body {process_room_id, confirm}. "0" rejects and "1" passes or submits. If the
     * entity can't be built, the request goes without a body.
     */
    private void confirmProcess(String confirm) {
        final Dialog dialog = Util.createProgressDialog(context, "请求中...");
        dialog.show();

        String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Copied into a final local so the success callback can log the track for this room.
        final String process_room_id = processDetailInfo.process.process_room_id;
        paramsMap.put("process_room_id", processDetailInfo.process.process_room_id);
        paramsMap.put("confirm", confirm);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(paramsMap), "UTF-8"));
        } catch (Exception e) {

        }

        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.confirmProcess, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();

                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Here errcode is compared as a number, not as the string "200" used
                    // elsewhere.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "确认成功");
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        AddTrackUtils addTrackUtils =  AddTrackUtils.INSTANCE;
                        // After a confirm succeeds, a track entry of type "20" is recorded for
                        // this room, then the screen reloads.
                        addTrackUtils.addTrack(context, true, project_group_id, "20", process_room_id, "", new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean isOver) {

                            }
                        });
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Camera results are caught here before the data != null check. Because the capture intent
     * writes to EXTRA_OUTPUT, the returned Intent can be null, and the photo is read from mTmpFile
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) { // 照相
            Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            // The watermark uses whatever address the location listener last stored. That is an
            // empty string if no fix has arrived yet. UI work in the callback is posted with
            // runOnUiThread.
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String path) {
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilLog.e("tag", "iv iv_new_piv 地址：" + iv_new_piv);
                            UtilLog.e("tag", "iv zhaoxiangfile 地址：" + mTmpFile.getAbsolutePath());
                            picturePath = path;
                            File f = new File(picturePath);
                            Glide.with(context)
                                    .load(f)
                                    .into(iv_new_piv);
                            pictureFileList.add(f);
                            // Rebuilding the rows makes every add slot reload the shared
                            // picturePath. Each slot shows the pending picture until an upload
                            // clears it.
                            processAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }, mTmpFile.getAbsolutePath(), context, address);
        } else if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_XIANGCE: // 相册
                    // Only the album path is handled here; the camera case never reaches this
                    // switch with RESULT_OK.
                    picturePath = AlbumUtils.getAlbumPath(data, context);
                    File f = new File(picturePath);
                    Glide.with(context)
                            .load(f)
                            .into(iv_new_piv);
                    pictureFileList.add(f);
                    UtilLog.e("tag", "相册调用是否成功" + picturePath);
                    break;
                case TO_ZHAOXIANGJI: // 照相，返回处理水印照片path
                    ToastUtils.shortgmsg(context, "拍摄成功");
                    final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    dialog.show();
                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                        @Override
                        public void success(final String path) {
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    picturePath = path;
                                    File f = new File(picturePath);
                                    bitmapUtils = new BitmapUtils(context);
                                    bitmapUtils.display(iv_new_piv, picturePath);
                                    pictureFileList.add(f);
                                }
                            });
                        }
                    }, mTmpFile.getAbsolutePath(), context, address);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the user and role from preferences and the target room from the intent. unit_type 2 or
     * 3 gives PAGE_TYPE 1, 4 gives 2, and anything else leaves it 0.
     */
    private void fetchIntent() {
        user_id = SpUtils.getInstance(getApplicationContext()).get("user_id", "");
        user_name = SpUtils.getInstance(getApplicationContext()).get("user_name", "");
        unit_type_id = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
        user_level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        Intent intent = getIntent();
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        process_id = intent.getStringExtra("process_id");
        if (unit_type_id == 2 || unit_type_id == 3) {
            PAGE_TYPE = 1;
        } else if (unit_type_id == 4) {
            PAGE_TYPE = 2;
        }
        isguiji = getIntent().getBooleanExtra("isguiji", false);
        task_id = getIntent().getStringExtra("task_id");
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
    }

    /**
     * Reloads the whole screen. Upload, delete, notice and confirm call this on success. The cache
     * expiry is set to the smallest value so a reload after one of those actions is not answered
     * from the HTTP cache.
     */
    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1);
        httpUtils.configDefaultHttpCacheExpiry(1);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // isguiji selects lookup by task_id alone. Otherwise the room and process ids are sent as
        // query parameters. A null id is sent as the text "null" because of the "" +
        // concatenation.
        if (isguiji) {
            url = ConstantUtils.getProcessRoomById + task_id;
        } else {
            url = ConstantUtils.getProcessRoom;
            params.addQueryStringParameter("house_delivery_room_id", "" + house_delivery_room_id);
            params.addQueryStringParameter("process_id", "" + process_id);
        }
        Log.e("tag", params.getQueryStringParams() + "parm");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The loading view is dismissed before the body is checked. A non-200 errcode then
                // switches to the no-network view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success "msg" carries the payload JSON. On any other errcode it
                        // carries the text shown to the user.
                        processDetailInfo = JsonUtils.ToGson(msg, ProcessDetailInfo.class);
                        ParseData();
                        // ParseData must run first. The adapter built in setYanshouData reads
                        // processDetailInfo.process.status for every row.
                        setYanshouData();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reject sends "0". Both pass and the builder's submit send "1" to the same endpoint, and the
     * server tells them apart by the user.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reject_yanshou:
                //拒绝
                confirmProcess("0");
                break;
            case R.id.tv_pass_yanshou:
                //通过
                confirmProcess("1");
                break;
            case R.id.ll_opetate_baoyan:
                // 报验
                confirmProcess("1");
                break;
            case R.id.tv_xuexiziliao:
                //学习资料
                Intent intent = new Intent(context, XueXiZiLiaoActivity.class);
                if (processDetailInfo != null && processDetailInfo.process != null) {
                    intent.putExtra("process_id", processDetailInfo.process.process_id);
                    startActivity(intent);
                }
                break;
        }
    }

    ProcessAdapter processAdapter;

    /**
     * One row per process item, showing builder images with an optional add slot and supervisor
     * images with an optional add slot.
     */
    class ProcessAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return process.size();
        }

        @Override
        public Object getItem(int position) {
            return process.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_yanshou, null);
                holder.ll_yanshou_list = (LinearLayout) convertView.findViewById(R.id.ll_yanshou_list);
                holder.ll_baoyan_list = (LinearLayout) convertView.findViewById(R.id.ll_baoyan_list);
                holder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_ziliao = (ImageView) convertView.findViewById(R.id.iv_ziliao);
                holder.tv_xuexi = (TextView) convertView.findViewById(R.id.tv_xuexi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row number is 1-based, so position 0 shows as "1 、" followed by the item name.
            holder.tv_title.setText((position + 1) + " 、" + process.get(position).name);
            // Recycled rows keep their old children, so both lists are emptied before refilling.
            holder.ll_baoyan_list.removeAllViews();
            for (int i = 0; i < process.get(position).sg_imgs.size(); i++) {
                if (process.get(position).sg_imgs.size() > 0) {
                    holder.ll_baoyan_list.addView(setshigongListView(process.get(position).sg_imgs, i));
                }
            }
            // The builder may add images while status is 0 or 2. The supervisor only sees a
            // placeholder when the item has no builder images.
            if (PAGE_TYPE == 1) {
                if (processDetailInfo.process.status == 0 || processDetailInfo.process.status == 2 ) {
                    holder.ll_baoyan_list.addView(setAddView(position));
                }
            } else if (PAGE_TYPE == 2) {
                if (process.get(position).sg_imgs.size() == 0) {
                    holder.ll_baoyan_list.addView(setNoDataView());
                }
            }
            holder.ll_yanshou_list.removeAllViews();
            for (int i = 0; i < process.get(position).jl_imgs.size(); i++) {
                if (process.get(position).jl_imgs.get(i) != null) {
                    holder.ll_yanshou_list.addView(setbaoyanListView(process.get(position).jl_imgs, i));
                }
            }
            // The supervisor may add images until status is 3. The builder sees a placeholder when
            // the item has no supervisor images.
            if (PAGE_TYPE == 2) {
                if (processDetailInfo.process.status != 3){
                    holder.ll_yanshou_list.addView(setAddView(position));
                }
            } else if (PAGE_TYPE == 1) {
                if (process.get(position).jl_imgs.size() == 0) {
                    holder.ll_yanshou_list.addView(setNoDataView());
                }
            }
            holder.tv_xuexi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, XueXiZiLiaoActivity.class);
                    intent.putExtra("process_id", process.get(position).process_id);
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Copies items into `process` only when non-empty. An empty response keeps the previous rows.
     * A new adapter is set on every reload.
     */
    private void setYanshouData() {
        if (processDetailInfo.process.items != null && processDetailInfo.process.items.size() > 0) {
            process.clear();
            process.addAll(processDetailInfo.process.items);
        }
        processAdapter = new ProcessAdapter();
        lv_gongxu_baoyan.setAdapter(processAdapter);
        if (processDetailInfo.process.items == null) {
            return;
        }
        // Collects the non-null supervisor images of every item, in item order. The loops index
        // `process` by item position, so they rely on the copy above.
        for (int j = 0; j < processDetailInfo.process.items.size(); j++) {
            for (int i = 0; i < process.get(j).jl_imgs.size(); i++) {
                if (processDetailInfo.process.items.get(j).jl_imgs.get(i) != null) {
                    jlprocess.add(processDetailInfo.process.items.get(j).jl_imgs.get(i));

                }
            }
        }
        //tag 报检图片
        for (int k = 0; k < processDetailInfo.process.items.size(); k++) {
            for (int b = 0; b < process.get(k).sg_imgs.size(); b++) {
                if (processDetailInfo.process.items.get(k).sg_imgs.get(b) != null) {
                    sgprocess.add(processDetailInfo.process.items.get(k).sg_imgs.get(b));
                }
            }
        }
    }

    /**
     * Caches one item_yanshou row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView iv_add_pic, iv_delete, iv_ziliao, iv_save, iv_send_notice;
        public EditText edt_des;
        public TextView tv_title, tv_xuexi;
        public LinearLayout ll_baoyan_list;
        private LinearLayout ll_yanshou_list;
        private RelativeLayout rl_title;
    }

    //获取定位
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    /**
     * Requests high-accuracy fixes every 2000 ms. They continue until the client is stopped in
     * onDestroy.
     */
    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取位置信息,每两秒进行一次定位
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Empty until the first successful fix. Later failures keep the last good address.
     */
    private String address = "";

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means a fix succeeded. Any other code is only logged.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                //定位类型
                aMapLocation.getLocationType();
                //定位精度
                aMapLocation.getAccuracy();
                //地址
                address = aMapLocation.getAddress();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                UtilLog.e("tag", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // mlocationClient stays null if its constructor threw in initMap.
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
