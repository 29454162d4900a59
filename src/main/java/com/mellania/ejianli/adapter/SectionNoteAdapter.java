package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorNote;
import com.mellania.ejianli.bean.SectionNoteInfo;

import java.util.List;

/**
 * Rows of sections labelled by section number, reusing the item_data_history row layout.
 */
public class SectionNoteAdapter extends BaseAdapter {

    private Activity activity;
    private FloorNote floornote;
    List<SectionNoteInfo.MsgEntity.SectionsEntity> sections;

    public SectionNoteAdapter(Activity activity, List<SectionNoteInfo.MsgEntity.SectionsEntity> sections) {
        this.activity = activity;
        this.sections = sections;
    }
    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null){
            holder=new ViewHolder();
            convertView=View.inflate(activity,R.layout.item_data_history,null);
            holder.tv_name_section=(TextView)convertView.findViewById(R.id.tv_name_data_history);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }
        // Wraps the number as 第N段. For example, section_num 3 gives "第3段".
        holder.tv_name_section.setText("第"+sections.get(position).getSection_num()+"段");
        return convertView;
    }

   static class ViewHolder{
        public TextView tv_name_section;
    }
}
