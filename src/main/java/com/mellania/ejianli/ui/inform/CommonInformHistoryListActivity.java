package com.mellania.ejianli.ui.inform;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.InformHistoryResult;
import com.mellania.ejianli.model.InformModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.FujianView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonInformHistoryListActivity extends BaseActivity {

    private ListView lv;
    private String extra_notice_id;
    private InformHistoryResult informHistoryResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // Runs last because the callback writes into lv, which bindViews must have set first.
        getDatas();
    }

    private void fetchIntent() {
        extra_notice_id = getIntent().getStringExtra("extra_notice_id");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("历史记录");
    }

    private void getDatas() {
        loadStart();
        InformModel.getCommonInfromRecord(context, extra_notice_id, new OnRequestListener<InformHistoryResult>() {
            @Override
            public void onSuccess(InformHistoryResult informHistoryResult) {
                loadSuccess();
                // The adapter reads notice.num from this field while binding rows, so it must be
                // assigned before setAdapter below.
                CommonInformHistoryListActivity.this.informHistoryResult = informHistoryResult;
                // A null or empty record list shows the no-data state instead of an adapter.
                if (Util.isListNotNull(CommonInformHistoryListActivity.this.informHistoryResult.records)) {
                    lv.setAdapter(new MyAdapter(context, CommonInformHistoryListActivity.this.informHistoryResult.records));
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String str) {

                ToastUtils.shortgmsg(context, str);
                loadNonet();
            }

            @Override
            public void onTimeOut(String str) {
                ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
                loadNonet();
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload fetches again, and a successful result replaces the adapter with a new one.
        getDatas();
    }

    private void bindListeners() {
    }

    private class MyAdapter extends BaseListAdapter<InformHistoryResult.Record> {

        /**
         * One loader per adapter. The same placeholder image is shown while a signature loads and
         * when it fails.
         */
        private BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<InformHistoryResult.Record> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the root layout params from the item XML are not
                // applied.
                convertView = inflater.inflate(R.layout.item_inform_history_list, null);
                holder = new ViewHolder();
                // 回复时间等
                holder.ll_reply_parent = (LinearLayout) convertView.findViewById(R.id.ll_reply_parent);
                // 回复时间 返回时间
                holder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
                // 回复内容
                holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
                // 意见标记 详细内容 或（销项意见）
                holder.tv_idea_tag = (TextView) convertView.findViewById(R.id.tv_idea_tag);
                // 意见销项时间
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                // 意见内容
                holder.et = (EditText) convertView.findViewById(R.id.et);
                // 附件
                holder.fv = (FujianView) convertView.findViewById(R.id.fv);
                // 单位名称
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                // 签字标记
                holder.tv_sign_tag = (TextView) convertView.findViewById(R.id.tv_sign_tag);
                // 签字图标
                holder.iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);
                // 负责人签字父布局
                holder.ll_fuzeren_parent = (LinearLayout) convertView.findViewById(R.id.ll_fuzeren_parent);
                // 负责人签字
                holder.iv_fuzeren_sign_icon = (ImageView) convertView.findViewById(R.id.iv_fuzeren_sign_icon);
                // 签字图标父布局
                holder.ll_sign_parent = (LinearLayout) convertView.findViewById(R.id.ll_sign_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InformHistoryResult.Record itm = list.get(position);
            // Type 1 is a reply; any other type is either a recheck (2) or a closing, and either
            // of those can also be a rejection.
            if (itm.record_type == 1) {
                // 回复
                // 回复时间等
                holder.ll_reply_parent.setVisibility(View.VISIBLE);
                // Every branch sets visibility both ways because rows are recycled; a view hidden
                // for one record would otherwise stay hidden for the next.
                holder.tv_time.setVisibility(View.GONE);
                holder.tv_reply_time.setText("回复时间:" + TimeTools.parseTime(itm.record_time));
                holder.tv_idea_tag.setText("详细内容:");
                holder.et.setText(itm.content);
                // The opinion box is disabled in both branches so history entries stay read-only.
                holder.et.setEnabled(false);
                holder.tv_unit_name.setText("回复单位:" + itm.record_unit_name);
                holder.tv_sign_tag.setText("工程师/项目负责人(签字):");
                // When notice.num is null or empty, the number is left out and the text reads
                // "我方接到第（）号通知".
                String replyContent = StringUtil.isNullOrEmpty(informHistoryResult.notice.num) ? "我方接到第（" :
                        "我方接到第（" + informHistoryResult.notice.num;
                replyContent += "）号通知";
                replyContent += "，已按要求完成" + itm.reply_work + "工作。特此回复，请予以复查!";
                holder.tv_reply_content.setText(replyContent);
            } else {
                // 可能是销项 可能是复检
                holder.ll_reply_parent.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.VISIBLE);

                // is_reject is checked before record_type, so a rejected record gets the rejection
                // labels whatever its type.
                if (itm.is_reject == 1) {
                    holder.tv_idea_tag.setText("驳回意见:");
                    holder.tv_time.setText("驳回时间:" + TimeTools.parseTime(itm.record_time));
                } else {
                    if (itm.record_type == 2) {
                        holder.tv_idea_tag.setText("复检意见:");
                        holder.tv_time.setText("复检时间:" + TimeTools.parseTime(itm.record_time));
                    } else {
                        holder.tv_idea_tag.setText("销项意见:");
                        holder.tv_time.setText("销项时间:" + TimeTools.parseTime(itm.record_time));
                    }
                }
                // Rejected records use the recheck unit and signer labels, like type 2; only
                // unrejected records of other types get the closing labels.
                if (itm.record_type == 2 || itm.is_reject == 1) {
                    holder.tv_unit_name.setText("复查单位:" + itm.record_unit_name);
                    holder.tv_sign_tag.setText("复查人员（签字）:");
                } else {
                    holder.tv_unit_name.setText("销项单位:" + itm.record_unit_name);
                    holder.tv_sign_tag.setText("销项人员（签字）:");
                }
                holder.et.setText(itm.content);
                holder.et.setEnabled(false);
            }
            //签字
            if (!StringUtil.isNullOrEmpty(itm.sign)) {
                holder.ll_sign_parent.setVisibility(View.VISIBLE);
                bitmapUtils.display(holder.iv_sign, itm.sign);
            } else {
                holder.ll_sign_parent.setVisibility(View.GONE);
            }
            //附件
            holder.fv.setText("文件:");
            if (Util.isListNotNull(itm.mimes)) {
                List<DefineFile> files = new ArrayList<DefineFile>();
                holder.fv.setVisibility(View.VISIBLE);
                for (InformHistoryResult.Record.File file : itm.mimes) {
                    // Files of type 15 are not listed. If every file has that type, the view stays
                    // visible with an empty list.
                    if (file.type != 15) {
                        DefineFile iFile = new DefineFile();
                        iFile.mime = file.mime;
                        iFile.name = file.name;
                        files.add(iFile);
                    }
                }
                // The list passed is always a new one built from itm.mimes, so the record's own
                // list is not changed.
                holder.fv.setData(CommonInformHistoryListActivity.this, files, false, false, 0);
            } else {
                holder.fv.setVisibility(View.GONE);
            }
            // 负责人签字
            if (!StringUtil.isNullOrEmpty(itm.sign_leader)) {
                holder.ll_fuzeren_parent.setVisibility(View.VISIBLE);
                bitmapUtils.display(holder.iv_fuzeren_sign_icon, itm.sign_leader);
            } else {
                holder.ll_fuzeren_parent.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            // 回复时间等
            private LinearLayout ll_reply_parent;
            // 回复时间 返回时间
            private TextView tv_reply_time;
            // 回复内容
            private TextView tv_reply_content;
            // 意见标记 详细内容
            private TextView tv_idea_tag;
            // 意见销项时间
            private TextView tv_time;
            // 意见内容
            private EditText et;
            // 附件
            private FujianView fv;
            // 单位名称
            private TextView tv_unit_name;
            // 签字标记
            private TextView tv_sign_tag;
            // 签字图标
            private ImageView iv_sign;
            // 负责人签字父布局
            private LinearLayout ll_fuzeren_parent;
            // 负责人签字
            private ImageView iv_fuzeren_sign_icon;
            // 签字图标父布局
            private LinearLayout ll_sign_parent;
        }
    }
}
