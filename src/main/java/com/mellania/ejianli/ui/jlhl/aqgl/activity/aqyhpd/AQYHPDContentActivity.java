package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter.NodeAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AQYHPDNodesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.UpEvaluateBean;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows the node list received under "data" and, once isOk passes, returns the
 * adapter's list under "datas".
 */
public class AQYHPDContentActivity extends BaseActivity {

	private ImageView ivAdd;
	private MyListView lvContentCheckAddPatrol;
	private ScrollView scroll_view;
	private LinearLayout llContent;
	private LinearLayout llLvAndTitle;
	private ImageView ivAddMyCheck;
	private LinearLayout llAddMyCheck;
	private com.mellania.ejianli.ui.contract.view.MyRecyclerView my_rlv;
	private LinearLayout llRecordMyChose;
	private LinearLayout llAllCheckOther;
	private TextView tv_ok;

	private List<AQYHPDNodesEntity.MsgBean.NodesBean> datas = new ArrayList<>();

	private NodeAdapter mAddPatrolAdapter;
	boolean single = false;

	UpEvaluateBean mUpEvaluateBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findIntent must run before bindViews and setListener, because both read single and
		// setListener walks datas.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.add_aqyhpd_record_aty);
		setBaseTitle("评判内容");
		findIntent();
		bindViews();
		setListener();
		initData();
	}

	/**
	 * Stamps every node with its position before the list goes to the adapter. Top entries get
	 * level1Position i and their children get (i, j). Only in entry 1, children with sort 4 get
	 * viewType 6 and their own children also get k. For example, datas[1].nodes[2] with sort 4
	 * gives its first child (1, 2, 0).
	 */
	private void setListener() {
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).open = false;
			datas.get(i).viewType = 0;
			datas.get(i).level1Position = i;

			if (i != 1) {
				for (int j = 0; j < datas.get(i).nodes.size(); j++) {
					datas.get(i).nodes.get(j).level1Position = i;
					datas.get(i).nodes.get(j).level2Position = j;
				}
			} else {
				for (int j = 0; j < datas.get(i).nodes.size(); j++) {
					if (datas.get(i).nodes.get(j).sort != 4) {
						datas.get(i).nodes.get(j).level1Position = i;
						datas.get(i).nodes.get(j).level2Position = j;
					} else {
						datas.get(i).nodes.get(j).viewType = 6;
						datas.get(i).nodes.get(j).level1Position = i;
						datas.get(i).nodes.get(j).level2Position = j;
						for (int k = 0; k < datas.get(i).nodes.get(j).nodes.size(); k++) {
							datas.get(i).nodes.get(j).nodes.get(k).level1Position = i;
							datas.get(i).nodes.get(j).nodes.get(k).level2Position = j;
							datas.get(i).nodes.get(j).nodes.get(k).level3Position = k;
						}
					}
				}
			}
		}
		// In single mode the first entry starts expanded, so the list needs at least one entry
		// here.
		if(single){
			datas.get(0).open = true;
		}

		setDataToAdapter();
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, AQYHPDNodeSelectActivity.class);
				intent.putExtra("datas", (Serializable) datas);
				startActivityForResult(intent, 123);
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isOk()) {

					// Reuses the launching intent so that its extras travel back with the result.
					Intent intent1 = getIntent();
					intent1.putExtra("datas", (Serializable) datas);
					setResult(RESULT_OK,intent1);
					finish();
				}
			}
		});
	}

	/**
	 * Checks only entries marked checked and stops at the first failing node with a toast. Nodes
	 * with viewType 1 or 4 fail on chose 0; chose 1 is labelled 不合格 and any other value 合格.
	 * viewType 2 nodes need non-empty remarks. Entries with sort 2 also descend into children with
	 * sort 4. Checked entries get BCstate 1 even when the check fails, and labels set before the
	 * failure are kept.
	 */
	private boolean isOk(){
		List<AQYHPDNodesEntity.MsgBean.NodesBean> nodesBeans = new ArrayList<>();
		// The adapter's list replaces datas, so the result sent from tv_ok is whatever the adapter
		// holds.
		datas = mAddPatrolAdapter.datas;
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).checked){
				datas.get(i).BCstate = 1;
				nodesBeans.add(datas.get(i));
			}
		}

		for(int i=0;i<nodesBeans.size();i++){
			AQYHPDNodesEntity.MsgBean.NodesBean level0Bean = nodesBeans.get(i);
			if (nodesBeans.get(i).sort != 2) {
				for(int j=0;j<level0Bean.nodes.size();j++){
					if (level0Bean.nodes.get(j).viewType == 1 || level0Bean.nodes.get(j).viewType == 4) {
						if (level0Bean.nodes.get(j).chose == 0) {
							ToastUtils.show(level0Bean.name + "下的节点："+level0Bean.nodes.get(j).sort+"."+level0Bean.nodes.get(j).name+"未检查");
							return false;
						}else if (level0Bean.nodes.get(j).chose == 1) {
							nodesBeans.get(i).nodes.get(j).choseString = "不合格";
						} else {
							nodesBeans.get(i).nodes.get(j).choseString = "合格";
						}
					} else if (level0Bean.nodes.get(j).viewType == 2) {
						if (TextUtils.isEmpty(level0Bean.nodes.get(j).remarks)) {
							ToastUtils.show(level0Bean.name + "下的问题描述未填写");
							return false;
						}
					}

				}
			} else{
				for(int j=0;j<level0Bean.nodes.size();j++){
					if(level0Bean.nodes.get(j).sort != 4){
						if (level0Bean.nodes.get(j).viewType == 1 || level0Bean.nodes.get(j).viewType == 4) {
							if (level0Bean.nodes.get(j).chose == 0) {
								ToastUtils.show(level0Bean.name + "下的节点："+level0Bean.nodes.get(j).sort+"."+level0Bean.nodes.get(j).name+"未检查");
								return false;
							}else if (level0Bean.nodes.get(j).chose == 1) {
								nodesBeans.get(i).nodes.get(j).choseString = "不合格";
							} else {
								nodesBeans.get(i).nodes.get(j).choseString = "合格";
							}
						} else if (level0Bean.nodes.get(j).viewType == 2) {
							if (TextUtils.isEmpty(level0Bean.nodes.get(j).remarks)) {
								ToastUtils.show(level0Bean.name + "下的问题描述未填写");
								return false;
							}
						}

					}else{
						for(int k=0;k<level0Bean.nodes.get(j).nodes.size();k++){
							AQYHPDNodesEntity.MsgBean.NodesBean level1Bean = nodesBeans.get(i).nodes.get(j);
							if (level1Bean.nodes.get(k).viewType == 1 || level1Bean.nodes.get(k).viewType == 4) {
								if (level1Bean.nodes.get(k).chose == 0) {
									ToastUtils.show(level0Bean.name + "下的:"+level1Bean.name+"下的节点："+level1Bean.nodes.get(k).sort+"."+level1Bean.nodes.get(k).name+"未检查");
									return false;
								}else if (level1Bean.nodes.get(k).chose == 1) {
									nodesBeans.get(i).nodes.get(j).nodes.get(k).choseString = "不合格";
								} else {
									nodesBeans.get(i).nodes.get(j).nodes.get(k).choseString = "合格";
								}
							} else if (level1Bean.nodes.get(k).viewType == 2) {
								if (TextUtils.isEmpty(level1Bean.nodes.get(k).remarks)) {
									ToastUtils.show(level0Bean.name + "下的问题描述未填写");
									return false;
								}
							}
						}
					}
				}
			}
        }
		return true;
	}

	private void bindViews() {
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		lvContentCheckAddPatrol = (MyListView) findViewById(R.id.lv_content_check_add_patrol);
		llLvAndTitle = (LinearLayout) findViewById(R.id.ll_lv_and_title);
		ivAddMyCheck = (ImageView) findViewById(R.id.iv_add_my_check);
		llAddMyCheck = (LinearLayout) findViewById(R.id.ll_add_my_check);
		my_rlv = (MyRecyclerView) findViewById(R.id.my_rlv);
		llRecordMyChose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
		llAllCheckOther = (LinearLayout) findViewById(R.id.ll_all_check_other);
		tv_ok = findViewById(R.id.tv_ok);
		scroll_view = findViewById(R.id.scroll_view);

		// This only works because findIntent has already read single.
		if (single) {
			ivAdd.setVisibility(View.GONE);
		}
	}

	private void initData() {

	}

	/**
	 * Unless single is set, each entry with BCstate 0 gets three extra children appended in the
	 * order viewType 5, 2, 3. All three take node_parent_id from the entry's parentId. BCstate is
	 * then set to 1, so a list passed in again does not get them twice.
	 */
	private void findIntent() {
		Intent intent = getIntent();
		datas = (List<AQYHPDNodesEntity.MsgBean.NodesBean>) intent.getSerializableExtra("data");
		single = intent.getBooleanExtra("single", false);
		if(!single) {
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).BCstate == 0) {
					AQYHPDNodesEntity.MsgBean.NodesBean level2Bean1 = new AQYHPDNodesEntity.MsgBean.NodesBean();
					AQYHPDNodesEntity.MsgBean.NodesBean level2Bean = new AQYHPDNodesEntity.MsgBean.NodesBean();
					AQYHPDNodesEntity.MsgBean.NodesBean level2Bean2 = new AQYHPDNodesEntity.MsgBean.NodesBean();
					level2Bean1.node_parent_id = datas.get(i).parentId;
					level2Bean.node_parent_id = datas.get(i).parentId;
					level2Bean2.node_parent_id = datas.get(i).parentId;
					level2Bean1.viewType = 2;
					level2Bean.viewType = 3;
					level2Bean2.viewType = 5;
					datas.get(i).nodes.add(level2Bean2);
					datas.get(i).nodes.add(level2Bean1);
					datas.get(i).nodes.add(level2Bean);
					datas.get(i).BCstate = 1;
				}
			}
		}

		mUpEvaluateBean = new UpEvaluateBean();


	}

	/**
	 * 给adapter添设置了数据
	 */

	public void setDataToAdapter() {
		// The layout manager and adapter are created once; later calls only notify the existing
		// adapter.
		if (mAddPatrolAdapter == null) {
			my_rlv.setLayoutManager(new StaggeredGridLayoutManager(1,
					StaggeredGridLayoutManager.VERTICAL));
			mAddPatrolAdapter = new NodeAdapter(datas, activity, scroll_view);
			mAddPatrolAdapter.setSingle(single);
			my_rlv.setAdapter(mAddPatrolAdapter);
		} else {
			mAddPatrolAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for 101 and 103 go to the adapter's afvTemp when it is set. When it is null they
		// match no branch and are dropped.
		if((requestCode == 101 || requestCode == 103) && mAddPatrolAdapter.afvTemp != null){
			mAddPatrolAdapter.afvTemp.onActivityResult(requestCode ,resultCode, data );
		}else if (requestCode == 123 && resultCode == RESULT_OK) {
			List<AQYHPDNodesEntity.MsgBean.NodesBean> datas1 = (List<AQYHPDNodesEntity.MsgBean.NodesBean>) data.getSerializableExtra("data");
			datas = datas1;
			mAddPatrolAdapter.addDatas(datas);
		}
	}

}
