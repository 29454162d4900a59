package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.AddMeetPeopleAdapter;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.bean.entity.InProjectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MyExpandableListView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择参会人员的界面
 */
public class AddMeetInvitePeopleALL extends BaseActivity {

	private TextView tv_cancle;
	private TextView tv_submit;
   private  XListView xlv_all_meeting_people;
	private String project_group_id;
	/** 那些是已经被选择的人 */
	private List<Integer> invateList;
	/** 是否只能选择一个 */
	private boolean isSingle;
	/** 人员数量变化接口 */
	private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
	/** 获取数据的接口 */
	private NetHttpIP netHttpIP;
	/** 每个项目位置对应的人员适配器 */
	private HashMap<Integer, AddMeetPeopleAdapter> adapterMap = new HashMap<Integer, AddMeetPeopleAdapter>();
	/** 所有units的集合 */
	private HashMap<Integer, List<UserOfProject.MsgEntity.UnitsEntity>> unitsMap = new HashMap<Integer, List<UserOfProject.MsgEntity.UnitsEntity>>();
	/** 所有已加载的单位 */
	private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
	private List<InProjectEntity.MsgBean.GroupsBean> datas;
	private List<UserOfProject.MsgEntity.UnitsEntity> showunits;
	private List<UserOfProject> unitsDate = new ArrayList<>();
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<>();
	private List<List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>> usersList = new ArrayList<>();
	/** 之前已选择的人员 */
	private ArrayList<Integer> list_check;
	/** 已选择了多少个人 */
	private int chose_num = 0;
	/** 是否显示复选框 */
	private boolean not_show_check = false;

	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	Myadapter myadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_add_meet_people_all,0,0);
		bindIntent();
		bindViews();
		initClick();
		// Runs after bindViews and initClick because its callbacks use the list view and the
		// adapter set here.
		netData();
	}

	private void bindIntent() {

		invateList = getIntent().getIntegerArrayListExtra("invateList");
		isSingle = getIntent().getBooleanExtra("isSingle", false);
		// Only multi-select reads the earlier selection. The submit count starts at its size, e.g.
		// 3 prior ids show "确定(3)".
		if (!isSingle) {
			list_check = getIntent().getIntegerArrayListExtra("list_check");
			if (list_check != null) {
				chose_num = list_check.size();
			}
			not_show_check = true;
		}

	}

	private void netData() {
		// Only the first page shows the full-screen loading state; later pages rely on the list
		// footer.
		if (pageIndex == 1) {
			loadStart();
		}
		netHttpIP = new NetUtill(new MyCallBack<InProjectEntity>() {

			@Override
			public void onMySucess(InProjectEntity result) {
				loadSuccess();
				totalPage = result.msg.totalPage;
				if (result.msg.groups != null && !result.msg.groups.isEmpty()) {
					if (pageIndex == 1) {
						datas = result.msg.groups;
						xlv_all_meeting_people.setAdapter(myadapter = new Myadapter(datas));
					}else{
						// Later pages append to the list the adapter already holds, so
						// notifyDataSetChanged is enough to show them.
						datas.addAll(result.msg.groups);
						myadapter.notifyDataSetChanged();
					}
					xlv_all_meeting_people.stopLoadMore();

					// Once the current page reaches totalPage, load-more is turned off so no
					// further page is requested.
					if (pageIndex >= totalPage) {// 最后一页了
						xlv_all_meeting_people.setPullLoadFinish();
						xlv_all_meeting_people.setPullLoadEnable(false);
					}
				} else {
					// An empty or missing group list on any page, not only the first, shows the
					// no-data state.
					loadNoData();
				}
			}

			@Override
			public void onMyFail(HttpException error, String msg) {
				if (pageIndex == 1) {
					loadNonet();
				} else {
					// Undoes the page step so the next load-more asks for the same page again.
					pageIndex--;
					Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
					xlv_all_meeting_people.stopLoadMore();
				}
			}
		});
		String token = SpUtils.getInstance(AddMeetInvitePeopleALL.this).get("token", null);
		project_group_id = SpUtils.getInstance(AddMeetInvitePeopleALL.this).get("project_group_id", null);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);


		//添加列表内容的参数
		params.addQueryStringParameter("status","1");
		params.addQueryStringParameter("pageIndex",pageIndex+"");
		params.addQueryStringParameter("pageSize",pageSize+"");
		netHttpIP.request(params, ConstantUtils.inProjectUrl, HttpRequest.HttpMethod.GET);
	}


	/**
	 * 网络加载二级列表数据
	 */
	private void netItemData(ExpandableListView elv_project_show, List<InProjectEntity.MsgBean.GroupsBean> groups, int i) {

		netUnitData(groups.get(i).project_group_id, i, elv_project_show);

	}

	private void bindViews() {
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		xlv_all_meeting_people = (XListView) findViewById(R.id.xlv_all_meeting_people);



		if (chose_num > 0) {
			tv_submit.setText("确定(" + chose_num + ")");
		} else {
			tv_submit.setText("确定");
		}
	}

	private void initClick() {
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backDatas();
			}
		});

		// Pull-to-refresh is off; only paging by load-more is used.
		xlv_all_meeting_people.setPullRefreshEnable(false);
		xlv_all_meeting_people.setPullLoadEnable(true);
	}

	private void netUnitData(int project_group_id, final int position, final ExpandableListView elv_meet_people) {
		String noUserReportCountUrl = ConstantUtils.getUsersOfProjectGroupByUnitV2;
		String authorization = SpUtils.getInstance(getApplicationContext()).get("token", null);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorization);
		params.addQueryStringParameter("project_group_id", project_group_id + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, noUserReportCountUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("tag", msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("tag", responseInfo.result);

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					// getString throws JSONException when "msg" is absent, so a reply without it
					// is dropped in the catch below.
					jsonObject.getString("msg");

					// errcode is compared as text; any other code leaves the list unset with no
					// message.
					if (errcode.equals("200")) {
						UserOfProject userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
						unitsDate.add(userOfProject);
						showunits = userOfProject.getMsg().getUnits();
						// The filter runs only when the stored "sytem" value is not 3; a missing
						// value reads as -1 and so is filtered.
						if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
							judgePeople();
						}

						// This map entry points at the shared units list, not a per-project copy,
						// so every position's entry holds all units loaded so far. The addAll
						// below adds this project's units to it, and backDatas reads that list.
						unitsMap.put(position, units);
						units.addAll(showunits);

						AddMeetPeopleAdapter adapter = new AddMeetPeopleAdapter(AddMeetInvitePeopleALL.this, showunits,
								isSingle);
						if (!isSingle && not_show_check && list_check != null) {
							if (list_check.size() > 0) {
								adapter.setList_check(list_check);

							}

						}

						adapter.setChosePeopleNumberListenter(new AddMeetPeopleNumberListener() {

							@Override
							public void add() {
								// Counts follow the adapter's add/del calls; the label drops its
								// number when the count reaches 0.
								chose_num++;
								tv_submit.setText("确定(" + chose_num + ")");
							}

							@Override
							public void del() {
								chose_num--;
								if (chose_num > 0) {
									tv_submit.setText("确定(" + chose_num + ")");
								} else {
									tv_submit.setText("确定");
								}
							}
						});

						adapterMap.put(position, adapter);

						elv_meet_people.setAdapter(adapter);
						if (isSingle) {
							backDataOne(elv_meet_people, showunits);
						}
						elv_meet_people.setGroupIndicator(null);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Keeps only units whose type is in the listed set and drops the rest from showunits before
	 * the adapter sees them. Both branches keep the same set of types.
	 */
	private void judgePeople() {
		if (isSingle) {
			for (int i = 0; i < showunits.size(); i++) {
				int type = showunits.get(i).getType();
				if (type != 1 && type != 7 && type != 8 && type != 4 && type != 2 && type != 3 && type != 6
						&& type != 15 && type != 16) {
					// Removing at i shifts the next unit into slot i, so i is decremented to check
					// that slot again rather than skip it.
					showunits.remove(i);
					i--;
				}
			}
		} else {
			for (int i = 0; i < showunits.size(); i++) {
				int type = showunits.get(i).getType();
				if (type != 1 && type != 7 && type != 8 && type != 4 && type != 2 && type != 3 && type != 6
						&& type != 16 && type != 15) {
					showunits.remove(i);
					i--;
				}
			}
		}

	}

	private void backDataOne(ExpandableListView elv_meet_people, final List<UserOfProject.MsgEntity.UnitsEntity> showunits) {
		// In single mode a tap on a person returns that one user at once. Returning true marks the
		// click as handled.
		elv_meet_people.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
										long id) {
				String userName = showunits.get(groupPosition).getUsers().get(childPosition).getName();
				String userId = showunits.get(groupPosition).getUsers().get(childPosition).getUser_id() + "";
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("userName", userName);
				bundle.putString("userId", userId);
				// setResult keeps this same Intent object, so the extras put on it just after
				// still reach the caller.
				setResult(RESULT_OK, intent);
				intent.putExtras(bundle);
				finish();
				return true;
			}
		});
	}

	/**
	 * The four lists are built by identical loops over units, so index k in each one refers to the
	 * same checked user. unitIds repeats a unit's id once per checked user in it.
	 */
	private void backDatas() {
		Intent intent = getIntent();
		ArrayList<Integer> userids = new ArrayList<>();
		for (int i = 0; i < units.size(); i++) {
			for (int j = 0; j < units.get(i).getUsers().size(); j++) {
				if (units.get(i).getUsers().get(j).getIsChecked()) {
					userids.add(Integer.valueOf(units.get(i).getUsers().get(j).getUser_id()));
				}
			}
		}
		ArrayList<String> userNames = new ArrayList<String>();
		for (int i = 0; i < units.size(); i++) {
			for (int j = 0; j < units.get(i).getUsers().size(); j++) {
				if (units.get(i).getUsers().get(j).getIsChecked()) {
					userNames.add(units.get(i).getUsers().get(j).getName());
				}
			}
		}

		ArrayList<String> unitIds = new ArrayList<String>();
		for (int i = 0; i < units.size(); i++) {
			for (int j = 0; j < units.get(i).getUsers().size(); j++) {
				if (units.get(i).getUsers().get(j).getIsChecked()) {
					unitIds.add(units.get(i).getUnit_id() + "");
				}
			}
		}

		ArrayList<String> userPic = new ArrayList<String>();
		for (int i = 0; i < units.size(); i++) {
			for (int j = 0; j < units.get(i).getUsers().size(); j++) {
				if (units.get(i).getUsers().get(j).getIsChecked()) {
					userPic.add(units.get(i).getUsers().get(j).getUser_pic() + "");
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("unitIds", unitIds);
		bundle.putIntegerArrayList("userids", userids);
		bundle.putStringArrayList("userNames", userNames);
		bundle.putStringArrayList("userPic", userPic);
		Log.i("addmeetpeople", userids.toString());
		setResult(RESULT_OK, intent);
		intent.putExtras(bundle);
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	class Myadapter extends MyBaseAdapter {
		private List<InProjectEntity.MsgBean.GroupsBean> datas;


		public Myadapter(List<InProjectEntity.MsgBean.GroupsBean> datas) {
			this.datas = datas;
		}

		@Override
		public int getNum() {
			return datas.size();
		}

		@Override
		public View getContenView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_meeting_people_all, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_project_show.setText(datas.get(position).name);

			// Rows are recycled, so the listener is replaced on every bind to capture this row's
			// position and holder.
			holder.cb_project_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						holder.elv_meet_people.setVisibility(View.VISIBLE);
						// A project's people are fetched only on its first expansion; later checks
						// reuse the cached adapter with no new request.
						if (adapterMap.get(position) == null) {
							showItemList(holder.elv_meet_people, position);
						} else {
							holder.elv_meet_people.setAdapter(adapterMap.get(position));
							holder.elv_meet_people.setGroupIndicator(null);
						}
					} else {
						holder.elv_meet_people.setVisibility(View.GONE);
					}

				}
			});
			return convertView;
		}

		private void showItemList(ExpandableListView elv_meet_people, int position) {
			netItemData(elv_meet_people,datas, position);
		}

		class ViewHolder {
			/**
			 * 项目名
			 */
			private TextView tv_project_show;
			/**
			 * 选择参会人员
			 */
			private MyExpandableListView elv_meet_people;
			/**
			 * 选择人员
			 */
			private CheckBox cb_project_show;

			public ViewHolder(View convertView) {
				tv_project_show = (TextView) convertView.findViewById(R.id.tv_project_show);
				elv_meet_people = (MyExpandableListView) convertView.findViewById(R.id.elv_meet_people);
				cb_project_show = (CheckBox) convertView.findViewById(R.id.cb_project_show);
			}
		}
	}

}
