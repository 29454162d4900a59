package com.mellania.ejianli.ui.processcheck;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ProcessItemDetail;
import com.mellania.ejianli.bean.ProcessLabelBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProcessLabelActivity extends BaseActivity {
    private RelativeLayout rl_all, rl_back, rl_label_type;
    private TextView tv_title, tv_process, tv_add, tv_file;
    private ImageView iv_take_photo, iv_take_movie;
    private LinearLayout ll_photo_list, ll_movie_list, ll_custom_info, ll_file, ll_file_list, ll_item_info;
    private EditText edt_desc, edt_custom_desc, edt_content;
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int LABEL_TYPE = 3;
    private static final int TO_MARK_PIC = 4;
    private ProcessLabelBean mProcessLabelBean;
    private String id, is_custome, item_name, label_type_name, theme_name;
    private String patrol_theme_id, patrol_type_name, score;
    private String kind = "2";
    private List<String> photoPaths = new ArrayList<>();// 图片地址集合
    private List<String> shipinFileList = new ArrayList<>();// 视频文件地址集合
    private List<String> files = new ArrayList<>();// 巡检项的文件的地址

    private void bindView() {
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_label_type = (RelativeLayout) findViewById(R.id.rl_label_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_process = (TextView) findViewById(R.id.tv_process);
        edt_desc = (EditText) findViewById(R.id.edt_desc);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_movie = (ImageView) findViewById(R.id.iv_take_movie);
        ll_movie_list = (LinearLayout) findViewById(R.id.ll_movie_list);
        tv_add = (TextView) findViewById(R.id.tv_add);
        edt_custom_desc = (EditText) findViewById(R.id.edt_custom_desc);
        ll_custom_info = (LinearLayout) findViewById(R.id.ll_custom_info);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);
        ll_item_info = (LinearLayout) findViewById(R.id.ll_item_info);
    }

    private void setListener() {
        rl_back.setOnClickListener(this);
        rl_label_type.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_movie.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_process.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_process_label);
        bindView();
        fetchIntent();
        setListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_label_type:
                // The chosen type comes back as a LABEL_TYPE result, and "3" is the patrol_kind
                // this screen asks for.
                Intent intent = new Intent(this, LabelTypeCheckActivity.class);
                intent.putExtra("patrol_kind", "3");
                startActivityForResult(intent, LABEL_TYPE);
                break;
            case R.id.iv_take_photo:
                showImagePicker();
                break;
            case R.id.iv_take_movie:
                // The first listener records a new video and the second picks an existing one from
                // the library.
                Util.showDialog(context, "选择视频方式？", "拍摄", "视频", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        AddProcessLabelActivity.this.startActivityForResult(intent, TO_SHIPIN);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showVideoPicker();
                    }
                });
                break;
            case R.id.tv_add:
                send();
                break;
        }
    }

    private void showVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)// 视频
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        // Picked videos are appended in order. Each path goes into shipinFileList before its view
        // is created, which addShipinImageView relies on for its index.
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                Log.e("tag", "" + resultList.size());
                for (int i = 0; i < resultList.size(); i++) {
                    shipinFileList.add(resultList.get(i).getPath());
                    addShipinImageView(resultList.get(i).getPath());
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
            }
        });
    }

    private void send() {
        if (TextUtils.isEmpty(edt_desc.getText().toString().trim())) {
            ToastUtils.shortgmsg(AddProcessLabelActivity.this, "输入问题描述！");
            return;
        }
        // tv_process has text only after a label type was picked or an existing label was loaded,
        // so an empty value means no type has been chosen.
        if (TextUtils.isEmpty(tv_process.getText().toString().trim())) {
            ToastUtils.shortgmsg(AddProcessLabelActivity.this, "标签类型不能为空！");
            return;
        }
        // The incoming intent is reused as the result, so any extras the caller passed in,
        // including the original "processLabelBean", go back with the new bean overwriting that
        // key.
        Intent intent = getIntent();
        ProcessLabelBean processLabelBean = new ProcessLabelBean();
        processLabelBean.theme_name = theme_name;
        processLabelBean.label_type_name = label_type_name;
        processLabelBean.item_name = item_name;
        processLabelBean.id = id;
        processLabelBean.is_custom = is_custome;
        processLabelBean.item_comment = edt_custom_desc.getText().toString().trim();
        processLabelBean.content = edt_desc.getText().toString().trim();
        // In edit mode these lists are the same objects taken from the incoming bean in
        // fetchIntent, so adds and deletes on this screen act on that bean's lists directly.
        processLabelBean.photoPaths = photoPaths;
        processLabelBean.moviePaths = shipinFileList;

        Bundle bundle = new Bundle();
        bundle.putSerializable("processLabelBean", processLabelBean);
        intent.putExtras(bundle);
        // The caller tells an edit from a new label by the result code, not RESULT_OK. TO_MARK_PIC
        // (4) means an existing label was edited and LABEL_TYPE (3) means a new one was added.
        if (mProcessLabelBean != null) {// 编辑标签
            setResult(TO_MARK_PIC, intent);
        } else {
            setResult(LABEL_TYPE, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled or carry no data are ignored for every request code, so
        // nothing is added or changed.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    // Picker results arrive under "picker_result". One picture offers marking
                    // before it is added, while several pictures are all added unmarked.
                    final ArrayList<String> select_pics = data
                            .getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(select_pics)) {
                        if (select_pics.size() == 1) {
                            final String picPath = select_pics.get(0);
                            // The first listener adds the picture as it is. The second opens the
                            // marking screen, and the picture is then added only when TO_MARK_PIC
                            // comes back.
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    photoPaths.add(picPath);
                                    addPicToList(picPath);
                                }
                            }, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", picPath);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String picPath : select_pics) {
                                photoPaths.add(picPath);
                                addPicToList(picPath);
                            }
                        }
                    }
                    break;
                case TO_SHIPIN:
                    String filePath = data.getStringExtra("filePath");
                    shipinFileList.add(filePath);
                    addShipinImageView(filePath);
                    break;
                case LABEL_TYPE:
                    String patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");
                    theme_name = data.getStringExtra("theme_name");
                    String patrol_third_type_id = data.getStringExtra("patrol_third_type_id");
                    label_type_name = data.getStringExtra("label_type_name");
                    String patrol_third_item_id = data.getStringExtra("patrol_third_item_id");
                    item_name = data.getStringExtra("item_name");
                    is_custome = data.getStringExtra("is_custome");
                    tv_process.setVisibility(View.VISIBLE);
                    // id refers to the deepest level that was chosen. An item id is used when
                    // item_name is set, otherwise the theme id, otherwise the type id. The same
                    // order builds the shown text, e.g. type "A", theme "B", item "C" gives
                    // "A-B-C", and type "A" alone gives "A".
                    if (!StringUtil.isNullOrEmpty(item_name)) {
                        id = patrol_third_item_id;
                        tv_process.setText(label_type_name + "-" + theme_name + "-" + item_name);
                    } else if (!StringUtil.isNullOrEmpty(theme_name)) {
                        id = patrol_third_theme_id;
                        tv_process.setText(label_type_name + "-" + theme_name);
                    } else {
                        id = patrol_third_type_id;
                        tv_process.setText(label_type_name);
                    }
                    // Only the string "1" marks a custom label. Any other value, including null,
                    // hides the custom fields and loads the item details from the server by id.
                    if ("1".equals(is_custome)) {
                        ll_custom_info.setVisibility(View.VISIBLE);
                        ll_item_info.setVisibility(View.GONE);
                    } else {
                        ll_custom_info.setVisibility(View.GONE);
                        getItemData();
                    }
                    break;
                case TO_MARK_PIC:
                    @SuppressWarnings("unchecked")
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first path of the marking result is added.
                    String picPath = picPathList.get(0);
                    photoPaths.add(picPath);
                    addPicToList(picPath);
                    break;
            }
        }
    }

    private void addPicToList(final String mime) {
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // The provisional tag is overwritten by the renumbering loop after addView, which sets
        // every child's tag to its index in ll_photo_list. The delete handler relies on that index
        // for removeViewAt, so the tags must be renumbered after every add or remove.
        view.setTag(ll_photo_list.getChildCount() - 1);

        ImageLoader.getInstance().displayImage("file://" + mime, iv_task_content);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The first button deletes, and the second closes the dialog without changing
                // anything.
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every entry equal to this path is a candidate for removal, not just the
                        // first one, so duplicate paths are matched by value.
                        for (int k = 0; k < photoPaths.size(); k++) {
                            if (photoPaths.get(k).equals(mime)) {
                                photoPaths.remove(k);
                            }
                        }
                        // The tag is read when the delete is confirmed, not when the view was
                        // created, so it reflects any renumbering done since. For example, if
                        // children 0..2 exist and child 0 is deleted, the old child 2 is retagged
                        // 1 and removes the right view later.
                        int position = (int) view.getTag();
                        ll_photo_list.removeViewAt(position);
                        for (int n = 0; n < ll_photo_list.getChildCount(); n++) {
                            ll_photo_list.getChildAt(n).setTag(n);
                        }

                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        ll_photo_list.addView(view, layoutParams);
        for (int k = 0; k < ll_photo_list.getChildCount(); k++) {
            ll_photo_list.getChildAt(k).setTag(k);
        }
    }

    private void addShipinImageView(final String filePath) {
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageResource(R.drawable.luxiang_suoluetu);
        iv_is_upload_sign.setVisibility(View.GONE);
        // Callers add filePath to shipinFileList before calling this, so size() - 1 is the new
        // entry's index. The loop after addView then replaces it with the child index in
        // ll_movie_list, which is what the delete handler uses.
        view.setTag(shipinFileList.size() - 1);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("file://" + filePath);
                intent.setDataAndType(data, "video/*");
                Util.openSanfangIntent(context, intent);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The first button deletes, and the second closes the dialog without changing
                // anything.
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int k = 0; k < shipinFileList.size(); k++) {
                            if (shipinFileList.get(k).equals(filePath)) {
                                shipinFileList.remove(k);
                            }
                        }
                        int position = (int) view.getTag();
                        ll_movie_list.removeViewAt(position);
                        for (int n = 0; n < ll_movie_list.getChildCount(); n++) {
                            ll_movie_list.getChildAt(n).setTag(n);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return true;
            }
        });
        ll_movie_list.addView(view, layoutParams);
        for (int k = 0; k < ll_movie_list.getChildCount(); k++) {
            ll_movie_list.getChildAt(k).setTag(k);
        }
    }

    protected void showImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    /**
     * Edit mode is entered only when a "processLabelBean" extra is present. This must run after
     * bindView because it writes into the views, and the title and button text change to the edit
     * wording.
     */
    private void fetchIntent() {
        mProcessLabelBean = (ProcessLabelBean) getIntent().getSerializableExtra("processLabelBean");
        if (mProcessLabelBean != null) {
            tv_title.setText("编辑标签");
            tv_add.setText("完 成");
            edt_desc.setText(mProcessLabelBean.content);
            // Views are added only for non-empty lists. Otherwise the activity keeps its own empty
            // lists rather than the bean's.
            if (mProcessLabelBean.photoPaths != null && mProcessLabelBean.photoPaths.size() > 0) {
                photoPaths = mProcessLabelBean.photoPaths;
                for (int i = 0; i < photoPaths.size(); i++) {
                    addPicToList(photoPaths.get(i));
                }
            }
            if (mProcessLabelBean.moviePaths != null && mProcessLabelBean.moviePaths.size() > 0) {
                shipinFileList = mProcessLabelBean.moviePaths;
                for (int i = 0; i < shipinFileList.size(); i++) {
                    addShipinImageView(shipinFileList.get(i));
                }
            }
            tv_process.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(mProcessLabelBean.item_name)) {
                tv_process.setText(mProcessLabelBean.label_type_name + "-" + mProcessLabelBean.theme_name + "-" + mProcessLabelBean.item_name);
            } else if (!StringUtil.isNullOrEmpty(mProcessLabelBean.theme_name)) {
                tv_process.setText(mProcessLabelBean.label_type_name + "-" + mProcessLabelBean.theme_name);
            } else {
                tv_process.setText(mProcessLabelBean.label_type_name);
            }
            theme_name = mProcessLabelBean.theme_name;
            label_type_name = mProcessLabelBean.label_type_name;
            item_name = mProcessLabelBean.item_name;
            id = mProcessLabelBean.id;
            is_custome = mProcessLabelBean.is_custom;
            // This mirrors the LABEL_TYPE branch of onActivityResult. In addition, the saved
            // custom comment is restored for custom labels.
            if ("1".equals(is_custome)) {
                ll_custom_info.setVisibility(View.VISIBLE);
                edt_custom_desc.setText(mProcessLabelBean.item_comment);
                ll_item_info.setVisibility(View.GONE);
            } else {
                ll_custom_info.setVisibility(View.GONE);
                getItemData();
            }
        }
    }

    private ProcessItemDetail processItemDetail;

    /**
     * The item details are fetched with the stored token as the Authorization header and the
     * current id as item_id. If no token is stored, an empty header value is sent.
     */
    private void getItemData() {
        String token = SpUtils.getInstance(AddProcessLabelActivity.this).getString("token", "");
        String url = ConstantUtils.getPatrolThirdItemDetails;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("item_id", id);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String error) {
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        Log.e("TAG", "" + error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", "" + responseInfo.result.toString());
                        try {
                            JSONObject jsonObj = new JSONObject(
                                    responseInfo.result);
                            String errcode = jsonObj.getString("errcode");
                            String msg = jsonObj.getString("msg");
                            // errcode is compared as a string. On success, msg holds the JSON of
                            // the details, and otherwise it holds the error text that is shown. A
                            // parse failure is only logged, so the item section stays as it was.
                            if (errcode.equals("200")) {
                                processItemDetail = JsonUtils.ToGson(msg,
                                        ProcessItemDetail.class);
                                ll_item_info.setVisibility(View.VISIBLE);
                                setItemData();
                            } else {
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 巡检项信息
    private void setItemData() {
        ll_file_list.removeAllViews();
        edt_content.setText(processItemDetail.itemDetails.item_comment);
        // Files are listed only when mimes is non-empty. Otherwise the file label and area are
        // hidden.
        if (Util.isListNotNull(processItemDetail.itemDetails.mimes)) {
            ll_file.setVisibility(View.VISIBLE);
            tv_file.setVisibility(View.VISIBLE);
            for (int i = 0; i < processItemDetail.itemDetails.mimes.size(); i++) {
                addItemPicToList(processItemDetail.itemDetails.mimes.get(i).mime, processItemDetail.itemDetails.mimes.get(i).type);
            }
        } else {
            ll_file.setVisibility(View.GONE);
            tv_file.setVisibility(View.GONE);
        }
    }

    private void addItemPicToList(final String mime, String type) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // Only type "1" (image) and type "5" (document) produce a view. Any other type adds
        // nothing.
        if ("1".equals(type)) {//图片形式
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.lh_image_photo);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.lh_image_photo);
            bitmapUtils.display(iv_task_content, mime);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", mime);
                    startActivity(intent);
                }
            });
            ll_file_list.addView(view, layoutParams);
        } else if ("5".equals(type)) {//文档形式
            iv_task_content.setBackgroundResource(R.drawable.history_pdf);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mime);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
            ll_file_list.addView(view, layoutParams);
        }
    }
}
