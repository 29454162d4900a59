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

/**
 * Read-only history of one notice's records, loaded by the notice_id intent extra and shown as one
 * row per record.
 */
public class InformHistoryListActivity extends BaseActivity {

    private String notice_id;
    private ListView lv;
    private InformHistoryResult informHistoryResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // Order matters: notice_id and lv must be set before the request starts, because the
        // callbacks use both.
        getDatas();
    }

    private void fetchIntent() {
        notice_id = getIntent().getStringExtra("notice_id");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void bindListeners() {

    }

    private void initDatas() {
        //设置title
        setBaseTitle("历史记录");
    }

    /**
     * Also re-run by the reload button, so each call restarts the loading state and replaces the
     * adapter on success.
     */
    private void getDatas() {
        loadStart();
        InformModel.getRecord(context, notice_id, new OnRequestListener<InformHistoryResult>() {
            @Override
            public void onSuccess(InformHistoryResult result) {
                loadSuccess();
                // Stored before the adapter is built because the rows read notice fields from this
                // result, not from the record.
                informHistoryResult = result;
                // A null or empty record list shows the no-data state instead of an empty list.
                if (Util.isListNotNull(informHistoryResult.records)) {
                    lv.setAdapter(new MyAdapter(context, informHistoryResult.records));
                } else {
                    loadNoData();
                }

            }

            @Override
            public void onError(String msg) {
                ToastUtils.shortgmsg(context, msg);
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {
                // On timeout the server message is ignored and the generic network-error string is
                // shown instead.
                ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
                loadNonet();
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private class MyAdapter extends BaseListAdapter<InformHistoryResult.Record> {

        private BitmapUtils bitmapUtils;


        public MyAdapter(Context context, List<InformHistoryResult.Record> list) {
            super(context, list);
            // Signature images use the same placeholder while loading and after a failed load.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_inform_history_list, null);
                viewHolder = new ViewHolder();
                viewHolder.ll_reply_parent = (LinearLayout) convertView.findViewById(R.id.ll_reply_parent);
                viewHolder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
                viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
                viewHolder.tv_idea_tag = (TextView) convertView.findViewById(R.id.tv_idea_tag);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.et = (EditText) convertView.findViewById(R.id.et);
                viewHolder.fv = (FujianView) convertView.findViewById(R.id.fv);
                viewHolder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                viewHolder.tv_sign_tag = (TextView) convertView.findViewById(R.id.tv_sign_tag);
                viewHolder.iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);
                viewHolder.ll_fuzeren_parent = (LinearLayout) convertView.findViewById(R.id.ll_fuzeren_parent);
                viewHolder.iv_fuzeren_sign_icon = (ImageView) convertView.findViewById(R.id.iv_fuzeren_sign_icon);
                viewHolder.ll_sign_parent = (LinearLayout) convertView.findViewById(R.id.ll_sign_parent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            // Rows are recycled, so every branch below sets both visibility and text for the views
            // it owns, or stale values from an earlier row remain.
            InformHistoryResult.Record record = list.get(position);

            // Type 1 is a reply and uses the reply block; every other type hides it and shows only
            // the time line.
            if (record.record_type == 1) {
                viewHolder.ll_reply_parent.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setVisibility(View.GONE);

                viewHolder.tv_reply_time.setText("回复时间:" + TimeTools.parseTime(record.record_time));
                viewHolder.tv_idea_tag.setText("详细内容:");
                viewHolder.et.setText(record.content);
                // Disabled so the opinion text cannot be edited in this history view.
                viewHolder.et.setEnabled(false);
                viewHolder.tv_unit_name.setText("回复单位:" + record.record_unit_name);
                viewHolder.tv_sign_tag.setText("工程师/项目负责人(签字):");


                // The reply wording depends on the notice's type, not the record's. The same
                // notice applies to every row.
                if (informHistoryResult.notice.notice_type == 3) {
                    //回复内容
                    String temp = "";
                    if (!StringUtil.isNullOrEmpty(informHistoryResult.notice.project_group_name)) {
                        temp += informHistoryResult.notice.project_group_name;
                    }

                    // A null or empty number or group name is just left out, giving for example
                    // "第（）号".
                    temp += "工程，由总监工程师签发的第（";

                    if (!StringUtil.isNullOrEmpty(informHistoryResult.notice.num)) {
                        temp += informHistoryResult.notice.num;
                    }

                    temp += "）号工程暂停令指出的原因已消除，经检查已具备复工条件，请予审核并批准复工。";

                    viewHolder.tv_reply_content.setText(temp);
                } else if (informHistoryResult.notice.notice_type == 1) {
                    //回复内容
                    String temp = "我方接到第（";
                    if (!StringUtil.isNullOrEmpty(informHistoryResult.notice.num)) {
                        temp += informHistoryResult.notice.num;
                    }

                    temp += "）号监理工作联系单后";
                    // reply_work is concatenated as is; Java string concatenation turns a null
                    // value into the text "null".
                    temp += "，已按要求完成" + record.reply_work + "工作。特此回复，请予以复查!";

                    viewHolder.tv_reply_content.setText(temp);
                } else if (informHistoryResult.notice.notice_type == 2) {
                    //回复内容
                    String temp = "我方接到第（";
                    if (!StringUtil.isNullOrEmpty(informHistoryResult.notice.num)) {
                        temp += informHistoryResult.notice.num;
                    }

                    temp += "）号监理通知后";
                    temp += "，已按要求完成" + record.reply_work + "工作。特此回复，请予以复查!";

                    viewHolder.tv_reply_content.setText(temp);
                } else {
                    //回复内容
                    String temp = "我方接到第（";
                    if (!StringUtil.isNullOrEmpty(informHistoryResult.notice.num)) {
                        temp += informHistoryResult.notice.num;
                    }

                    temp += "）号其他通知后";
                    temp += "，已按要求完成" + record.reply_work + "工作。特此回复，请予以复查!";

                    viewHolder.tv_reply_content.setText(temp);
                }
            } else {
                viewHolder.ll_reply_parent.setVisibility(View.GONE);
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                // is_reject is checked before record_type, so a rejected record gets the rejection
                // labels even when its type is 2.
                if (record.is_reject == 1) {
                    viewHolder.tv_idea_tag.setText("驳回意见:");
                    viewHolder.tv_time.setText("驳回时间:" + TimeTools.parseTime(record.record_time));
                } else if (record.record_type == 2) {
                    viewHolder.tv_idea_tag.setText("复检意见:");
                    viewHolder.tv_time.setText("复检时间:" + TimeTools.parseTime(record.record_time));
                } else {
                    viewHolder.tv_idea_tag.setText("销项意见:");
                    viewHolder.tv_time.setText("销项时间:" + TimeTools.parseTime(record.record_time));
                }

                // Rejections and type 2 both count as re-inspection for the unit and signer
                // labels. All remaining types use the close-out labels.
                if (record.record_type == 2 || record.is_reject == 1) {
                    viewHolder.tv_unit_name.setText("复查单位:" + record.record_unit_name);
                    viewHolder.tv_sign_tag.setText("复查人员（签字）:");
                } else {
                    viewHolder.tv_unit_name.setText("销项单位:" + record.record_unit_name);
                    viewHolder.tv_sign_tag.setText("销项人员（签字）:");
                }

                viewHolder.et.setText(record.content);
                viewHolder.et.setEnabled(false);

            }


            //签字
            if (!StringUtil.isNullOrEmpty(record.sign)) {
                viewHolder.ll_sign_parent.setVisibility(View.VISIBLE);
                bitmapUtils.display(viewHolder.iv_sign, record.sign);
            } else {
                viewHolder.ll_sign_parent.setVisibility(View.GONE);
            }

            //附件
            viewHolder.fv.setText("文件:");
            if (Util.isListNotNull(record.mimes)) {
                // A fresh list for each bind, so a recycled row never shows the previous row's
                // files.
                List<DefineFile> files = new ArrayList<>();
                viewHolder.fv.setVisibility(View.VISIBLE);

                for (InformHistoryResult.Record.File file : record.mimes) {
                    // Files of type 15 are left out. If every file has that type, the view stays
                    // visible with an empty list.
                    if (!(file.type == 15)) {
                        DefineFile defineFile = new DefineFile();
                        defineFile.mime = file.mime;
                        defineFile.name = file.name;
                        files.add(defineFile);
                    }
                }

                viewHolder.fv.setData(InformHistoryListActivity.this, files, false, false, 0);

            } else {
                viewHolder.fv.setVisibility(View.GONE);

            }

            // The leader signature row follows the same rule as the signer's: hidden when there is
            // no image path.
            if (!StringUtil.isNullOrEmpty(record.sign_leader)) {
                viewHolder.ll_fuzeren_parent.setVisibility(View.VISIBLE);
                bitmapUtils.display(viewHolder.iv_fuzeren_sign_icon, record.sign_leader);
            } else {
                viewHolder.ll_fuzeren_parent.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            private LinearLayout ll_reply_parent;
            private TextView tv_reply_time;
            private TextView tv_reply_content;
            private TextView tv_idea_tag;
            private TextView tv_time;
            private EditText et;
            private FujianView fv;
            private TextView tv_unit_name;
            private TextView tv_sign_tag;
            private ImageView iv_sign;
            private LinearLayout ll_fuzeren_parent;
            private ImageView iv_fuzeren_sign_icon;
            private LinearLayout ll_sign_parent;
        }
    }
}
