package com.artifex.mupdfdemo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.ShiCePdfPicFile;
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

import org.json.JSONObject;

public class PdfShiCeShiLiangFileListActivity extends BaseActivity {
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_MARK_PIC = 2;
    private ImageView iv_upload_mark_file;
    private String mime_mark_id;

    private ListView lv_mark_file;
    private List<ShiCePdfPicFile.Mime> mimes = new ArrayList<>();
    private List<String> filelist = new ArrayList<String>();
    private PdfFileAdapter pdfFileAdapter;
    private List<Integer> mime_mark_mime_ids = new ArrayList<>();  //所有删除的图纸的id

    private ShiCePdfPicFile getMarkMimes = new ShiCePdfPicFile();  //文档对象引用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_pdf_mark_mime_upload);
        fetchIntent();
        bindViews();
        bindListener();

        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results add nothing.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> picker_result = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(picker_result)) {

                        // With one picture the user chooses. The first listener adds it unmarked;
                        // the second opens BasePicMarkActivity, and the marked copy arrives as
                        // TO_MARK_PIC.
                        if (picker_result.size() == 1) {
                            final String path = picker_result.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    filelist.add(path);
                                    // Mime is an inner class of ShiCePdfPicFile, so it needs an
                                    // outer instance; getMarkMimes serves only that purpose.
                                    ShiCePdfPicFile.Mime mime1 = getMarkMimes.new Mime();
                                    mime1.mime = path;
                                    mime1.remark = "";
                                    mimes.add(mime1);


                                    pdfFileAdapter.notifyDataSetChanged();
                                }
                            }, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 跳转到编辑界面
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);

                                    startActivityForResult(intent, TO_MARK_PIC);

                                }
                            });

                        } else {
                            // 如果选择的图片大于1,说明是多图操作.直接加入列表,不允许标注
                            for (String s : picker_result) {
                                filelist.add(s);
                                ShiCePdfPicFile.Mime mime1 = getMarkMimes.new Mime();
                                mime1.mime = s;
                                mime1.remark = "";
                                mimes.add(mime1);
                            }

                            pdfFileAdapter.notifyDataSetChanged();

                        }

                    }
                    break;


                case TO_MARK_PIC:

                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first returned path is added.
                    String s = picPathList.get(0);
                    filelist.add(s);
                    ShiCePdfPicFile.Mime mime = getMarkMimes.new Mime();
                    mime.mime = s;
                    mime.remark = "";
                    mimes.add(mime);
                    pdfFileAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }

    }

    private class PdfFileAdapter extends BaseAdapter {

        BitmapUtils bitmapUtils;
        private int mTouchItemPosition = -1;

        public PdfFileAdapter() {
            super();
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return mimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_mark_file, null);
                holder = new ViewHolder();
                holder.iv_dis_file = (ImageView) convertView.findViewById(R.id.iv_dis_file);
                holder.et_content = (EditText) convertView.findViewById(R.id.et_content);
                holder.iv_delete_file = (ImageView) convertView.findViewById(R.id.iv_delete_file);
                holder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
                holder.mTextWatcher = new MyTextWatcher();
                holder.et_content.addTextChangedListener(holder.mTextWatcher);
                // Each recycled row keeps one watcher; re-pointing it at the current position
                // avoids stacking a new listener on every bind.
                holder.mTextWatcher.updatePosition(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.updatePosition(position);
            }

            // The tag carries the row position for the touch listener and for the focus check
            // below.
            holder.et_content.setTag(position);

            // The placeholder shows both while loading and when the image can't be loaded.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.getBitmapFileFromDiskCache(mimes.get(position).mime);
            bitmapUtils.display(holder.iv_dis_file, mimes.get(position).mime);

            // setText fires afterTextChanged, which writes back into mimes at the watcher's
            // position. updatePosition above must run first, or a recycled row would copy its old
            // remark into a different entry.
            holder.et_content.setText(mimes.get(position).remark);

            holder.iv_delete_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entries with mark_mime_id already exist on the server; their ids are
                            // collected and sent as mark_mime_ids on save. New local entries are
                            // just dropped from the list.
                            if (mimes.get(position).mark_mime_id != null) {
                                mime_mark_mime_ids.add(Integer.parseInt(mimes.get(position).mark_mime_id));
                            }
                            mimes.remove(position);

                            if (pdfFileAdapter != null) {
                                pdfFileAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            });

            //解决ListView中嵌套EditText引起的滑动冲突问题
            holder.et_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Remembers the row last tapped so that, after a rebind or
                        // notifyDataSetChanged, focus and the cursor go back to that row's
                        // EditText and not to whatever row reuses the view.
                        mTouchItemPosition = (Integer) view.getTag();
                    }
                    if(view.getId() == R.id.et_content){
                        if (canVerticalScroll((EditText) view)) {
                            // While the text itself can scroll, stop the ListView taking the
                            // gesture; it is handed back on ACTION_UP.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Returning false lets the EditText still handle the touch for the cursor and
                    // keyboard.
                    return false;
                }
            });

            if (mTouchItemPosition == (Integer) holder.et_content.getTag()) {
                holder.et_content.requestFocus();

                holder.et_content.setSelection(holder.et_content.getText().length());
                UtilLog.e("tag", "mTouchItemPosition:" + mTouchItemPosition + "--position:" + position + "--holder.et_content.getTag():" + holder.et_content.getTag());
            } else {
                holder.et_content.clearFocus();
            }

            return convertView;
        }

    }

    static class ViewHolder {
        public ImageView iv_dis_file;
        public EditText et_content;
        public ImageView iv_delete_file;
        public ImageView iv_mark;
        public MyTextWatcher mTextWatcher;

        public void updatePosition(int position){
            mTextWatcher.updatePosition(position);
        }
    }

    /**
     * True when the content is taller than the visible area. Example: layout height 300, view
     * height 220 with 10 padding top and bottom gives 200 visible and a difference of 100; at
     * scrollY 0 this is 0 < 99, so true. Content shorter than the view gives a negative difference
     * and false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    class MyTextWatcher implements TextWatcher{

        private int mPosition;

        public void updatePosition(int position){
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            mimes.get(mPosition).remark = editable.toString();
        }
    }

    private void initData() {

        setBaseTitle("图纸管理");
        setRight1Text("保存");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        markMimeUpload();
    }

    /**
     * 标注文件的上传
     */
    private void markMimeUpload() {

        Map<String, String> params = new HashMap<>();

        final String token = SpUtils.getInstance(context).getString("token", null);
        params.put("actual_measure_drawing_mark_id", mime_mark_id);
        // Serialized as a JSON array of ints, e.g. [12,15], or [] when nothing was deleted.
        params.put("mark_mime_ids", JsonUtils.toJSonStr(mime_mark_mime_ids));
        List<ReMarkInfo> remarks = new ArrayList<>();
        for (int i = 0; i < mimes.size(); i++) {
            ReMarkInfo re = new ReMarkInfo();
            // 如果是已经有mime_mark_id,等信息,说明是原本就有的.不是新增的
            if (mimes.get(i).mark_mime_id != null) {
                re.mime_name = mimes.get(i).name;
                re.remark = mimes.get(i).remark;
                re.mark_mime_id = mimes.get(i).mark_mime_id;
            } else {

                // Takes the part after the last "/", e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg". With
                // no "/", lastIndexOf is -1, so the whole string is used.
                re.mime_name = mimes.get(i).mime.substring(mimes.get(i).mime.lastIndexOf("/") + 1);
                // A null or empty remark is sent as "".
                if (mimes.get(i).remark != null && !"".equals(mimes.get(i).remark)) {

                    re.remark = mimes.get(i).remark;

                } else {
                    re.remark = "";
                }
            }

            remarks.add(re);

        }
        params.put("remarks", JsonUtils.toJSonStr(remarks));

        UtilLog.e("tag", JsonUtils.toJSonStr(params));

        final List<File> files = new ArrayList<File>();
        for (int i = 0; i < mimes.size(); i++) {
            // Entries whose path starts with "http" are already on the server and are not
            // uploaded. Files follow the order of the new entries in remarks.
            if (!mimes.get(i).mime.startsWith("http")) {
                File file = new File(mimes.get(i).mime);
                files.add(file);
            }
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();

        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.actualMeasureMarkMimeUpload,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");

                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);


                dialog.dismiss();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. Only "200" closes the screen with
                    // RESULT_OK; any other code shows msg and stays.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {

                }


            }
        }, "addFiles", files, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token from preferences is sent as the Authorization header.
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 10 s timeout with 0 retries, so a slow upload is not sent a second time.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        mQueue.add(multipartRequest);
    }


    public class ReMarkInfo {
        public String mark_mime_id;// 图纸id
        public String mime_name;// 图纸名字
        public String remark;// 图纸备注
    }

    private void bindListener() {
        iv_upload_mark_file.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_upload_mark_file:
                showImageViewPicker();
                break;


        }

    }


    private void showImageViewPicker() {
        Util.startPickPhotoActivity(context,true,TO_PICK_PHOTO,true,true);
    }

    private void bindViews() {
        iv_upload_mark_file = (ImageView) findViewById(R.id.iv_upload_mark_file);
        lv_mark_file = (ListView) findViewById(R.id.lv_mark_file);
        pdfFileAdapter = new PdfFileAdapter();
        lv_mark_file.setAdapter(pdfFileAdapter);

    }

    /**
     * 获得传递过来的值
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        mime_mark_id = intent.getStringExtra("mime_mark_id");
        // Replaces the empty list with the passed-in drawings. The adapter reads this field on
        // every call, so it must be set before bindViews attaches the adapter, or the list first
        // draws empty.
        mimes = (List<ShiCePdfPicFile.Mime>) intent.getSerializableExtra("mimes");
        // Sets OK up front, so leaving with Back also reports RESULT_OK with the original intent,
        // not only a successful save.
        setResult(RESULT_OK, intent);

    }

}
