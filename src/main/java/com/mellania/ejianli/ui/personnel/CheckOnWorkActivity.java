package com.mellania.ejianli.ui.personnel;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.CheckWorkSettingBean;
import com.mellania.ejianli.bean.PersonAttendanceDetailBean;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.checkwork.CheckOnWorkPersonPhotoActivity;
import com.mellania.ejianli.ui.checkwork.CheckOnWorkSettingActivity;
import com.mellania.ejianli.ui.checkwork.CheckWorkListActivity;
import com.mellania.ejianli.ui.checkwork.CheckWorkModel;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOnWorkActivity extends BaseActivity implements CallBackValue {

	private Button btn_work;
	private Button btn_out;
	private ImageView iv_back;
	private View view_top;
	private ImageView iv_add_design_change;
	private MainViewPager vp_change;
	private ArrayList<WorkFragment> fragments = new ArrayList<WorkFragment>();
	private String project_group_id;
	private WorkFragment workFragment1;
	private WorkFragment workFragment2;
	private String user_id;
	private String user_level;
	private String unit_type;
    private String personManageAuth;
    private BasePopWindow pw;
	private RelativeLayout tv_more;
	private PersonAttendanceDetailBean personAttendanceBean;
	private PersonAttendanceDetailBean.DepartmentBean departmentBean;
	private CheckWorkSettingBean.SettingBean settingBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_checkon_work,R.id.ll_top,R.id.vp_change);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(CheckOnWorkActivity.this);
		}
		// Order matters here. fetchIntent fills project_group_id before initViewPager hands it to
		// the fragments, and bindViews must set the views before listeners are attached or the
		// pager is set up.
		fetchIntent();
		bindViews();
		bindListener();
		initViewPager();

		// 校验权限
		applyPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, null);

	}

    private void getAuth() {
	    HttpUtils httpUtils = new HttpUtils();
	    RequestParams params = new RequestParams();
	    params.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
	    params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
	    addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.myType,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        String tag = "tag";
                        UtilLog.e(tag, msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errorCode = jsonObject.getString("errcode");
                            String dataBase64 = jsonObject.getString("msg");
                            UtilLog.e("myType", responseInfo.result);

                            // The "msg" field carries a nested JSON string. Its "type" value
                            // becomes personManageAuth only when errcode is 200; otherwise the
                            // previous value is kept.
                            if (Integer.parseInt(errorCode) == 200) {
                                JSONObject j = new JSONObject(dataBase64);
                                personManageAuth = j.getString("type");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Errors and timeouts leave the previous beans untouched, so until the first success
        // settingBean stays null and the face-upload entry stays hidden.
        addXUtilThread(CheckWorkModel.getPersonAttendance(context, new OnRequestListener<PersonAttendanceDetailBean>() {
            @Override
            public void onSuccess(PersonAttendanceDetailBean data) {
                personAttendanceBean = data;
                departmentBean = data.department;
                settingBean = data.setting;
            }

            @Override
            public void onError(String errMsg) {

            }

            @Override
            public void onTimeOut(String errMsg) {

            }
        }));
	}


	private void initViewPager() {
		// Page 0 is type "1" (btn_work) and page 1 is type "2" (btn_out). The button handlers in
		// onClick rely on this order.
		workFragment1 = new WorkFragment(project_group_id, "1");
		workFragment2 = new WorkFragment(project_group_id, "2");
		fragments.add(workFragment1);
		fragments.add(workFragment2);
		DesignChangeAdapter designChangeAdapter = new DesignChangeAdapter(getSupportFragmentManager());
		vp_change.setAdapter(designChangeAdapter);
		selectedButton(btn_work);
		vp_change.setCurrentItem(0);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		// These values are read from SpUtils, not from the intent. A missing project_group_id
		// becomes an empty string, and missing userlevel or unit_type stay null.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		user_id = SpUtils.getInstance(context).getString("user_id", "");
		user_level = SpUtils.getInstance(context).get("userlevel", null);
		unit_type = SpUtils.getInstance(context).get("unit_type", null);

	}

	private void bindListener() {
		btn_work.setOnClickListener(this);
		btn_out.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_add_design_change.setOnClickListener(this);
		tv_more.setOnClickListener(this);
	}

	private void bindViews() {
		view_top = findViewById(R.id.view_top);

		// The spacer view is shown only on API 21+, matching the transparent status bar set in
		// onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}

		btn_work = (Button) findViewById(R.id.btn_work);
		btn_out = (Button) findViewById(R.id.btn_out);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_add_design_change = (ImageView) findViewById(R.id.iv_add);
		vp_change = (MainViewPager) findViewById(R.id.vp_change);
		tv_more = (RelativeLayout) findViewById(R.id.tv_more);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:
			showChoosePW();
            // The menu is rebuilt on every tap, so it reflects whatever authority and attendance
            // settings the latest requests in getAuth have stored by then.
            pw.showPopupWindow(iv_add_design_change);
			break;
		case R.id.tv_more:
            Intent intent = new Intent(CheckOnWorkActivity.this, CheckOnWorkNoteActivity.class);
            intent.putExtra("project_group_id", project_group_id);
            startActivityForResult(intent, 10001);
			break;
		case R.id.btn_work:
			selectedButton(btn_work);
			vp_change.setCurrentItem(0);
			break;
		case R.id.btn_out:
			selectedButton(btn_out);
			vp_change.setCurrentItem(1);
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private void showChoosePW() {
		// These three lists are parallel. Every entry must add exactly one title, one drawable and
		// one listener, or the indexes drift and items get the wrong icon or action.
		List<String> stringList = new ArrayList<String>();
		List<Integer> drawables = new ArrayList<Integer>();
		List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();

		stringList.add("考勤管理");
		drawables.add(R.drawable.check_on_work1);
		onClickListeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(CheckOnWorkActivity.this, CheckWorkListActivity.class);
                startActivityForResult(intent, 10001);
			}
		});

		// A type of "1" or "2" shows the query entry, only "1" shows the approval entry, and a
		// null type (no answer yet) shows neither.
		if ("1".equals(personManageAuth) || "2".equals(personManageAuth)) {
            stringList.add("考勤查询");
            drawables.add(R.drawable.check_on_work2);
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CheckOnWorkActivity.this, CheckOnWorkQueryActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, 10001);
                }
            });
        }

        stringList.add("我的考勤");
        drawables.add(R.drawable.check_on_work3);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckOnWorkActivity.this, CheckOnWorkNoteActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, 10001);
            }
        });
        stringList.add("我的申请");
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PermissionApplicationRecordActivity.class);
                startActivity(i);
            }
        });
        // This drawable is added after its listener, but the lists still line up because each list
        // gets exactly one addition for this entry.
        drawables.add(R.drawable.check_on_work4);

        if ("1".equals(personManageAuth)) {
            stringList.add("申请批准");
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, UnitPermissionApplicationActivity.class);
                    startActivity(i);
                }
            });
            drawables.add(R.drawable.check_on_work5);
        }

		// settingBean is assigned in the same callback as personAttendanceBean, so when it is
		// non-null personAttendanceBean has been set too.
		if (settingBean != null
		&& "1".equals(personAttendanceBean.faceVerifyAuth)
        && "1".equals(settingBean.needFaceVerify)
		) {
            stringList.add("上传人脸");
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CheckOnWorkPersonPhotoActivity.class);
                    intent.putExtra("personManageAuth", personManageAuth);
                    startActivity(intent);
                }
            });
            drawables.add(R.drawable.check_on_work6);
        }

        stringList.add("考勤规则");
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CheckOnWorkSettingActivity.class);
				// The department id is passed only for setting level "3" and a department id other
				// than "-1". Otherwise the rules screen opens without one.
				if (settingBean != null && "3".equals(settingBean.level)
                && departmentBean != null && !("-1").equals(departmentBean.departmentId)) {
					intent.putExtra("departmentId", departmentBean.departmentId);
				}
                intent.putExtra("look", true);
                startActivity(intent);
            }
        });
        drawables.add(R.drawable.check_on_work7);

        stringList.add("使用帮助");
        drawables.add(R.drawable.function_introduction_icon);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseModel.getIntroduce(CheckOnWorkActivity.this, 0, null,
                        "74", Util.getVersionName(context), "android");
            }
        });

        pw = new BasePopWindow(context, stringList, drawables, onClickListeners, 3, 0, 0);
		pw.setTextColor(getResources().getColor(R.color.white));
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
		if (stringList.size() > 1) {
			iv_add_design_change.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
		} else {
			iv_add_design_change.setVisibility(View.GONE);
			tv_more.setVisibility(View.VISIBLE);
		}
	}

	private void selectedButton(Button btn) {
		// Clears both buttons first so exactly one is selected at a time.
		btn_work.setSelected(false);
		btn_out.setSelected(false);
		btn.setSelected(true);
	}

	class DesignChangeAdapter extends FragmentPagerAdapter {

		public DesignChangeAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so returning from a child screen re-fetches
		// the authority type and attendance settings.
		getAuth();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result code 10004 asks this screen to close as well
		if (resultCode == 10004) {
			finish();
		} else {
			// Every result except 10004 goes to both fragments, whatever the request code.
			// Children started from this screen all use 10001.
			workFragment1.onActivityResult(requestCode, resultCode, data);
			workFragment2.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void SendMessageValue(Object value) {
		// The value must be an Integer, or the cast throws ClassCastException.
		int count = (Integer) value;
		String tag = "tag";
		UtilLog.e(tag, "部门的数量" + count);
		String user_level = SpUtils.getInstance(context).get("userlevel", null);
	}
}
