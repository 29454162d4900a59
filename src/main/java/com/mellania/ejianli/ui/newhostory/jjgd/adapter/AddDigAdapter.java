package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigBean;
import com.mellania.ejianli.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for picked attachments: an editable file name plus a thumbnail that opens the file
 * when tapped.
 */
public class AddDigAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DigBean> datas;

    public AddDigAdapter(Context context, List<DigBean> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public View getContenView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so each EditText gets only one watcher and no
        // stale thumbnail from another row.
        view = inflater.inflate(R.layout.item_add_dig, null);
        ViewHolder holder = new ViewHolder(view);
        if (!TextUtils.isEmpty(datas.get(i).file_name)) {
            setName = true;
            holder.et_name.setText(datas.get(i).file_name);
        } else {
            setName = true;
            holder.et_name.setHint("请输入文件名");
        }
        setName = false;
        // Records which row the user touched. Returning false lets the EditText still handle the
        // touch for focus and cursor.
        holder.et_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchItemPosition = i;
                return false;
            }
        });
        // The watcher belongs to the bean, so edits go straight to that item. It is attached after
        // the text is filled, so the initial setText does not fire it.
        holder.et_name.addTextChangedListener(datas.get(i).textWatcher);
        // After a redraw, only the last touched row takes focus back, with the cursor at the end
        // of its text.
        if (mTouchItemPosition == i) {
            holder.et_name.requestFocus();
            if (holder.et_name.getText() != null)
                holder.et_name.setSelection(holder.et_name.getText().length());
        } else {
            holder.et_name.clearFocus();
        }
        // Type 1 loads the file itself as the thumbnail. Types 2 and 5 show fixed icons. Other
        // types leave the image empty.
        switch (Util.getFileType(datas.get(i).file_path)) {
            case 2:// 视频
                Glide.with(context).load(R.drawable.history_wav).into(holder.iv);
                break;
            case 1:
                Glide.with(context).load(datas.get(i).file_path).into(holder.iv);
                break;
            case 5:
                Glide.with(context).load(R.drawable.history_pdf).into(holder.iv);
                break;
            default:
                break;
        }
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Util.getFileType(datas.get(i).file_path)) {
                    case 2:// 视频
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(datas.get(i).file_path), "video/*");
                        Util.openSanfangIntent(context, intent);
                        break;
                    case 1:
                        intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        // Every row's path is collected, not only images, so startIndex i points
                        // at the same item as the tapped row.
                        List<String> imgPath = new ArrayList<>();
                        for (int j = 0; j < datas.size(); j++) {
                            imgPath.add(datas.get(j).file_path);
                        }
                        bundle.putSerializable("imgPath", (Serializable) imgPath);
                        bundle.putInt("startIndex", i);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(context, MuPDFActivity.class);
                        intent.putExtra("path", datas.get(i).file_path);
                        intent.putExtra("pdf_name", datas.get(i).file_name);
                        intent.putExtra("is_executer", "0");
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }


            }
        });
        return view;
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    public int mTouchItemPosition = -1;
    private boolean setName = false;
    private int getSelectionStart = 0;

    class ViewHolder {
        ImageView iv;
        EditText et_name;

        public ViewHolder(View view) {
            this.iv = (ImageView) view.findViewById(R.id.iv);
            this.et_name = (EditText) view.findViewById(R.id.et_name);
        }
    }
}
