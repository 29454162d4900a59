package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.adapter.AddMeetPeopleAdapter;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

public class AddMeetInvitePeople extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.elv_meet_people)
	private ExpandableListView elv_meet_people;

	@ViewInject(R.id.tv_cancle)
	private TextView tv_cancle;

	@ViewInject(R.id.tv_submit)
	private TextView tv_submit;
	private String projectid;

	private UserOfProject userOfProject;
	private List<UserOfProject.MsgEntity.UnitsEntity> units;
	private AddMeetPeopleAdapter addMeetPeopleAdapter;
	private boolean isSingle;
	private List<Integer> invateList;
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<>();

	private List<UserOfProject.MsgEntity.UnitsEntity> unInvateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_meet_people);
		ViewUtils.inject(this, this);
		// initData must run before initClick because it sets isSingle synchronously, and isSingle
		// decides whether the child-click listener is attached. ViewUtils.inject above must come
		// first so the injected views are not null.
		initData();
		initClick();
	}

	private void initData() {
		
		Intent intent = getIntent();

		projectid = intent.getStringExtra("projectid");
		isSingle = intent.getBooleanExtra("isSingle", false);
		invateList = intent.getIntegerArrayListExtra("invateList");

		Log.i("isSingle", isSingle + "........");
		String url = ConstantUtils.getUsersOfProjectGroup + "/" + projectid;
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						Log.i("tag", msg.toString());

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tag", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							jsonObject.getString("msg");
							if (errcode.equals("200")) {
								userOfProject = JsonUtils.ToGson(responseInfo.result,
										UserOfProject.class);
								// units stays null until a response arrives with errcode "200";
								// with any other code no adapter is set.
								units = userOfProject.getMsg().getUnits();
								for (int i = 0; i < units.size(); i++) {
									UserOfProject.MsgEntity.UnitsEntity unitsEntity = units
											.get(i);

									for (int k = 0; k < unitsEntity.getUsers()
											.size(); k++) {
										UserOfProject.MsgEntity.UnitsEntity.UsersEntity Entity = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
										Entity.setName(unitsEntity.getUsers()
												.get(k).getName());
										Entity.setTitle(unitsEntity.getUsers()
												.get(k).getTitle());
										Entity.setUser_id(unitsEntity
												.getUsers().get(k).getUser_id());
										Entity.setUser_pic(unitsEntity
												.getUsers().get(k)
												.getUser_pic());
										Entity.setIsChecked(false);
										users.add(Entity);
									}
								}
								//过滤掉被邀请的用户
								for (int i = invateList.size( )-1; i >=0; i--) {
									for (int j = 0; j < units.size(); j++) {
										
										List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> list=units.get(j).getUsers();
										for (int k = 0; k<list.size(); k++) {
											if (list.get(k).getUser_id()==invateList.get(i)) {
												list.remove(list.get(k));
											}
										
										}
									}
								}
								
								// The adapter gets units after invited users were removed from it
								// in place, so the list, the child click and submit all read the
								// same filtered data.
								addMeetPeopleAdapter = new AddMeetPeopleAdapter(
										AddMeetInvitePeople.this, units,
										isSingle);
								elv_meet_people
										.setAdapter(addMeetPeopleAdapter);

								// Hides the default expand and collapse arrow on each group.
								elv_meet_people.setGroupIndicator(null);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void initClick() {
		tv_cancle.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		if (isSingle) {
			elv_meet_people
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {
							String userName = units.get(groupPosition)
									.getUsers().get(childPosition).getName();
							String userId = units.get(groupPosition)
									.getUsers().get(childPosition).getUser_id()
									+ "";
							// The result reuses the launching Intent, so incoming extras such as
							// projectid and invateList come back alongside userName and userId.
							Intent intent = getIntent();
							Bundle bundle = new Bundle();
							bundle.putString("userName", userName);
							bundle.putString("userId", userId);
							setResult(RESULT_OK, intent);
							intent.putExtras(bundle);

							finish();

							// Returning true consumes the click, and the activity closes with
							// exactly one chosen user.
							return true;
						}
					});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();

			break;
		case R.id.tv_submit:
			if (units == null) {
				break;
			}
			Intent intent = getIntent();
			// The four lists below walk units in the same order with the same isChecked test, so
			// index i in each list belongs to the same user. If one loop changes, the others must
			// change the same way.
			ArrayList<Integer> ids = new ArrayList<>();
			for (int j = 0; j < units.size(); j++) {
				for (int k = 0; k < units.get(j).getUsers().size(); k++) {
					if (units.get(j).getUsers().get(k).getIsChecked()) {
						int id = units.get(j).getUsers().get(k).getUser_id();
						ids.add(id);
					}

				}
			}

			ArrayList<String> userNames = new ArrayList<>();
			for (int j = 0; j < units.size(); j++) {
				for (int k = 0; k < units.get(j).getUsers().size(); k++) {
					if (units.get(j).getUsers().get(k).getIsChecked()) {
						String userName = units.get(j).getUsers().get(k)
								.getName();
						userNames.add(userName);
					}

				}
			}

			// A unit id is added once per checked user, so two checked users in unit 7 give
			// "7","7". This keeps unitIds aligned with userids.
			ArrayList<String> unitIds = new ArrayList<>();
			for (int j = 0; j < units.size(); j++) {
				for (int k = 0; k < units.get(j).getUsers().size(); k++) {
					if (units.get(j).getUsers().get(k).getIsChecked()) {
						String unitId = units.get(j).getUnit_id() + "";
						unitIds.add(unitId);
					}

				}
			}
			ArrayList<String> userPic = new ArrayList<>();
			for (int j = 0; j < units.size(); j++) {
				for (int k = 0; k < units.get(j).getUsers().size(); k++) {
					if (units.get(j).getUsers().get(k).getIsChecked()) {
						// The concatenation turns a null picture into the text "null" instead of
						// leaving it null.
						String pic = units.get(j).getUsers().get(k)
								.getUser_pic() + "";
						userPic.add(pic);
					}

				}
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("unitIds", unitIds);
			bundle.putIntegerArrayList("userids", ids);
			bundle.putStringArrayList("userNames", userNames);
			bundle.putStringArrayList("userPic", userPic);
			Log.i("addmeetpeople", ids.toString());
			setResult(RESULT_OK, intent);
			intent.putExtras(bundle);

			finish();

			break;

		default:
			break;
		}

	}

	

}
