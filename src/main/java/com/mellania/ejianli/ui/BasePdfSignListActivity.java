package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： pdf展示类
 */
public class BasePdfSignListActivity extends BaseActivity {

    /**
     * The four intent lists are parallel by index: urlList, nameList, fileIdList and isSingList.
     * urlList must be non-null, and each of the others must be at least as long, because position
     * is used to read them.
     */
    private GridView gv;
    private ArrayList<String> urlList;
    private String downPath;

    private final int TO_PDF = 0;
    private Dialog selectDialog;
    private ArrayList<String> nameList;
    private ArrayList<String> fileIdList;
    private ArrayList<Boolean> isSingList;
    private String fileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_img_show);
        fetchIntent();
        bindViews();
        initDatas();
    }


    private void fetchIntent() {
        Intent intent = getIntent();
        urlList = intent.getStringArrayListExtra("urlList");
        nameList = intent.getStringArrayListExtra("nameList");
        fileIdList = intent.getStringArrayListExtra("fileIdList");
        isSingList = (ArrayList<Boolean>) intent.getSerializableExtra("isSingList");
    }

    private void bindViews() {
        gv = (GridView) findViewById(R.id.gv_base_img_show);
    }


    private void initDatas() {
        // Only a missing or empty name list is filled, with one placeholder per url. A shorter
        // non-empty list is kept as is, and binding a later cell then goes past its end.
        if (nameList == null || nameList.size() == 0) {
            if (nameList == null) {
                nameList = new ArrayList<>();
            }
            for (int i = 0; i < urlList.size(); i++) {
                nameList.add("未命名.pdf");
            }
        }

        WindowManager manager = this.getWindowManager();
        // The screen width is stored in shared static fields that MyAdapter reads for cell width.
        // It must be set before setAdapter below.
        UtilVar.screenWidth = manager.getDefaultDisplay().getWidth();
        UtilVar.screenHeight = manager.getDefaultDisplay().getHeight();

        setBaseTitle("pdf展示");
        gv.setAdapter(new MyAdapter(context, urlList));

        downPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/dhyt/file/";

        File file = new File(downPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // fileId is the one stored by the most recent tap, so the returned path is paired with
            // that item and passed back to the caller.
            case TO_PDF:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("path", data.getStringExtra("path"));
                    intent.putExtra("fileId", fileId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    class TypeAdapter extends BaseListAdapter<String> {

        public TypeAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    class MyAdapter extends BaseListAdapter<String> {

        BitmapUtils bitmapUtils;
        /**
         * Overwritten on every bind. The click listener relies only on the final locals captured
         * in that call, not on this field.
         */
        ViewHolder viewHolder = null;

        public MyAdapter(Context context, List<String> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_pdf);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_pdf);
        }

        @Override
        public View getItemView(final int position, View convertView,
                                ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_iv, null);
                // Each cell is a quarter of the screen minus 10dp. On a 1080 px screen where 10dp
                // is 30 px, that gives 270 - 30 = 240 px.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        UtilVar.screenWidth / 4 - Util.dip2px(context, 10),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView
                        .findViewById(R.id.iv_base);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.base_file_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final String url = list.get(position);
            viewHolder.iv.setTag(position);
            // Every cell shows the PDF icon. It is reset on each bind because recycled views carry
            // the previous cell's state.
            viewHolder.iv.setImageResource(R.drawable.history_pdf);

            final String fileName = nameList.get(position);
            if (StringUtil.isNullOrEmpty(fileName)) {
                viewHolder.tv_name.setVisibility(View.GONE);
            } else {
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(fileName);
            }

            viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileId = fileIdList.get(position);

                    // Entries are unboxed, so a null entry throws. Signable files go through the
                    // open dialog. Others are handed to any app that can view the url, and
                    // startActivity throws when no app can.
                    if (isSingList.get(position)) {
                        Util.showSlectOpenPdfDialog(BasePdfSignListActivity.this, fileName, url, fileId, 0);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
        }

    }
}
