package com.mellania.ejianli.ui.dailymanager.designreview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ReviewResponseEntity;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Adapter for the design review list. The two lower lines of each row change with the list type
 * set through setType.
 */
public class DesignReviewListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReviewResponseEntity.CostsBean> mData;
    private String mType;

    public DesignReviewListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the declarer's user id, not the row bean.
        return mData.get(position).declare_user_id;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (null == convertView) {
            hodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.item_design_review, null);
            hodler.mConttent = convertView.findViewById(R.id.tv_content);
            hodler.mUser = convertView.findViewById(R.id.tv_approver);
            hodler.mTime = convertView.findViewById(R.id.tv_approver_time);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        String content = null;
        content = mData.get(position).title;
        hodler.mConttent.setText(content == null ? "" : content);

        // setType must be called before the list is drawn, because a switch on a null String
        // throws NullPointerException. Types other than "1" to "4" leave both lines with whatever
        // the recycled view last held.
        switch (mType) {
            case "1":
                String createTime;
                // The "" prefix turns the time field into a String for parseTime.
                createTime = TimeTools.parseTime("" + mData.get(position).insert_time, TimeTools.BAR_YMD_HM);
                String createUser = mData.get(position).create_user_name;
                hodler.mUser.setText("指派人：" + createUser);
                hodler.mTime.setText("指派时间：" + createTime);
                break;
            case "2":
                String declarTimeUser = mData.get(position).declare_user_name;
                String declarTime = TimeTools.parseTime("" + mData.get(position).declare_time, TimeTools.BAR_YMD_HM);
                hodler.mUser.setText("申报人：" + declarTimeUser);
                hodler.mTime.setText("申报时间：" + declarTime);
                break;
            // Type "3" labels examine_time as the rejection time and shows create_user_name as the
            // approver.
            case "3":
                String approverTime;
                approverTime = TimeTools.parseTime("" + mData.get(position).examine_time, TimeTools.BAR_YMD_HM);
                String approverUser = mData.get(position).create_user_name;
                hodler.mUser.setText("审批人：" + approverUser);
                hodler.mTime.setText("驳回时间：" + approverTime);
                break;
            // Type "4" shows the declarer and uses examine_time as the approval time.
            case "4":
                String turndownUser = mData.get(position).declare_user_name;
                String turndownTime = TimeTools.parseTime("" + mData.get(position).examine_time, TimeTools.BAR_YMD_HM);
                hodler.mUser.setText("申报人：" + turndownUser);
                hodler.mTime.setText("审批时间：" + turndownTime);
                break;
        }
        return convertView;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Does not call notifyDataSetChanged. The caller must refresh the list after setting new data.
     */
    public void setData(List<ReviewResponseEntity.CostsBean> data) {
        this.mData = data;
    }

    class ViewHodler {
        TextView mConttent, mUser, mTime;
    }
}
