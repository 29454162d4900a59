package com.mellania.ejianli.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.AddMeetPeopleAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.ui.jlhl.task.proceedmeet.AddProessMeetPeopleAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for picking meeting attendees. With meeting_belong 1 it lists process units, otherwise
 * project units, and returns the chosen users to the caller through setResult.
 */
public class AddMeetPeople extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.elv_meet_people)
	private ExpandableListView elv_meet_people;

	private List<UserOfProject.MsgEntity.UnitsEntity> units;
	private List<GetUsersOfProjectGroupByUnit.Unit> units_process;
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>();

	private UserOfProject userOfProject;
	private AddMeetPeopleAdapter addMeetPeopleAdapter;
	private AddProessMeetPeopleAdapter addProessMeetPeopleAdapter;

	private String projectid;


	@ViewInject(R.id.tv_cancle)
	private TextView tv_cancle;

	@ViewInject(R.id.tv_submit)
	private TextView tv_submit;

	/**
	 * Read only in multi-select mode. Multi-select callers must pass "list_check", because its
	 * size is read without a null check.
	 */
	private ArrayList<Integer> list_check;
	// 判断是否是单选，true 是单选，false 多选
	private boolean isSingle;
	// 为1时按流程单位选人
	private int meeting_belong = 0;
	// 已选人数
	private int chose_num = 0;
	/**
	 * -1 when the caller passes nothing. Only the value 3 changes which unit types judgePeople
	 * keeps in single-select mode.
	 */
	private int meet_type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_meet_people);
		// Views must be injected before initData, which writes tv_submit.
		ViewUtils.inject(this, this);

		// Must run before initClick, which reads isSingle set here.
		initData();
		initClick();
	}

	private void initData() {

		Intent intent = getIntent();
		meeting_belong = intent.getIntExtra("meeting_belong", 0);
		projectid = intent.getStringExtra("projectid");
		this.isSingle = this.getIntent().getBooleanExtra("isSingle", false);
		this.meet_type = this.getIntent().getIntExtra("meet_type", -1);
		// 判断如果是多选，就将已选人数显示出来
		if (!isSingle) {
			this.list_check = getIntent().getIntegerArrayListExtra("list_check");
			// The counter starts at the preselected count, so adapter add/del calls adjust it. For
			// example, 2 preselected plus one add shows "确定(3)".
			this.chose_num = list_check.size();
			if (list_check.size() > 0) {
				tv_submit.setText("确定(" + list_check.size() + ")");
			} else {
				tv_submit.setText("确定");
			}

		}
		// 选择流程发起人，直接布局
		if (meeting_belong == 1) {

			getDataPeople();
		} else {

			Log.i("isSingle", isSingle + "........");
			String url = ConstantUtils.getUsersOfProjectGroup + "/" + projectid;
			Log.i("addmeetpeople", url);
			String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);
			// Asynchronous: units stays null until a response with errcode "200" arrives.
			utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String s) {
					Log.i("addmeetpeople", s.toString());
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("sharepeople", responseInfo.result);
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						String errcode = object.getString("errcode");
						String msg = object.getString("msg");
						if (errcode.equals("200")) {
							userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
							units = userOfProject.getMsg().getUnits();
							// Filtering runs only when the stored "sytem" value is 0.
							// getDataPeople instead filters whenever it is not 3.
							if (SpUtils.getInstance(AddMeetPeople.this).getInt("sytem", -1) == 0) {

								if (units.isEmpty()) {
								} else {
									judgePeople();

								}
							}
							for (int i = 0; i < units.size(); i++) {
								UserOfProject.MsgEntity.UnitsEntity units1 = units.get(i);
								for (int a = 0; a < units1.getUsers().size(); a++) {
									UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
									usersEntity.setName(units.get(i).getUsers().get(a).getName());
									usersEntity.setTitle(units.get(i).getUsers().get(a).getTitle());
									usersEntity.setUser_id(units.get(i).getUsers().get(a).getUser_id());
									usersEntity.setUser_pic(units.get(i).getUsers().get(a).getUser_pic());
									usersEntity.setIsChecked(false);
									users.add(usersEntity);
								}
							}
							// Built after judgePeople, so the adapter and onClick both see the
							// filtered units list.
							addMeetPeopleAdapter = new AddMeetPeopleAdapter(AddMeetPeople.this, units, isSingle);
							if (!isSingle) {
								if (list_check.size() > 0) {
									addMeetPeopleAdapter.setList_check(list_check);
								}
							}
							addMeetPeopleAdapter.setChosePeopleNumberListenter(new AddMeetPeopleNumberListener() {
								@Override
								public void add() {
									chose_num++;
									tv_submit.setText("确定(" + chose_num + ")");
								}

								@Override
								public void del() {
									// At zero the count is dropped from the label rather than
									// showing "(0)".
									chose_num--;
									if (chose_num > 0) {
										tv_submit.setText("确定(" + chose_num + ")");
									} else {
										tv_submit.setText("确定");
									}
								}
							});
							elv_meet_people.setAdapter(addMeetPeopleAdapter);
							elv_meet_people.setGroupIndicator(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	/**
	 * Filters units or units_process in place. After each remove the index is stepped back so the
	 * element that shifts into that slot is still checked. For example, removing at 2 moves item 3
	 * to 2, and i-- then i++ tests 2 again.
	 */
	private void judgePeople() {
		if (this.meeting_belong == 0) {

			// Single select outside meet_type 3 keeps the same types as below except 5 and 17.
			if (this.isSingle == true && this.meet_type != 3) {
				for (int i = 0; i < units.size(); i++) {
					int type = units.get(i).getType();
					if (!(type == 1 || type == 7 || type == 8 || type == 4 || type == 6 || type == 2 || type == 3 || type == 15 || type == 16 || type == 18)) {

						units.remove(i);
						i--;
					} else {
						// Only in types 2 and 3 are level "5" users dropped. level must be
						// non-null, since equals is called on it.
						if (type == 2 || type == 3) {
							for (int j = 0; j < units.get(i).getUsers().size(); j++) {
								if (units.get(i).getUsers().get(j).level.equals("5")) {
									units.get(i).getUsers().remove(j);
									j--;
								}
							}
						}
					}
				}
			} else {
				for (int i = 0; i < units.size(); i++) {
					int type = units.get(i).getType();
					if (!(type == 1 || type == 7 || type == 8 || type == 4 || type == 6 || type == 2 || type == 3 || type == 15 || type == 16 || type == 5 || type == 17 || type == 18)) {

						units.remove(i);
						i--;
					} else {
						if (type == 2 || type == 3) {
							for (int j = 0; j < units.get(i).getUsers().size(); j++) {
								if (units.get(i).getUsers().get(j).level.equals("5")) {
									units.get(i).getUsers().remove(j);
									j--;
								}
							}
						}
					}
				}
			}
		} else if (this.meeting_belong == 1) {
			// Process mode keeps every unit and only drops level "5" users.
			for (int i = 0; i < units_process.size(); i++) {

				for (int j = 0; j < units_process.get(i).users.size(); j++) {
					if (units_process.get(i).users.get(j).level.equals("5")) {
						units_process.get(i).users.remove(j);
						j--;
					}
				}
			}
		}
	}

	private void getDataPeople() {
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", projectid);
		params.addQueryStringParameter("unitKinds", "2,3");
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
				Log.i("addmeetpeople", s.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag1", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// Here the "msg" field is parsed, while initData parses the whole response
						// body.
						GetUsersOfProjectGroupByUnit usersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
						// With null or empty units no adapter is set and the list stays blank.
						if (usersOfProjectGroupByUnit.units != null && usersOfProjectGroupByUnit.units.size() > 0) {
							units_process = usersOfProjectGroupByUnit.units;
							if (SpUtils.getInstance(AddMeetPeople.this).getInt("sytem", -1) != 3) {
								if (units_process.isEmpty()) {
								} else {
									judgePeople();
								}
							}
							addProessMeetPeopleAdapter = new AddProessMeetPeopleAdapter(AddMeetPeople.this, units_process, isSingle);
							elv_meet_people.setAdapter(addProessMeetPeopleAdapter);
							elv_meet_people.setGroupIndicator(null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void initClick() {
		tv_cancle.setOnClickListener(this);
		tv_submit.setOnClickListener(this);

		// 单选时， 要把子条目的点击事件写出来
		if (isSingle) {

			// Only single select returns on a child tap. Multi-select gathers checked users when
			// tv_submit is pressed.
			elv_meet_people.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// Reads from the same list the current adapter was built on, so positions line
					// up.
					String userName = "";
					String userId = "";
					if (meeting_belong == 1) {

						userName = units_process.get(groupPosition).users.get(childPosition).name;
						userId = units_process.get(groupPosition).users.get(childPosition).user_id + "";
					} else {

						userName = units.get(groupPosition).getUsers().get(childPosition).getName();
						userId = units.get(groupPosition).getUsers().get(childPosition).getUser_id() + "";
					}

					// 给第一个Activity一个回掉意图
					Intent intent = getIntent();
					// 封装数据
					Bundle bundle = new Bundle();
					bundle.putString("userName", userName);
					bundle.putString("userId", userId);
					// 回传数据
					setResult(RESULT_OK, intent);
					intent.putExtras(bundle);

					finish();
					return true;
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancle :
				finish();
				break;

			case R.id.tv_submit :
				if (meeting_belong == 1) {
					submit();
				} else {
					// The four lists are filled in the same traversal order, so index k in each
					// refers to the same checked user.
					if (units == null) {
						return;
					}
					Intent intent = getIntent();

					ArrayList<Integer> userids = new ArrayList<>();
					for (int i = 0; i < units.size(); i++) {

						for (int j = 0; j < units.get(i).getUsers().size(); j++) {

							if (units.get(i).getUsers().get(j).getIsChecked()) {
								int userId = units.get(i).getUsers().get(j).getUser_id();
								userids.add(userId);
							}
						}
					}

					ArrayList<String> userNames = new ArrayList<>();
					for (int i = 0; i < units.size(); i++) {

						for (int j = 0; j < units.get(i).getUsers().size(); j++) {

							if (units.get(i).getUsers().get(j).getIsChecked()) {
								String userName = units.get(i).getUsers().get(j).getName();
								userNames.add(userName);
							}
						}
					}

					ArrayList<String> unitIds = new ArrayList<>();
					for (int i = 0; i < units.size(); i++) {

						for (int j = 0; j < units.get(i).getUsers().size(); j++) {

							if (units.get(i).getUsers().get(j).getIsChecked()) {
								// One entry per checked user, not per unit. Two checked users in
								// unit 7 give ["7","7"].
								String unitId = units.get(i).getUnit_id() + "";
								unitIds.add(unitId);
							}
						}
					}

					ArrayList<String> userPics = new ArrayList<>();
					for (int i = 0; i < units.size(); i++) {

						for (int j = 0; j < units.get(i).getUsers().size(); j++) {

							if (units.get(i).getUsers().get(j).getIsChecked()) {
								// The + "" turns a null picture into the text "null". submit()
								// adds user_pic unchanged.
								String userPic = units.get(i).getUsers().get(j).getUser_pic() + "";
								userPics.add(userPic);
							}
						}
					}

					// Same keys as submit(), so the caller reads the result the same way in both
					// modes.
					Bundle bunlde = new Bundle();
					bunlde.putStringArrayList("unitIds", unitIds);
					bunlde.putIntegerArrayList("userids", userids);
					bunlde.putStringArrayList("userNames", userNames);
					bunlde.putStringArrayList("userPic", userPics);
					Log.i("addmeetpeople", userids.toString());
					intent.putExtras(bunlde);
					setResult(RESULT_OK, intent);

					finish();
				}

				break;

			default :
				break;
		}

	}

	/**
	 * Process-mode result. It fills all four lists in one pass, and unit_id is already a String.
	 */
	private void submit() {

		if (units_process == null) {
			return;
		}
		Intent intent = getIntent();

		ArrayList<Integer> userids = new ArrayList<>();
		ArrayList<String> userNames = new ArrayList<>();
		ArrayList<String> unitIds = new ArrayList<>();
		ArrayList<String> userPics = new ArrayList<>();

		for (int i = 0; i < units_process.size(); i++) {

			for (int j = 0; j < units_process.get(i).users.size(); j++) {

				if (units_process.get(i).users.get(j).ischecked) {
					int userId = Integer.parseInt(units_process.get(i).users.get(j).user_id);
					userids.add(userId);

					String userName = units_process.get(i).users.get(j).name;
					userNames.add(userName);

					String unitId = units_process.get(i).unit_id;
					unitIds.add(unitId);

					String userPic = units_process.get(i).users.get(j).user_pic;
					userPics.add(userPic);
				}
			}
		}

		Bundle bunlde = new Bundle();
		bunlde.putStringArrayList("unitIds", unitIds);
		bunlde.putIntegerArrayList("userids", userids);
		bunlde.putStringArrayList("userNames", userNames);
		bunlde.putStringArrayList("userPic", userPics);
		Log.i("addmeetpeople", userids.toString());
		intent.putExtras(bunlde);
		setResult(RESULT_OK, intent);

		finish();

	}
}
