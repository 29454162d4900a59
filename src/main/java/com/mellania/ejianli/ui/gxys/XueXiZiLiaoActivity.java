package com.mellania.ejianli.ui.gxys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetProcessStudyMaterials;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.SquareLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 学习资料
 */
public class XueXiZiLiaoActivity extends BaseActivity {
    private ListView lv_fujian;
    private ViewPager vp_photo;
    private List<GetProcessStudyMaterials.Material.ImageInfo> imgs = new ArrayList<>(); //存储图片集合
    private List<GetProcessStudyMaterials.Material.OtherInfo> others = new ArrayList<>();//存储附件集合
    private String process_id;//工序id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is fixed: the layout must be set before bindViews, and fetchIntent and
        // bindViews must run before getData, because the request URL uses process_id and the
        // callbacks touch both views.
        setViewTitleAndLoad(R.layout.activity_xuexiziliao);
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void initData() {
        setBaseTitle("学习资料");
    }

    private void getData() {
        loadStart();
        String url = ConstantUtils.getProcessStudyMaterials + "/" + this.process_id;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 1 millisecond on both the current and the default cache means a repeated
        // GET to the same URL is fetched again instead of being served from the xUtils response
        // cache.
        httpUtils.configCurrentHttpCacheExpiry(1);
        httpUtils.configDefaultHttpCacheExpiry(1);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag",s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag",responseInfo.result.toString());
                // The loading state ends on any HTTP success. The errcode check below can still
                // switch to the no-network view, and a JSONException only prints the stack trace.
                loadSuccess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". The msg field holds the JSON for
                    // GetProcessStudyMaterials, not a readable message. If either key is missing,
                    // getString throws and the catch below handles it.
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        GetProcessStudyMaterials numberOfLikes = JsonUtils.ToGson(msg, GetProcessStudyMaterials.class);

                        if (numberOfLikes.material != null) {

                            if (numberOfLikes.material.imgs != null && numberOfLikes.material.imgs.size() > 0) {
                                // The field is replaced before setAdapter because both adapters
                                // read imgs and others on every call rather than keeping their own
                                // copy.
                                imgs = numberOfLikes.material.imgs;
                                vp_photo.setAdapter(new PhotoAdapter());
                            } else {
                                vp_photo.setVisibility(View.GONE);
                            }

                            if (numberOfLikes.material.others != null && numberOfLikes.material.others.size() > 0) {
                                others = numberOfLikes.material.others;
                                lv_fujian.setAdapter(new FujianAdapter());
                            } else {
                                lv_fujian.setVisibility(View.GONE);
                            }

                            // This runs after both branches, so it sees only the hiding done just
                            // above. The no-data state is shown only when the response had neither
                            // images nor attachments.
                            if (vp_photo.getVisibility() == View.GONE && lv_fujian.getVisibility() == View.GONE) {
                                loadNoData();
                            }

                        }


                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        lv_fujian = (ListView) findViewById(R.id.lv_fujian);
        vp_photo = (ViewPager) findViewById(R.id.vp_photo);
    }

    private void fetchIntent() {
        process_id = getIntent().getStringExtra("process_id");
    }

    /**
     * @param path 文件下载地址
     * @param type 文件类型
     */
    private void dowfile(final String path, final int type) {
        HttpUtils httpUtils = new HttpUtils();

        File filePath = new File(UtilVar.FILE_PARENT_PATH);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // The local name comes from the download URL, so attachments whose URLs give the same name
        // share one file under FILE_PARENT_PATH.
        final String showPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);

        File file = new File(showPath);
        // An older copy with the same name is removed first so the download writes a fresh file.
        if (file.exists()) {
            file.delete();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
        dialog.show();

        httpUtils.download(path, showPath, true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo1) {
                UtilLog.e("tag", "当前下载的path" + showPath);
                dialog.dismiss();

                // Only types 3, 5 and 7 pick a MIME type and open an external viewer. For any
                // other type the file is downloaded and the dialog closes without opening
                // anything.
                if (type == 3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK lets the viewer start even when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // From Android 7.0 on, the file is handed to another app through a content
                    // URI. The authority, package name plus ".fileprovider", must match the
                    // provider declared for this app or getUriForFile throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Android 7.0 起通过 FileProvider 提供 content URI，并授予读取权限
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()
                                + ".fileprovider", new File(showPath));
                        intent.setDataAndType(uri, "application/msword");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(showPath)), "application/msword");
                    }

                    Util.openSanfangIntent(context, intent);

                } else if (type == 5) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Android 7.0 起通过 FileProvider 提供 content URI，并授予读取权限
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()
                                + ".fileprovider", new File(showPath));
                        intent.setDataAndType(uri, "application/vnd.ms-excel");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(showPath)), "application/vnd.ms-excel");
                    }

                    Util.openSanfangIntent(context, intent);

                } else if (type == 7) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Android 7.0 起通过 FileProvider 提供 content URI，并授予读取权限
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()
                                + ".fileprovider", new File(showPath));
                        intent.setDataAndType(uri, "application/x-autocad");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(showPath)), "application/x-autocad");
                    }

                    Util.openSanfangIntent(context, intent);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }
        });
    }


    private class FujianAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return others.size();
        }

        @Override
        public Object getItem(int position) {
            return others.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder item = null;

            // convertView is inflated only once per row view and then reused, with the TextView
            // cached in the tag.
            if (convertView == null) {
                item = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_xuexiziliao, null);
                item.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                convertView.setTag(item);
            } else {
                item = (ViewHolder) convertView.getTag();
            }

            // The listener is set again on every getView, so a recycled row always acts on its
            // current position.
            item.tv_file_name.setText(others.get(position).name);

            //查看附件
            item.tv_file_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //pdf查看
                    if ("5".equals(others.get(position).type)) {
                        Intent intent = new Intent(context, BasePDFActivity.class);
                        intent.putExtra("url_path", others.get(position).mime);
                        intent.putExtra("pdf_name", others.get(position).name);
                        intent.putExtra("isCanSign", false);
                        intent.putExtra("fileId", others.get(position).process_study_material_id);
                        startActivity(intent);
                    } else if ("2".equals(others.get(position).type)) { //视频
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(others.get(position).mime);
                        intent.setDataAndType(uri, "video/*");

                        // 第三方服务
                        Util.openSanfangIntent(context, intent);
                    } else if ("3".equals(others.get(position).type)) { //音频

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(others.get(position).mime), "audio/MP3");
                        // 第三方服务
                        Util.openSanfangIntent(context, intent);
                    } else if ("4".equals(others.get(position).type)) { //点击下载
                        dowfile(others.get(position).mime, Integer.parseInt(others.get(position).type));
                    } else if ("6".equals(others.get(position).type)) {
                        dowfile(others.get(position).mime, Integer.parseInt(others.get(position).type));
                    } else if ("8".equals(others.get(position).type)) {  //网站
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", others.get(position).mime);
                        intent.putExtra("title", "网页浏览");
                        startActivity(intent);
                    } else if ("9".equals(others.get(position).type)) {
                        dowfile(others.get(position).mime, Integer.parseInt(others.get(position).type));
                    } else {
                        // The type is parsed to an int for dowfile, so a non-numeric code throws
                        // NumberFormatException on click.
                        dowfile(others.get(position).mime, Integer.parseInt(others.get(position).type));
                    }
                }
            });

            return convertView;
        }
    }


    static class ViewHolder {
        public TextView tv_file_name;
    }

    /**
     * 图片viewpager适配器
     */
    public class PhotoAdapter extends PagerAdapter {
        BitmapUtils bitmaputil = new BitmapUtils(context);

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The root of item_photo_pdf must be a SquareLayout for this cast to succeed.
            container.removeView((SquareLayout) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.item_photo_pdf, null);
            ImageView mime = (ImageView) view.findViewById(R.id.iv_mime);
            TextView remark = (TextView) view.findViewById(R.id.tv_remark);
            int screenWidth = Util.getScreenWidth(context);
            int screenHeight = Util.getScreenHeight(context);
            // The image is full screen width and one third of screen height. For example, a
            // 1080×1920 screen gives 1080×640. The same params are used when the page is added to
            // the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 3);

            mime.setLayoutParams(params);

            // One placeholder drawable serves both while loading and when loading fails.
            bitmaputil.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            bitmaputil.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmaputil.display(mime, imgs.get(position).mime);

            remark.setVisibility(View.GONE);
            container.addView(view, params);

            mime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    // Every image URL is passed along with the tapped index, so the full-screen
                    // viewer opens on that image and can page through all of them.
                    ArrayList pathList = new ArrayList();
                    // 将图片路径全部存入传递到大图的list中
                    for (int i = 0; i < imgs.size(); i++) {
                        pathList.add(imgs.get(i).mime);
                    }
                    bundle.putSerializable("imgPath", pathList);
                    bundle.putInt("startIndex", position);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });

            return view;
        }
    }

}
