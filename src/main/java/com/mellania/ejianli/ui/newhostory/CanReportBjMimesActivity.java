package com.mellania.ejianli.ui.newhostory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.UpArchiveAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CanReportBjMimesEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ReportTemplateMimesEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.fragment.ArchiveAddCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.net.CanReportBjMimesNet;
import com.mellania.ejianli.ui.newhostory.jjgd.net.ReportTemplateMimesNet;
import com.mellania.ejianli.ui.newhostory.jjgd.view.JWLinkedMonomerMessagePop;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the archivable bj mimes of one project one page at a time, keeps a set of selected rows,
 * and sends the selected ids to be archived.
 */
public class CanReportBjMimesActivity extends BaseActivity {


    private XListView xListView;
    private CheckBox cb_all_check;
    private TextView tv_num;
    private TextView tv_archive;
    /**
     * Holds the selected row positions, with each key equal to its value. The positions index into
     * datas, and size() is the count shown in tv_num.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    private CanReportBjMimesNet getDigDataListNet;
    private int pageIndex = 1;


    /**
     * Marks which request a response answers: 0 is the first load, 1 is a refresh from page 1, and
     * 2 is loading the next page.
     */
    private int isUpData = 0;
    List<CanReportBjMimesEntity.MsgBean.BjMimesBean> datas = new ArrayList<>();
    private UpArchiveAdapter upArchiveAdapter;
    private ArchiveAddCallBack addCallBack;
    private TextView empty_view;
    private LinearLayout ll_main;
    /**
     * "-1" is the default when no project is passed. "-2" hides the floor picker. The value is
     * passed to Integer.parseInt, so it must stay numeric.
     */
    private String project_id = "-1";
    private String project_group_name = "";
    private TextView tv_floor_name;
    private RelativeLayout rl_select_floor;
    private final int TO_SELECT_UNIT = 1;
    private ReportTemplateMimesNet templateMimesNet;
    private String floor_name = "";
    private String custom_id = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.can_report_bj_activity);
        setBaseTitle("建委归档");
        // Must run before bindView, which shows floor_name in tv_floor_name.
        bindIntent();
        bindView();
        setListener();
        initData();
    }

    private void bindIntent() {

        custom_id=getIntent().getStringExtra("custom_id");
        if (custom_id == null) {
            custom_id = "-1";
        }

        project_id = getIntent().getStringExtra("project_id");
        if (TextUtils.isEmpty(project_id)) {
            project_id = "-1";
        }
        floor_name = getIntent().getStringExtra("floor_name");
        // When no floor name is given, the saved project_group_name is shown instead.
        if (TextUtils.isEmpty(floor_name)) {
            floor_name = SpUtils.getInstance(context).get("project_group_name", "");
        }
    }

    private void initData() {
        if ("-2".equals(project_id)) {
            rl_select_floor.setVisibility(View.GONE);
        }
        // The listener is built once and reused by refresh, load more and archiving.
        if (getDigDataListNet == null) {
            getDigDataListNet = new CanReportBjMimesNet(context) {
                @Override
                public void fail() {
                    CanReportBjMimesActivity.this.loadNoData();
                }

                @Override
                public void getEntity(CanReportBjMimesEntity entity) {
                    // Stops only the indicator that matches the pending request.
                    if (isUpData == 1) {
                        xListView.stopRefresh();
                    }

                    if (isUpData == 2) {
                        xListView.stopLoadMore();
                    }

                    if (entity.getMsg().getTotalRecorder() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                    }
                    showData(entity);
                }
            };
        }
        getDigDataListNet.net(pageIndex, project_id);
    }

    private void showData(CanReportBjMimesEntity entity) {
        // On the last page, pull-to-load is turned off so no page past the end is requested.
        if (entity.getMsg().getCurPage() == entity.getMsg().getTotalPage()) {
            xListView.setPullLoadEnable(false);

        } else {
            xListView.setPullLoadEnable(true);
        }
        List<CanReportBjMimesEntity.MsgBean.BjMimesBean> bj_mimes = entity.getMsg().getBj_mimes();
        // datas is empty only on the first load or after a refresh cleared it. Next pages are
        // appended in the else branch below instead.
        if (datas.size() == 0) {
            datas.addAll(bj_mimes);
        }

        if (upArchiveAdapter == null) {
            addCallBack = new ArchiveAddCallBack() {
                @Override
                public void add(int position) {
                    //添加
                    map.put(position, position);
                    tv_num.setText(map.size() + "");

                }

                @Override
                public void del(int position) {
                    //移除
                    map.remove(position);
                    tv_num.setText(map.size() + "");

                }
            };
            upArchiveAdapter = new UpArchiveAdapter(datas, context, addCallBack);
            // Set only when the adapter is first created. A project chosen later does not change
            // it.
            upArchiveAdapter.project_id = Integer.parseInt(project_id);
            xListView.setAdapter(upArchiveAdapter);
        } else {
            if (isUpData == 2) {
                datas.addAll(bj_mimes);
                upArchiveAdapter.dataChanged(datas, isUpData);
            }
            if (isUpData == 1) {
                upArchiveAdapter.dataChanged(datas, isUpData);
            }

        }
    }

    /**
     * 查找控件
     */
    private void bindView() {
        xListView = (XListView) findViewById(R.id.xlv);
        cb_all_check = (CheckBox) findViewById(R.id.cb_all_check);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_archive = (TextView) findViewById(R.id.tv_archive);
        tv_num.setText(map.size() + "");
        rl_select_floor = (RelativeLayout) findViewById(R.id.rl_select_floor);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        tv_floor_name.setText(floor_name);
        empty_view = (TextView) findViewById(R.id.tv_empty);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        xListView.setEmptyView(empty_view);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                pageIndex = 1;
                isUpData = 1;
                map.clear();
                datas.clear();
                if (upArchiveAdapter != null) {
                    upArchiveAdapter.notifyDataSetChanged();
                }
                tv_num.setText(map.size() + "");
                getDigDataListNet.net(pageIndex, project_id);
            }

            @Override
            public void onLoadMore() {
                //更多数据
                pageIndex++;
                isUpData = 2;
                getDigDataListNet.net(pageIndex, project_id);
            }
        });

        cb_all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no adapter yet, because no data has arrived, select-all does nothing.
                if (addCallBack == null) {
                    return;
                }
                upArchiveAdapter.checkAll(isChecked);
                if (isChecked) {
                    map.clear();
                    // canBeCheck is indexed by row position. Only checkable rows are counted, so
                    // the total can be less than datas.size().
                    for (int i = 0; i < upArchiveAdapter.canBeCheck.size(); i++) {
                        if (upArchiveAdapter.canBeCheck.get(i)) {
                            map.put(i, i);
                        }
                    }
                    tv_num.setText(map.size() + "");
                } else {
                    map.clear();
                    tv_num.setText(map.size() + "");
                }
            }
        });

        tv_archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //归档
                if (!map.isEmpty()) {
                    List<Integer> listId = new ArrayList<>();

                    // HashMap order is unspecified, so ids are not sent in row order.
                    Iterator<Map.Entry<Integer, Integer>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, Integer> entry = it.next();
                        int position = entry.getValue();
                        int id = datas.get(position).getBj_mime_id();
                        listId.add(id);
                    }
                    // Created once and reused for later archive requests.
                    if (templateMimesNet == null) {
                        templateMimesNet = new ReportTemplateMimesNet(context) {
                            @Override
                            public void getEntity(ReportTemplateMimesEntity entity) {
                                ToastUtils.centermsg(CanReportBjMimesActivity.this.context, "上传归档数量：" + entity.getMsg().getTotal() + "归档成功数量：" + entity.getMsg().getSuccess() + "归档失败数量：" + entity.getMsg().getFail());
                                // Archived rows may no longer be listed, so the list reloads from
                                // page 1 and the selection is reset.
                                pageIndex = 1;
                                isUpData = 1;
                                map.clear();
                                datas.clear();
                                cb_all_check.setChecked(false);
                                tv_num.setText(map.size() + "");
                                getDigDataListNet.net(pageIndex, project_id);
                                JWLinkedMonomerMessagePop noticePop = new JWLinkedMonomerMessagePop(CanReportBjMimesActivity.this.activity, entity.getMsg().getDetails());
                                noticePop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                            }
                        };
                    }
                    // The ids go out as a bracketed list, for example ids 12 and 34 become "[12,
                    // 34]".
                    templateMimesNet.net(listId.toString());
                } else {
                    ToastUtils.centermsg(context, "请选择归档文件");
                }
            }
        });

        rl_select_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                // 获取楼栋
                intent.putExtra("showAboutFloor", true);
                // 是否获取工程项目
                intent.putExtra("isExistProject", true);
                // 提示
                intent.putExtra("showRemind", true);
                intent.putExtra("getDocFileCount", "2");
                String archive_bj_template_id = SpUtils.getInstance(context).get("archive_bj_template_id", null);
                // The catalogue filter is added only when custom_id is not "0".
                if (!custom_id.equals("0")) {
                    intent.putExtra("catalogueCustomId", custom_id + "");
                }
                intent.putExtra("templateTypeId", archive_bj_template_id + "");
                startActivityForResult(intent, TO_SELECT_UNIT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_UNIT:
                    floor_name = data.getStringExtra("name");
                    project_id = data.getStringExtra("id");
                    tv_floor_name.setText(floor_name);
                    // 添加是否是工程项目的标记
                    boolean isProject = data.getBooleanExtra("isProject", false);
                    // When a whole project is chosen, the returned id is replaced by "-1".
                    if (isProject)
                        project_id = "-1";
                    // Saved so other screens can read the last chosen project.
                    SpUtils.getInstance(context).save("archive_project_id", project_id);
                    refresh();
                    break;
            }
        }
        // A result from request code 5 also reloads the list.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            refresh();
        }
    }

    /**
     * Same reset as pull-to-refresh: back to page 1 with the selection cleared.
     */
    public void refresh() {
        pageIndex = 1;
        isUpData = 1;
        map.clear();
        datas.clear();
        tv_num.setText(map.size() + "");
        getDigDataListNet.net(pageIndex, project_id);
    }
}
