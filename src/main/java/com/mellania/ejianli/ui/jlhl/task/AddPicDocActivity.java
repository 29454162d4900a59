package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AddPicDocActivity
 * @Description 附加图片
 */
public class AddPicDocActivity extends BaseActivity {

    /**
     * Request code for the photo picker; its result comes back in onActivityResult.
     */
    private static final int TO_PICK_PHOTO = 1;
    /**
     * Request code for the marking screen opened after a single photo is picked. It must differ
     * from TO_PICK_PHOTO.
     */
    private static final int TO_MARK_PIC = 5;
    ListView lv;
    String task_mime_id;
    /**
     * Backs the list rows. Upload and delete never edit it; it is only refilled from
     * bindDataImages.
     */
    private List<WDSelectUnit.Sign> unitImg = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * The row last tapped. addPic and delPic read its cellLocation, so it must be set before the
     * picker starts or a delete is sent.
     */
    WDSelectUnit.Sign signNew;
    /**
     * Set after any successful upload or delete, so onBackPressed can tell the caller to refresh.
     */
    boolean delOrAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_lv);
        lv = (ListView) findViewById(R.id.lv);
        task_mime_id = getIntent().getStringExtra("task_mime_id");
        bindDataImages();
    }

    /**
     * Called only once, on the first non-empty load. Later loads reuse this adapter through
     * notifyDataSetChanged.
     */
    private void setAdapter() {
        lv.setAdapter(adapter = new MyBaseAdapter() {

            @Override
            public View getContenView(int position, View view,
                                      ViewGroup viewGroup) {
                ViewHolder holder = null;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.base_item_moban_add, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                final WDSelectUnit.Sign sign = unitImg.get(position);
                holder.tv_name.setText(sign.remark);

                // A row with no imageUrl is an empty slot: it shows a placeholder and an add
                // button. A filled row shows the image with delete and preview.
                if (TextUtils.isEmpty(sign.imageUrl)) {
                    holder.iv_add.setVisibility(View.VISIBLE);
                    holder.iv_del.setVisibility(View.GONE);

                    Glide.with(context)
                            .load(R.drawable.img_noup)
                            .into(holder.iv_show);

                    holder.iv_add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Remember the target row now, because the picked file is uploaded
                            // later in onActivityResult against this row's cellLocation.
                            signNew = sign;
                            Util.startPickPhotoActivity(context, true,
                                    TO_PICK_PHOTO);
                        }
                    });
                } else {
                    holder.iv_add.setVisibility(View.GONE);
                    holder.iv_del.setVisibility(View.VISIBLE);

                    // With memory and disk caching off, every bind loads the image again from its
                    // URL. A picture replaced at the same address therefore shows without a stale
                    // copy.
                    Glide.with(context)
                            .load(sign.imageUrl)
                            .fitCenter()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.iv_show);

                    holder.iv_del.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            signNew = sign;
                            delPic();
                        }
                    });

                    holder.iv_show.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The preview gets a one-item list, so index 0 is always this row's
                            // image.
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(sign.imageUrl);
                            Util.openBigPicActivity(context, urls, 0);
                        }
                    });
                }

                return view;
            }

            @Override
            public int getNum() {
                return unitImg.size();
            }

            class ViewHolder {

                private ImageView iv_show, iv_del, iv_add;
                private TextView tv_name;

                public ViewHolder(View view) {
                    iv_show = (ImageView) view.findViewById(R.id.iv_show);
                    tv_name = (TextView) view.findViewById(R.id.tv_name);
                    iv_del = (ImageView) view.findViewById(R.id.iv_del);
                    iv_add = (ImageView) view.findViewById(R.id.iv_add);
                }
            }
        });
    }

    /**
     * Loads the image slots for task_mime_id in the current project group. It runs on open and
     * again after every successful upload or delete.
     */
    private void bindDataImages() {
        final String url = ConstantUtils.bindDataImages;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(getApplicationContext()).get(
                        "token", null));
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(activity).getString("project_group_id", ""));
        params.addQueryStringParameter("taskMimeId", task_mime_id);
        params.addQueryStringParameter("onlyHasAuth", "1");

        final Dialog dialog = Util.createProgressDialog(context,
                "正在获取图片信息...");
        dialog.show();
        HttpHandler<String> h = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", responseInfo.result.toString());
                JSONObject jsonStr;
                try {
                    jsonStr = new JSONObject(responseInfo.result);

                    String errcode = jsonStr.getString("errcode");
                    String str = jsonStr.getString("msg");

                    {
                        if (errcode.equals("200")) {
                            WDSelectUnit djData = JsonUtils.ToGson(str, WDSelectUnit.class);
                            // A missing or empty images list leaves the current rows and adapter
                            // as they are.
                            if (djData.images != null && djData.images.size() > 0) {
                                // A non-empty list means the adapter already exists, so replace
                                // its contents in place. An empty list means this is the first
                                // load, so fill it and create the adapter.
                                if (unitImg.size() > 0) {
                                    unitImg.clear();
                                    unitImg.addAll(djData.images);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    unitImg.addAll(djData.images);
                                    setAdapter();
                                }
                            }
                        } else {
                            // Any errcode other than "200" shows the server's msg as a toast.
                            ToastUtils.imgmsg(context, str, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(h);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, upload nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case TO_PICK_PHOTO:
                        ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                        if (Util.isListNotNull(result)) {
                            // Only a single photo offers marking. "否" uploads the raw path; "是"
                            // opens the marking screen, whose output arrives as TO_MARK_PIC.
                            if (result.size() == 1) {
                                // 只选了一张照片
                                final String path = result.get(0);
                                Util.showDialog(context, "是否标记图片?", "否", "是",
                                        new DialogButtonOnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                addPic(path);
                                            }
                                        }, new DialogButtonOnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(context, BasePicMarkActivity.class);
                                                intent.putExtra("path", path);
                                                startActivityForResult(intent, TO_MARK_PIC);
                                            }
                                        });
                            } else {
                                // Several photos are each uploaded to the same signNew cell, as
                                // separate requests, each with its own dialog and reload.
                                for (String path : result) {
                                    addPic(path);
                                }
                            }
                        }
                        break;

                    case TO_MARK_PIC:
                        @SuppressWarnings("unchecked")
                        List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                        // Only the first marked path is uploaded.
                        addPic(picPathList.get(0));
                        break;
                }
            }
        }
    }

    /**
     * Multipart POST of one file to the cell of signNew. On success the list reloads and delOrAdd
     * is set.
     */
    private void addPic(String path) {
        final String url = ConstantUtils.uploadBindDataImage;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(getApplicationContext()).get(
                        "token", null));
        params.addBodyParameter("projectGroupId", SpUtils.getInstance(activity).getString("project_group_id", ""));
        params.addBodyParameter("taskMimeId", task_mime_id);
        params.addBodyParameter("cellLocation", signNew.cellLocation);
        params.addBodyParameter("file", new File(path));

        final Dialog dialog = Util.createProgressDialog(context, "正在上传更新信息");
        dialog.show();
        HttpHandler<String> h = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", responseInfo.result.toString());
                JSONObject jsonStr;
                try {
                    jsonStr = new JSONObject(responseInfo.result);

                    String errcode = jsonStr.getString("errcode");
                    String str = jsonStr.getString("msg");

                    if (errcode.equals("200")) {
                        delOrAdd = true;
                        bindDataImages();
                    } else {
                        ToastUtils.imgmsg(context, str, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(h);
    }

    /**
     * Sends a DELETE for the image in signNew's cell, identified by project group, task and
     * cellLocation.
     */
    private void delPic() {
        final String url = ConstantUtils.deleteBindDataImage;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(getApplicationContext()).get(
                        "token", null));
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(activity).getString("project_group_id", ""));
        params.addQueryStringParameter("taskMimeId", task_mime_id);
        params.addQueryStringParameter("cellLocation", signNew.cellLocation);

        final Dialog dialog = Util.createProgressDialog(context, "正在上传更新信息");
        dialog.show();
        HttpHandler<String> h = httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", responseInfo.result.toString());
                JSONObject jsonStr;
                try {
                    jsonStr = new JSONObject(responseInfo.result);

                    String errcode = jsonStr.getString("errcode");
                    String str = jsonStr.getString("msg");

                    if (errcode.equals("200")) {
                        delOrAdd = true;
                        bindDataImages();
                    } else {
                        ToastUtils.imgmsg(context, str, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(h);
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK only if an image was added or removed here. Otherwise the
        // result is left as the default.
        if (delOrAdd) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

}
