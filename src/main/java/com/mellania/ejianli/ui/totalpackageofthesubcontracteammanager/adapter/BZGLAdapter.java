package com.mellania.ejianli.ui.totalpackageofthesubcontracteammanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.inteface.DelPersonCallBack;
import com.mellania.ejianli.ui.contract.view.SwipeMenuLayout;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * 作用: 班组管理的适配器
 */

public class BZGLAdapter extends MyBaseAdapter {
    /**
     * Told after every removal so the owning screen can react.
     */
    private DelPersonCallBack delPersonCallBack;
    private Context context;
    private LayoutInflater layoutInflater;
    public BZGLAdapter(Context context ,DelPersonCallBack delPersonCallBack){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.delPersonCallBack = delPersonCallBack;

    }


    /**
     * Rows are recycled: a new holder is made only when arg1 is null, otherwise the holder stored
     * in its tag is reused.
     */
    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_bzgl_show, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener is set again on every bind so it captures this call's position, not
        // the one a recycled row was first bound with.
        final ViewHolder finalHolder = holder;
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.shortgmsg(context,"删除权限人员---》"+position);
                dell(position, finalHolder);
            }
        });
        return convertView;
    }
    /**
     * Closes the row's swipe menu before the list is redrawn, so a recycled row does not come back
     * still swiped open.
     */
    private void dell(int position,ViewHolder holder){
        ToastUtils.shortgmsg(context,"移除成功");
        delPersonCallBack.removeSuccees();

        holder.menuLayout.quickClose();
        notifyDataSetChanged();

    }

    /**
     * The row count is fixed at 20 and does not depend on any data.
     */
    @Override
    public int getNum() {
        return 20;
    }

    /**
     * Holds one row's views, looked up once per inflated row.
     */
    class ViewHolder{
        private SwipeMenuLayout menuLayout;
        private TextView tv_type,tv_name,tv_manager;
        private LinearLayout ll_del;
        public ViewHolder(View view){
            this.menuLayout = (SwipeMenuLayout) view.findViewById(R.id.sml);
            this.ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_manager = (TextView) view.findViewById(R.id.tv_name);
            this.tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
