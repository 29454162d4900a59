package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DesignUpPhotoBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设计上传文件
 */
public class DesignUpPhotoActivity extends BaseActivity {

    private ArrayList<String> mSelectPath;

    private List<DesignUpPhotoBean> designUpList = new ArrayList<DesignUpPhotoBean>();
    private LinearLayout ll_parent;
    private String change_id; //变更ID
    private String jh_id; //交底ID
    private String token;
    private String project_group_id;
    private String type;//上传文件的类型(1:交底  2:变更 )
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_design_up_photo);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        setBaseTitle("显示文件夹名称");
        fetchIntent();
        setRight1Text("确定");
        setData();
    }

    /**
     * 获取数据
     */
    private void fetchIntent() {
        change_id = getIntent().getStringExtra("change_id");
        mSelectPath = getIntent().getStringArrayListExtra("mSelectPath");
        jh_id = getIntent().getStringExtra("jh_id");
        type  = getIntent().getStringExtra("type");
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(this).get("project_group_id", null);

        //把从图库拿到的选择的图片路径变成图片bean
        for (int i = 0; i < mSelectPath.size(); i++) {
            DesignUpPhotoBean designUpPhotoBean = new DesignUpPhotoBean();
            designUpPhotoBean.path = mSelectPath.get(i);
            designUpList.add(designUpPhotoBean);
        }
    }

    /**
     * 显示数据到相应的视图上
     */
    private void setData() {
        // Rows are rebuilt from designUpList, and clearing first keeps repeated calls from
        // duplicating them.
        ll_parent.removeAllViews();
        for (int i = 0; i < designUpList.size(); i++) {
            View view = View.inflate(this, R.layout.design_photo_listview_item, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            EditText et_name = (EditText) view.findViewById(R.id.et_name);
            final DesignUpPhotoBean designUpPhotoBean = designUpList.get(i);
            //展示图片的视图
            ImageLoader.getInstance().displayImage("file://" + designUpList.get(i).path, iv_icon);

            //输入图片名称的视图
            et_name.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                //edittext内容改变后的回调
                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString().trim();
                    // removal rejects text equal to any stored name, including this row's own. A
                    // rejected edit keeps the bean's previous name.
                    removal(designUpPhotoBean, content);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
            ll_parent.addView(view);
        }
    }

    /**
     * 给图片命名,避免重复
     */
    private void removal(DesignUpPhotoBean designUpPhotoBean, String content) {
        for (int i = 0; i < designUpList.size(); i++) {
            if (content.equals(designUpList.get(i).name)) {
                Toast.makeText(this, "命名重复，请重新命名！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        designUpPhotoBean.name = content;
    }

    /**
     * 标题栏右按钮点击事件
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //检查图片的名字是否能为空
        for (int i = 0; i < designUpList.size(); i++) {
            if (TextUtils.isEmpty(designUpList.get(i).name)) {
                Toast.makeText(this, "所有图片必须输入名称！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //开始压缩图片，再上传图片
        dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        compressPhoto();
    }

    /**
     * 压缩图片 将图片的本地路径更改
     */
    private AsyncTask<Void, Void, Void> compressPhoto() {
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < designUpList.size(); i++) {
                    // ----修改原理:获取原始图片的路径，进行压缩，然后保存到SDcard中，和改变路径到压缩后的路径下
                    DesignUpPhotoBean designUpPhotoBean = designUpList.get(i);
                    String path = designUpPhotoBean.path;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth/outHeight without allocating pixels, so
                    // the sample size is known before the full image is loaded.
                    options.inJustDecodeBounds = true;
                    //先只读取图片的宽高
                    BitmapFactory.decodeFile(path, options);
                    // Worked example: a 3000 wide by 4000 high photo gives heightRatio
                    // round(4000/800)=5 and widthRatio round(3000/480)=6, so the smaller, 5, is
                    // used and it decodes at about 600x800.
                    options.inSampleSize = calculateInSampleSize(options, 480, 800);
                    // This must be reset before the real decode, or decodeFile returns no bitmap.
                    options.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(path, options);
                    if (bm == null) {
                        continue;
                    }
                    int bitmapWidth = bm.getWidth();
                    int bitmapHeight = bm.getHeight();
                    try {
                        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bitmapWidth, bitmapHeight);
                        String sdcard = Environment.getExternalStorageDirectory() + "/meitian_photos";
                        File file2 = new File(sdcard);
                        if (!file2.exists()) {
                            file2.mkdir();
                        }
                        String encode = URLEncoder.encode(designUpPhotoBean.name, "UTF-8");
                        // The output file name is the URL-encoded user name plus the original
                        // extension, e.g. "a b" and "x.png" give "a+b.png". The bytes written are
                        // always JPEG at quality 30, whatever the extension. A path with no "."
                        // makes lastIndexOf return -1 and substring throw; the catch below then
                        // leaves the original path in place.
                        encode += path.substring(path.lastIndexOf("."));
                        File file = new File(sdcard, encode);
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                        fos.flush();
                        fos.close();
                        // The upload methods read path, so a successful compression makes them
                        // send the compressed copy. Any exception above leaves path on the
                        // original file, which is then uploaded unchanged.
                        designUpPhotoBean.path = file.getPath();
                        // ---End
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            //上传图片
            @Override
            protected void onPostExecute(Void aVoid) {
                // The type comes from the intent. "1" uploads to the jh_id endpoint and "2" to the
                // change_id endpoint; any other value uploads nothing.
                if ("1".equals(type)){
                    upJointPhoto();
                }else if ("2".equals(type)){
                    upChangePhoto();
                }
            }
        }.execute();
    }
    private List<File> addFiles = new ArrayList<File>();
    /**
     * 上传交底文件
     */
    private void upJointPhoto() {
        Map map = new HashMap<String, String>();
        map.put("jh_id", jh_id);
        map.put("project_group_id", project_group_id);
        // addFiles is shared by both upload methods and is cleared so a repeated tap does not
        // resend the previous batch.
        addFiles.clear();
        for (int i = 0; i < designUpList.size(); i++) {
            addFiles.add(new File(designUpList.get(i).path));
        }
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addDesignJhFile, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                Log.e("TAG", "" + volleyError.toString());
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" counts as success and closes the screen. Other codes show
                    // a failure toast, and unparsable JSON is ignored, so the screen stays open
                    // either way.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }
                } catch (Exception e) {
                }
            }
        },"file", addFiles, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored token goes unmodified into the Authorization header of this request.
                headers.put("Authorization", token);
                return headers;
            }
        };
        mRequestQueue.add(multipartRequest);
    }
    /**
     * 上传变更文件
     */
    private void upChangePhoto() {
        Map map = new HashMap<String, String>();
        map.put("change_id", change_id);
        map.put("project_group_id", project_group_id);
        // This mirrors upJointPhoto; only the id field and endpoint differ.
        addFiles.clear();
        for (int i = 0; i < designUpList.size(); i++) {
            addFiles.add(new File(designUpList.get(i).path));
        }
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addDesignChengeFile, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                Log.e("TAG", "" + volleyError.toString());
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }
                } catch (Exception e) {
                }
            }
        },"file", addFiles, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mRequestQueue.add(multipartRequest);
    }
    /**
     * 标题栏左按钮的点击事件
     */
    @Override
    public void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    /**
     * 计算缩放的比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽、高
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The value stays 1 when the image is within bounds, so the image is decoded at full size.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqHeight) { //判断图片的宽或高是否大于 800
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Math.round can round a ratio down, e.g. 1.4 becomes 1, so the decoded side may be
            // somewhat larger than the target.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
