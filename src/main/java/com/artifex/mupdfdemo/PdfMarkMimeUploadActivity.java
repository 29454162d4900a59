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
import com.mellania.ejianli.bean.GetMarkMimes;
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

public class PdfMarkMimeUploadActivity extends BaseActivity {

    private ImageView iv_upload_mark_file;
    private ListView lv_mark_file;
    private static final int TO_PICK_PHOTO = 3;
    private List<GetMarkMimes.Mime> mimes = new ArrayList<>();
    private String mime_mark_id;
    private List<String> filelist = new ArrayList<>();
    private PdfFileAdapter pdfFileAdapter;
    private List<Integer> mime_mark_mime_ids = new ArrayList<>();
    private static final int TO_MARK_PIC = 4;
    private GetMarkMimes getMarkMimes = new GetMarkMimes();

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
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> imgs = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(imgs)) {
                        // A single picked image can be marked first. The first listener adds it as
                        // is, the second opens BasePicMarkActivity. Several images are added
                        // directly.
                        if (imgs.size() == 1) {
                            final String path = imgs.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    filelist.add(path);
                                    // Mime is an inner class, so each instance needs the enclosing
                                    // getMarkMimes object.
                                    GetMarkMimes.Mime mime = getMarkMimes.new Mime();
                                    mime.mime = path;
                                    mime.remark = "";
                                    mimes.add(mime);
                                    pdfFileAdapter.notifyDataSetChanged();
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
                            for (String path : imgs) {
                                filelist.add(path);
                                GetMarkMimes.Mime mime = getMarkMimes.new Mime();
                                mime.mime = path;
                                mime.remark = "";
                                mimes.add(mime);
                            }
                            pdfFileAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

                case TO_MARK_PIC:
                    // Only the first path returned by the marking screen is added.
                    String picPath = ((List<String>) data.getSerializableExtra("picPathList")).get(0);
                    filelist.add(picPath);
                    GetMarkMimes.Mime mime = getMarkMimes.new Mime();
                    mime.mime = picPath;
                    mime.remark = "";
                    mimes.add(mime);
                    pdfFileAdapter.notifyDataSetChanged();

                    break;
            }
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
     * Posts the remaining entries' remarks, new local files and removed server ids to the server
     * in one multipart request.
     */
    private void markMimeUpload() {

        //上传图纸
        HashMap<String, String> params = new HashMap<>();
        final String token = SpUtils.getInstance(context).getString("token", null);
        params.put("mime_mark_id", mime_mark_id);
        // Ids of removed server entries are sent as a JSON array so the server can delete them.
        params.put("mime_mark_mime_ids", JsonUtils.toJSonStr(mime_mark_mime_ids));
        //图纸说明
        List<ReMarkInfo> remarks = new ArrayList<>();

        for (int i = 0; i < mimes.size(); i++) {
            ReMarkInfo reMarkInfo = new ReMarkInfo();
            // A server entry keeps its stored name and id. A new local file is named by the text
            // after the last '/', for example "/sdcard/a/b.jpg" gives "b.jpg". A path with no '/'
            // is used whole.
            if (mimes.get(i).mime_mark_mime_id != null) {
                reMarkInfo.mime_name = mimes.get(i).name;
                reMarkInfo.remark = mimes.get(i).remark;
                reMarkInfo.mime_mark_mime_id = mimes.get(i).mime_mark_mime_id;
            } else {
                reMarkInfo.mime_name = mimes.get(i).mime.substring(mimes.get(i).mime.lastIndexOf("/") + 1);
                // A null or empty remark is sent as "".
                if (mimes.get(i).remark != null && !"".equals(mimes.get(i).remark)) {
                    reMarkInfo.remark = mimes.get(i).remark;
                } else {
                    reMarkInfo.remark = "";
                }

            }
            remarks.add(reMarkInfo);
        }
        params.put("remarks", JsonUtils.toJSonStr(remarks));

        List<File> files = new ArrayList<>();
        for (int i = 0; i < mimes.size(); i++) {
            // Only local paths are sent as files. Entries whose path starts with "http" are
            // already on the server and appear only in the remarks.
            if (!mimes.get(i).mime.startsWith("http")) {
                File file = new File(mimes.get(i).mime);
                files.add(file);
            }
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest reqest = new MultipartRequest(ConstantUtils.markMimeUpload, new Response.ErrorListener() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On success the result is set and the screen
                    // closes; on failure the server's msg is shown.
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // This gives a 10 s timeout with zero retries, so one save never posts the files twice.
        reqest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        mQueue.add(reqest);
    }

    private void bindListener() {

        iv_upload_mark_file.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_upload_mark_file:
                showImageViewPicker();
                break;
        }
    }

    private void showImageViewPicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    private void bindViews() {
        iv_upload_mark_file = (ImageView) findViewById(R.id.iv_upload_mark_file);
        lv_mark_file = (ListView) findViewById(R.id.lv_mark_file);
        pdfFileAdapter = new PdfFileAdapter();
        lv_mark_file.setAdapter(pdfFileAdapter);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        mime_mark_id = intent.getStringExtra("mime_mark_id");
        mimes = (List<GetMarkMimes.Mime>) intent.getSerializableExtra("mimes");
        // RESULT_OK is set up front, so the caller gets OK even if the screen is left without
        // saving.
        setResult(RESULT_OK, intent);

    }

    /**
     * Writes each edit into the remark of the item at mPosition, which the adapter retargets as
     * rows are reused.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mimes.get(mPosition).remark = s.toString();
        }
    }

    static class ViewHolder {
        public ImageView iv_dis_file;
        public EditText et_content;
        public ImageView iv_delete_file;
        public MyTextWatcher mTextWatcher;
        public ImageView iv_mark;

        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }
    }

    /**
     * One row per entry in mimes, showing a thumbnail, an editable remark and a delete button.
     */
    private class PdfFileAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        /**
         * -1 means no row has been touched yet, since real positions start at 0.
         */
        private int mTouchItemPosition = -1;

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
            View v = null;
            ViewHolder holder;
            if (convertView == null) {
                v = View.inflate(context, R.layout.item_mark_file, null);
                holder = new ViewHolder();
                holder.iv_dis_file = (ImageView) v.findViewById(R.id.iv_dis_file);
                holder.et_content = (EditText) v.findViewById(R.id.et_content);
                holder.iv_delete_file = (ImageView) v.findViewById(R.id.iv_delete_file);
                holder.iv_mark = (ImageView) v.findViewById(R.id.iv_mark);
                holder.mTextWatcher = new MyTextWatcher();
                holder.et_content.addTextChangedListener(holder.mTextWatcher);

                // The watcher must point at this row's position before setText on the remark
                // below, because setText fires afterTextChanged; otherwise this item's text would
                // be written into the previous position's remark.
                holder.mTextWatcher.updatePosition(position);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();

                // A recycled row keeps its single watcher, so it is retargeted here instead of
                // adding another listener to the EditText.
                holder.updatePosition(position);
            }
            holder.et_content.setTag(position);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.getBitmapFileFromDiskCache(mimes.get(position).mime);
            bitmapUtils.display(holder.iv_dis_file, mimes.get(position).mime);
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
                            // Entries already on the server have an id, which is queued for
                            // deletion in the upload. The id must parse as an int. Local entries
                            // are only dropped from the list.
                            if (mimes.get(position).mime_mark_mime_id != null) {
                                mime_mark_mime_ids.add(Integer.parseInt(mimes.get(position).mime_mark_mime_id));
                            }
                            mimes.remove(position);
                            if (pdfFileAdapter != null) {
                                pdfFileAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            holder.et_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The touched row's position is taken from the tag set in getView and is
                        // used on the next rebuild to restore focus to that row.
                        mTouchItemPosition = (Integer) v.getTag();
                    }
                    if (v.getId() == R.id.et_content) {
                        if (canVerticalScroll((EditText) v)) {
                            //在触摸 或回弹状态下请求不拦截
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // On release, interception is allowed again so the list can scroll
                                // on the next gesture.
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Returning false leaves normal EditText handling, such as cursor placement
                    // and focus, in place.
                    return false;
                }
            });
            // Rows are rebuilt by notifyDataSetChanged and recycled, so only the row that matches
            // the last touched position gets focus back, with the cursor at the end of its text;
            // every other row drops focus so a reused EditText does not keep it.
            if (mTouchItemPosition == (int) holder.et_content.getTag()) {
                holder.et_content.requestFocus();
                holder.et_content.setSelection(holder.et_content.getText().length());
                UtilLog.e("tag", "mTouchItemPosition:" + mTouchItemPosition + "--position:" + position + "--holder.et_content.getTag():" + holder.et_content.getTag());
            } else {
                holder.et_content.clearFocus();
            }
            return v;
        }
    }

    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // The content fits the visible area exactly, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: content 300 px high and 200 px visible gives a difference of 100, so this
        // returns true at scrollY 0 or 100. Content shorter than the view gives a negative
        // difference, so at scrollY 0 it returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * One entry per list item, serialized to JSON. mime_mark_mime_id stays null for new local
     * files.
     */
    public class ReMarkInfo {
        public String mime_name;
        public String remark;
        public String mime_mark_mime_id;
    }
}
