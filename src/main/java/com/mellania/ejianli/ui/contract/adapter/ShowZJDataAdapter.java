package com.mellania.ejianli.ui.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.contract.entity.HtBaseInfoDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.view.FujianView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row adapter for custom contract items. Each row shows "name:content" and, when the item has
 * attachments, an attachment view below it.
 */
public class ShowZJDataAdapter extends MyBaseAdapter {

    private final Context context;
    private final LayoutInflater layoutInflater;
    List<HtBaseInfoDetailsEntity.MsgBean.CustomItemListBean> datas;

    /**
     * Attachments per row, keyed by list position. This map is written only in the constructor, so
     * it matches datas as it was when the adapter was created.
     */
    private Map<Integer, List<DefineFile>> zjFiles = new HashMap<>();

    public  ShowZJDataAdapter(Context context, List<HtBaseInfoDetailsEntity.MsgBean.CustomItemListBean> datas) {
        this.context = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
        // 按位置把每一项的附件转换成 DefineFile 列表
        for (int i = 0; i < this.datas.size(); i++) {
            List<DefineFile> tempLists = new ArrayList<>();
            HtBaseInfoDetailsEntity.MsgBean.CustomItemListBean customItemListBean = this.datas.get(i);
            // A null customMimes still produces an empty list, so every position gets an entry and
            // getContenView never sees a missing key.
            if (customItemListBean.customMimes != null) {
                for (int j = 0; j < customItemListBean.customMimes.size(); j++) {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime=customItemListBean.customMimes.get(j).mime;
                    // mime_id is an int on the source bean. Appending "" turns it into the string
                    // fileId, e.g. 382 becomes "382".
                    defineFile.fileId=customItemListBean.customMimes.get(j).mime_id+"";
                    defineFile.type=customItemListBean.customMimes.get(j).type;
                    defineFile.name=customItemListBean.customMimes.get(j).name;
                    tempLists.add(defineFile);
                }
            }
            // The key is the position in datas, so reordering datas after construction would pair
            // rows with the wrong attachments.
            zjFiles.put(i,tempLists);
        }
    }


    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout params in zj_data_show are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.zj_data_show, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // String concatenation prints a null name or content as the text "null".
        holder.textView.setText(datas.get(position).custom_name + ":" + datas.get(position).custome_content);

        if (zjFiles.get(position) != null && zjFiles.get(position).size() > 0) {
            List<DefineFile> lists = zjFiles.get(position);
            // Both branches reset the text and the copy button because a recycled row can still
            // hold the state of another position.
            holder.fv_zjsj.setText("");
            holder.fv_zjsj.setCopyButtonVisivble(View.GONE);
            // The cast needs an Activity as the adapter's context. Any other Context throws
            // ClassCastException here.
            holder.fv_zjsj.setData((Activity) context,lists, false, false, 0);
            holder.fv_zjsj.setVisibility(View.VISIBLE);

        } else {
            holder.fv_zjsj.setText("");
            holder.fv_zjsj.setCopyButtonVisivble(View.GONE);
            holder.fv_zjsj.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getNum() {
        // The row count follows datas, and the constructor gave zjFiles one entry per index.
        return datas.size();
    }

    class ViewHolder {
        private TextView textView;

        private FujianView fv_zjsj;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv);
            fv_zjsj = (FujianView) view.findViewById(R.id.fv_zjsj);
        }
    }
}
