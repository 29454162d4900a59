package com.mellania.ejianli.ui.teamandgroup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.SearchFaceBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
  * 确认结果   1:N的对比结果，因为可能会有多个人脸符合
 */
public class ConfirmResultSearchActivity extends BaseActivity {

    private ImageView iv_back;
    private View view_top;
    private LinearLayout ll_content;
    private String tengxun_group_id;// group_id
    private String project_group_id;//项目id
    /**
     * Local image path from the "path" extra. It is uploaded as the "file" part of the search
     * request and also shown next to the match.
     */
    private String xiangce;// 需要进行1:n搜索的图片路径
    private SearchFaceBean searchFaceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_confirm_result_search, R.id.ll_top, R.id.scroll_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);//设置全透明状态栏
        }

        // Must run before startComparison, which reads project_group_id and xiangce while building
        // the request.
        fetchIntent();
        bindViews();
        setListener();

        // The search is sent as soon as the screen is created, so every onCreate sends a fresh
        // request and waits for its result.
        startComparison();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 21+, where onCreate made the status bar transparent, does view_top need
            // to push the title below it.
            view_top.setVisibility(View.VISIBLE);//设置全透明状态栏需要把标题真正的放在内容的最上面
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        //把存放在SpUtils工具类中的获取值取回来的
        tengxun_group_id = SpUtils.getInstance(this).getString("tengxun_group_id", "");
        // Both ids fall back to "" when not stored, so a missing project id is sent as an empty
        // form field.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        xiangce = getIntent().getStringExtra("path");//接收传过来的图片路径
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * 图片转Base64
     *
     * @param imagePath
     * @return
     */
    public static String imageToBase64(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(imagePath);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both the success and the exception path.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 压缩照片
     *
     * @return
     */
    private AsyncTask<Void, Void, Void> compressPhoto() {
        // Re-encodes the image at xiangce in place and then starts the comparison. The original
        // file is overwritten, so the same path afterwards points to the recompressed JPEG.
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String filePath = xiangce;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inJustDecodeBounds = false;
                // RGB_565 takes 2 bytes per pixel instead of 4, so a 4000x3000 photo decodes to
                // about 24 MB instead of 48 MB.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                File file = null;
                try {
                    file = new File(filePath);
                    BufferedOutputStream bos;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        // JPEG quality 80 on the 0-100 scale, written over the source file.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                        bos.close();
                        bmp.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    xiangce = file.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, so startComparison can create and show
                // its dialog here.
                startComparison();
            }

            @Override
            protected void onPreExecute() {
            }

        }.execute();
    }

    /**
     * 1:N人脸对比
     */
    private void startComparison() {
        // Every reply path below dismisses this dialog, in both the error and the response
        // listener.
        final Dialog dialog = Util.createProgressDialog(context, "正在识别...");
        dialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("project_group_id", project_group_id);
        RequestQueue mQueue = Volley.newRequestQueue(context);
        // Multipart upload of the image as part "file", with project_group_id as a form field.
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.searchFacesV3, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                Log.e("tag", "返回的结果" + obj);
                // Dismissed before parsing, so the dialog closes even when the reply cannot be
                // parsed.
                dialog.dismiss();

                try {
                    JSONObject jobj = new JSONObject(obj.toString());
                    // errcode is compared as the string "200". On success msg holds the match as
                    // JSON; otherwise it is the text shown in the toast.
                    String errcode = jobj.getString("errcode");
                    String msg = jobj.getString("msg");
                    if (errcode.equals("200")) {
                        // 解析json
                        searchFaceBean = JsonUtils.ToGson(msg, SearchFaceBean.class);
                        if (searchFaceBean != null) {

                            initData();

                        } else {
                            ToastUtils.shortgmsg(context, "" + msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                    }
                } catch (Exception e) {

                }

            }
        }, "file", new File(xiangce), params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token saved in SpUtils is sent as the Authorization header.
                headers.put("Authorization", SpUtils.getInstance(context).get("token", null));
                return headers;
            }
        };
        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    /**
     * 数据填充
     */
    private void initData() {
        View inflate = View.inflate(context, R.layout.item_confirm_result, null);
        TextView tv_semblance = (TextView) inflate.findViewById(R.id.tv_semblance);// 类似程度
        TextView iv_detail = (TextView) inflate.findViewById(R.id.iv_detail);// 详情
        ImageView iv_last_icon = (ImageView) inflate.findViewById(R.id.iv_last_icon);// 数据库匹配的人员信息
        ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);// 自己用于扫描认证的图

        // A score of 70 or more is shown plain, and anything lower gets a warning. The cast
        // truncates: "85.6" shows "85%", and "65.2" shows "65%,可能不是本人".
        if (!TextUtils.isEmpty(searchFaceBean.score)
                && Float.parseFloat(searchFaceBean.score) >= 70) {
            tv_semblance.setText((int) Float.parseFloat(searchFaceBean.score) + "%");
        } else {
            tv_semblance.setText((int) Float.parseFloat(searchFaceBean.score) + "%,可能不是本人");
        }
        Glide.with(this).load(xiangce).into(iv_icon);
        // user_img is a remote URL. The default person icon is shown if it fails to load.
        Glide.with(this).load(searchFaceBean.user_img == null ? null : Uri.parse(searchFaceBean.user_img)).error(R.drawable.rect_person_icon_default)
                .into(iv_last_icon);

        ll_content.addView(inflate);// 动态的给的线性布局中加载item_confirm_result布局

        // The detail screen is opened with the matched person's user_id.
        iv_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConfirmResultPersonDetailActivity.class);
                intent.putExtra("user_id", searchFaceBean.user_id);
                startActivity(intent);
            }
        });
    }
}
