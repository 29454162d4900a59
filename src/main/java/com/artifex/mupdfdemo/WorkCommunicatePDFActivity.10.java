package com.artifex.mupdfdemo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetMarkMimes;
import com.mellania.ejianli.bean.GetMarkSupervisorNotices;
import com.mellania.ejianli.bean.MarkNotices;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SquareLayout;
import com.lidroid.xutils.BitmapUtils;
import java.io.Serializable;
import java.util.List;

public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport {
    private Context context;
    private TextView tv_title;
    private List<GetMarkMimes.Mime> mimes;

    public class Mark implements Serializable {
        public String mime_mark_id;
        public String mark_type;
        public String user_id;
        public String comment;

        public float loc_x;
        public float loc_y;

        public int color;
        public float length;
        public float wide;

        public int page;
        public String file_name;

    }

    class MyAdapter extends BaseListAdapter<MarkNotices.MarkNotice> {

        public MyAdapter(Context ctx, List<MarkNotices.MarkNotice> data) {
            super(ctx, data);
        }

        @Override
        public View getItemView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_pdf_notice, null);
                holder = new ViewHolder();
                holder.tv_important = (TextView) view.findViewById(R.id.tv_important);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time_notice);
                holder.tv_state = (TextView) view.findViewById(R.id.tv_state_notice);
                holder.tv_task_num = (TextView) view.findViewById(R.id.tv_task_num);
                holder.iv_important = (ImageView) view.findViewById(R.id.iv_important);
                holder.iv_measure_notice = (ImageView) view.findViewById(R.id.iv_measure_notice);
                holder.iv_has_sign = (ImageView) view.findViewById(R.id.iv_has_sign);
                holder.ll_notice_detail = (LinearLayout) view.findViewById(R.id.ll_notice_detail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MarkNotices.MarkNotice task = list.get(position);

            // -10表示所有，1表示已销项，2表示已回复，3代表已复检，-1表示待确认，-2表示拒绝，0表示已发送
            if (task.status == -10) {
                holder.tv_state.setText("所有");
            } else if (task.status == -1) {
                holder.tv_state.setText("待确认");
            } else if (task.status == -2) {
                holder.tv_state.setText("已拒绝");
            } else if (task.status == 0) {
                holder.tv_state.setText("已发送");
            } else if (task.status == 1) {
                holder.tv_state.setText("已销项");
            } else if (task.status == 2) {
                holder.tv_state.setText("已回复");
            } else if (task.status == 3) {
                holder.tv_state.setText("已复检");
            }

            // Only type 1 shows the measurement-notice icon.
            if (task.type == 1) {
                holder.iv_measure_notice.setVisibility(View.VISIBLE);
            } else {
                holder.iv_measure_notice.setVisibility(View.GONE);
            }

            if (task.level == 1) {
                holder.iv_important.setImageResource(R.drawable.green_yuan);
                holder.tv_important.setText("重要性 ： 低");

            } else if (task.level == 2) {
                holder.iv_important.setImageResource(R.drawable.yellow);
                holder.tv_important.setText("重要性 ： 中");
            } else if (task.level == 3) {
                holder.iv_important.setImageResource(R.drawable.redpoint);
                holder.tv_important.setText("重要性 ： 高");
            }

            holder.tv_name.setText(task.title);
            holder.tv_time.setText("创建时间：" + TimeTools.parseTimeYmd(task.insert_time));

            if (EmptyUtils.isNotEmpty(task.num)) {
                holder.tv_task_num.setVisibility(View.VISIBLE);
                holder.tv_task_num.setText(getString(R.string.task_num) + task.num);
            } else {
                holder.tv_task_num.setVisibility(View.GONE);
            }
            // The sign icon shows only when marksStr is non-null and non-empty. Putting "".equals
            // first keeps the test null-safe whichever way it reads.
            if (!"".equals(task.marksStr) && task.marksStr != null) {
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_has_sign.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind so that a recycled row opens the notice it
            // currently shows, not an earlier one.
            holder.ll_notice_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InformDetailsActivity.class);
                    // The id is sent as a String, so the receiving screen must read it with
                    // getStringExtra.
                    intent.putExtra("extraNoticeId", "" + task.extra_notice_id);
                    intent.putExtra("type", 1);
                    intent.putExtra("status", task.status);
                    startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView tv_important;
            TextView tv_name;
            TextView tv_time;
            TextView tv_state;
            TextView tv_task_num;
            ImageView iv_important;
            ImageView iv_measure_notice;
            ImageView iv_has_sign;
            LinearLayout ll_notice_detail;
        }
    }



    static class ViewHolder {
        public TextView tv_status;
        public TextView tv_node_name;
        public LinearLayout ll_item_overlays_node;
        public TextView tv_node_tag;
        public TextView tv_markTaskNum;
    }

    public class DeleteQianMingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "删除签名");

            // A missing extra yields -1, so only broadcasts that carry a non-negative position
            // remove a signature.
            int qianmingposition = intent.getIntExtra("qianmingid", -1);
            if (qianmingposition >= 0) {
                removeQianMing(qianmingposition);
            }

        }

    }

    /**
     * Pager page transform: pages within ±0.4 of centre fade with distance and all others stay at
     * 0.4 alpha; pages within ±1 scale from 0.85 up to 1.0 at centre, and pages beyond ±1 stay at
     * 0.85.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.85f;

        @Override
        public void transformPage(View view, float position) {

            // Alpha is 1 - |position| only inside this band, so a page at 0.2 gets 0.8. From ±0.4
            // outward it is held at 0.4.
            if (position > -0.4f && position < 0.4f) {
                float alpha = 1 - Math.abs(position);
                view.setAlpha(alpha);
            } else {
                view.setAlpha(0.4f);
            }

            if (position < -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {

                // Scale grows linearly towards the centre page, so position 0.5 gives 0.85 + 0.15
                // * 0.5 = 0.925.
                float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                // Side pages are shifted towards the centre by twice the scale factor in pixels,
                // at most 2. A page at exactly 0 keeps whatever translation it already had.
                if (position > 0) {// 在右边
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);

            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }

        }

    }

    public class PhotoAdapter extends PagerAdapter {

        /**
         * Built when the adapter is constructed, so context must already be set by then.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            // mimes must be non-null before this adapter is attached to a pager.
            return mimes.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_photo_pdf, null);
            ImageView iv_mime = (ImageView) view.findViewById(R.id.iv_mime);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);

            // The image gets half the screen width and a third of its height, so a 1080x1920
            // screen gives 540x640.
            int screenWidth = Util.getScreenWidth(context);
            int screenHeight = Util.getScreenHeight(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight / 3);
            iv_mime.setLayoutParams(params);

            // The same thumbnail is shown while the image loads and if loading fails.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);

            bitmapUtils.display(iv_mime, mimes.get(position).mime);
            tv_remark.setText(mimes.get(position).remark);

            ViewPager vp = (ViewPager) container;
            // The page must be added to the container here because the returned view doubles as
            // the key that isViewFromObject compares by identity.
            vp.addView(view, params);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This cast requires the root of item_photo_pdf to be a SquareLayout, or removing a
            // page throws ClassCastException.
            container.removeView((SquareLayout) object);
        }

    }

    public class NoticeAdapter extends BaseAdapter {
        private List<GetMarkSupervisorNotices.NoticeInfo> data;

        public NoticeAdapter(List<GetMarkSupervisorNotices.NoticeInfo> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions and are not stable across data changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.pdf_notice_item_new, null);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.rl_num = (RelativeLayout) convertView.findViewById(R.id.rl_num);
                holder.iv_importent = (ImageView) convertView.findViewById(R.id.iv_importent);
                holder.enginee_num = (TextView) convertView.findViewById(R.id.enginee_num);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_notice_dt = (TextView) convertView.findViewById(R.id.tv_notice_dt);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText("通知事由：" + data.get(position).title);
            // The number row and its label are hidden together when num is null or empty.
            if (!StringUtil.isNullOrEmpty(data.get(position).num)) {
                holder.rl_num.setVisibility(View.VISIBLE);
                holder.enginee_num.setVisibility(View.VISIBLE);
                holder.enginee_num.setText("通知编号：" + data.get(position).num);
            } else {
                holder.enginee_num.setVisibility(View.GONE);
                holder.rl_num.setVisibility(View.GONE);
            }
            // a recycled row may have hidden the level icon
            holder.iv_importent.setVisibility(View.VISIBLE);
            // Level arrives as a string: "1" low, "2" medium, "3" high. Any other value, including
            // null, hides the icon.
            if ("1".equals(data.get(position).level)) {
                holder.iv_importent.setImageResource(R.drawable.green_yuan);
            } else if ("2".equals(data.get(position).level)) {
                holder.iv_importent.setImageResource(R.drawable.yellow);
            } else if ("3".equals(data.get(position).level)) {
                holder.iv_importent.setImageResource(R.drawable.redpoint);
            } else {
                holder.iv_importent.setVisibility(View.GONE);
            }
            String notice_dt = data.get(position).notice_dt;
            // An empty or null date leaves just the label, so the date parsing never sees it.
            if (!StringUtil.isNullOrEmpty(notice_dt)) {
                holder.tv_notice_dt.setText("创建时间：" + TimeTools.parseTime(notice_dt, TimeTools.ZI_YMD));
            } else {
                holder.tv_notice_dt.setText("创建时间：");
            }
            // These status strings follow their own coding ("2" closed, "4" replied), unlike the
            // int codes in MyAdapter. Unknown values keep the recycled row's text.
            if ("1".equals(data.get(position).status)) {// 已发送
                holder.tv_status.setText("已发送");
            } else if ("4".equals(data.get(position).status)) {
                holder.tv_status.setText("已回复");
            } else if ("2".equals(data.get(position).status)) {
                holder.tv_status.setText("已销项");
            } else if ("3".equals(data.get(position).status)) {
                holder.tv_status.setText("已拒绝");
            } else if ("0".equals(data.get(position).status)) {
                holder.tv_status.setText("未处理");
            } else if ("5".equals(data.get(position).status)) {
                holder.tv_status.setText("待上传");
            } else if ("6".equals(data.get(position).status)) {
                holder.tv_status.setText("已复查");
            }
            holder.ll_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZonjianInformDetailsActivity.class);
                    // data is read when the row is clicked, not when it is bound, so the list must
                    // still hold this position at that moment.
                    intent.putExtra("notice_id", data.get(position).notice_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public LinearLayout ll_content;
            public RelativeLayout rl_num;
            public ImageView iv_importent;
            public TextView enginee_num;
            public TextView tv_title;
            public TextView tv_notice_dt;
            public TextView tv_status;

        }
    }

}
