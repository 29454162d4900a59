package com.mellania.ejianli.ui.jlhl.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.task.fragment.ShigongBaoyanHtmlListFragment;
import com.mellania.ejianli.ui.jlhl.task.fragment.ShigongBaoyanTaskListFactherFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 施工报验任务列表
 */

public class ShigongBaoyanTaskList2Activity extends BaseActivity {

	private ImageView iv_back;
	private RadioButton rb_task;
	private RadioButton rb_mode;
	private RadioButton rb;
	private RadioGroup rg;
	private String sm_id;
	private ImageView iv_add;
	private RelativeLayout rl_head;
	private FragAdapter fragAdapter;
	private List<Fragment> list= new ArrayList<Fragment>();
	private NoScrollViewPager vp_baoyan;
	private LinearLayout ll_content;
	private String project_cur_code_id;
	private String section_id;
	private int constructor_visible=1;
	private List historyList;
	private String code_name;
	private int pagefrom=0;
	private String project_id;
	/**
	 * Kept as a field because addCustomTask reads its task kind and constructor visibility and
	 * calls refresh on it after a successful add.
	 */
	ShigongBaoyanTaskListFactherFragment shigongBaoyanTaskListFactherFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.shigong_baoyan_list, R.id.rl_head, 0);
		//透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// Order matters: bindView assigns rb and vp_baoyan, which setListenter and initData
		// dereference.
		bindIntent();
		bindView();
		setListenter();
		initData();

	}

	private void bindIntent() {
		Intent intent = getIntent();
		this.project_cur_code_id=intent.getStringExtra("project_cur_code_id");
		this.section_id=intent.getStringExtra("section_id");
		this.constructor_visible=intent.getIntExtra("constructor_visible", constructor_visible);
		this.historyList=(List) intent.getSerializableExtra("historyList");
		this.code_name=intent.getStringExtra("code_name");
		this.pagefrom=intent.getIntExtra("pagefrom", 0);
		this.sm_id=intent.getStringExtra("sm_id");
		this.project_id=SpUtils.getInstance(context).getString("project_id","");
	}

	private void initData() {

		shigongBaoyanTaskListFactherFragment=new ShigongBaoyanTaskListFactherFragment();
		// After recreation the pager shows the page the manager restored, so the field must point to it.
		Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp_baoyan.getId() + ":0");
		if (restored != null) {
			shigongBaoyanTaskListFactherFragment = (ShigongBaoyanTaskListFactherFragment) restored;
		}
		// Page order must match the radio handler: index 0 is the task list, index 1 the HTML
		// list.
		list.add(shigongBaoyanTaskListFactherFragment);
		list.add(new ShigongBaoyanHtmlListFragment());
		fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
		vp_baoyan.setAdapter(fragAdapter);
	}

	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rb_task = (RadioButton) findViewById(R.id.rb_task);
		rb_mode = (RadioButton) findViewById(R.id.rb_mode);
		rg = (RadioGroup) findViewById(R.id.rg);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		vp_baoyan = (NoScrollViewPager) findViewById(R.id.vp_baoyan);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		rb=rb_task;

	}

	private void setListenter() {
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking the button that is already current changes nothing, so its colour and
				// the page are left alone.
				if (rb.getId() == checkedId) {
					return;
				}
				rb.setSelected(false);
				rb.setTextColor(getResources().getColor(R.color.white));
				switch (checkedId) {
					case R.id.rb_task:
						rb=rb_task;
						vp_baoyan.setCurrentItem(0);
						iv_add.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_mode:
						rb=rb_mode;
						vp_baoyan.setCurrentItem(1);
						iv_add.setVisibility(View.GONE);
						break;
					default:
						break;
				}
				rb.setSelected(true);
				rb.setTextColor(getResources().getColor(R.color.red));
			}
		});
		// Marks the task tab as selected at start, since no check-change event fires before the
		// user taps.
		rb.setSelected(true);

		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		iv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shwoCreateCustomDialog();
			}
		});

	}
	public void shwoCreateCustomDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		final EditText et=new EditText(context);
		dialog.setView(et);
		// The window's attributes and content are changed only after show().
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Leaves a 60 dp margin across the screen width; for example, at density 3 that is 180 px,
		// so a 1080 px screen gives a 900 px wide dialog.
		lp.width = display.getWidth() - Util.dip2px(context, 120 / 2); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		//自定义dialog
		Window window = dialog.getWindow();
		// Replaces the dialog's content with the custom layout, so the text read on submit comes
		// from et_content.
		window.setContentView(R.layout.base_dialog_edit);
		TextView tv_title=(TextView) window.findViewById(R.id.tv_title_base_dialog_edit);//title
		final EditText et_content=(EditText) window.findViewById(R.id.et_base_dialog_edit);//content
		TextView tv_cancle=(TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_submit=(TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
		tv_title.setText("自定义任务名称");
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so whitespace-only input counts as empty and the dialog
				// stays open.
				String string = et_content.getText().toString().trim();
				if (StringUtil.isNullOrEmpty(string)) {
					ToastUtils.shortgmsg(context, "自定义的任务不能为空");
					return;
				}
				dialog.dismiss();
				addCustomTask(string);
			}
		});
	}
	private void addCustomTask(String task_name) {
		String tokenValue = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
		dialog.show();

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", tokenValue);
		Map<String, String> map = new HashMap<>();
		// The "" + concatenation turns a null extra into the text "null" rather than omitting the
		// key.
		map.put("project_id", "" + project_id);
		map.put("project_cur_code_id", "" + project_cur_code_id);
		map.put("section_id", "" + section_id);
		map.put("name", "" + task_name);
		// task_kind is sent only when Util.getEpcShowSpiner is true for code_name; otherwise the
		// key is left out.
		if (!Util.getEpcShowSpiner(context, code_name)) {
		} else {
			map.put("task_kind", "" + shigongBaoyanTaskListFactherFragment.getTask_kind());
		}
		// Visibility comes from the fragment's current choice, not from the constructor_visible
		// intent extra.
		map.put("constructor_visible", "" + shigongBaoyanTaskListFactherFragment.getConstructor_visible());

		Gson gson = new Gson();
		try {
			// UTF-8 is given so task names in Chinese are encoded correctly in the JSON body.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addCustomInspectTask, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Dismissed before parsing so the progress dialog also closes when the
							// JSON is malformed.
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String errmsg2 = jsonObject.getString("msg");
							UtilLog.e("tag", errmsg2);
							// Only errcode 200 counts as success; any other code shows the
							// server's msg text.
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.shortgmsg(context, "添加成功");
								// Reloads the task list so the new custom task appears.
								shigongBaoyanTaskListFactherFragment.refresh();
							} else {
								ToastUtils.shortgmsg(context, errmsg2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
