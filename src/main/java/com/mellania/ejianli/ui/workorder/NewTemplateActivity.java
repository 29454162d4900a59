package com.mellania.ejianli.ui.workorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TemplateGdTaskTypeResult;
import com.mellania.ejianli.bean.TemplateProcessResult;
import com.mellania.ejianli.bean.TemplateRockResult;
import com.mellania.ejianli.bean.TemplateShigongfaMehodResult;
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
import com.mellania.ejianli.bean.TunnelTeamResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTemplateActivity extends BaseActivity {


	private WorksiteResult worksiteResult;


	private final int TO_WYD = 0;

	private LinearLayout ll_weiyanduan;

	private TextView tv_gongdian_name;

	private final int TO_SGF = 1;
	private LinearLayout ll_shigongfa;
	private LinearLayout ll_shiyongbuwei;
	private LinearLayout ll_task_type;
	private TemplateShigongfaMehodResult templateShigongfaMehodResult;


	private
	TextView tv_weiyanduan_name;
	private TextView tv_shigongfa_name;
	private TextView tv_shiyongbuwei_name;
	private TextView tv_task_type_name;
	private final int TO_SYBW = 2;
	private TemplateShigongfaMehodResult.Method currentMothod;
	private TemplateShigongfaMehodResult.Method.Site currentSite;
	private final int TO_RWLX = 3;
	private TemplateGdTaskTypeResult.Type currentType;//当前的工序类型

	private TextView tv_switch_xunhuangongxu_des;//循环工序是否
	private ImageView iv_switch_xunhuangongxu;//循环工序的切换
	private MyListView lv_gongxu;
	private TextView tv_template_name;
	private EditText et_jinchi;
	private final int TO_GX_FZR = 4;
	private TemplateProcessResult templateProcessResult;//接口的工序结果
	private Myadapter adapter;
	private TemplateRockResult.Rock currentRock;
	private final int TO_WORK_SITE = 5;
	private LinearLayout ll_gongdian_name;
	private TextView tv_xiaozu_name;
	private LinearLayout ll_xiaozu_name;
	private final int TO_TEAM = 6;
	private TunnelTeamResult.Team currentTunnelTeam;
	private WorksiteResult.Site currentWorkSite;
	private TextView tv_tunnel_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before the listeners and titles that use them. Loading starts last.
		setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_new_template);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		//业务逻辑
		getWorkSite();
	}


	private void bindViews() {
		tv_gongdian_name = (TextView) findViewById(R.id.tv_gongdian_name);
		ll_weiyanduan = (LinearLayout) findViewById(R.id.ll_weiyanduan);
		tv_weiyanduan_name = (TextView) findViewById(R.id.tv_weiyanduan_name);
		ll_shigongfa = (LinearLayout) findViewById(R.id.ll_shigongfa);
		tv_shigongfa_name = (TextView) findViewById(R.id.tv_shigongfa_name);
		ll_shiyongbuwei = (LinearLayout) findViewById(R.id.ll_shiyongbuwei);
		tv_shiyongbuwei_name = (TextView) findViewById(R.id.tv_shiyongbuwei_name);
		ll_task_type = (LinearLayout) findViewById(R.id.ll_task_type);
		tv_task_type_name = (TextView) findViewById(R.id.tv_task_type_name);
		tv_switch_xunhuangongxu_des = (TextView) findViewById(R.id.tv_switch_xunhuangongxu_des);
		iv_switch_xunhuangongxu = (ImageView) findViewById(R.id.iv_switch_xunhuangongxu);
		lv_gongxu = (MyListView) findViewById(R.id.lv_gongxu);
		tv_template_name = (TextView) findViewById(R.id.tv_template_name);
		et_jinchi = (EditText) findViewById(R.id.et_jinchi);
		ll_gongdian_name = (LinearLayout) findViewById(R.id.ll_gongdian_name);
		tv_xiaozu_name = (TextView) findViewById(R.id.tv_xiaozu_name);
		ll_xiaozu_name = (LinearLayout) findViewById(R.id.ll_xiaozu_name);
		tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
	}

	private void initDatas() {
		setBaseTitle("新建模板");
		setTitleBackColor("#FFFFFF");
		setTilteTextColor("#5a5858");
		setImmersiveTitleBarGone();
		setLeftIcon(R.drawable.arrow_person1);

		// A transparent selector removes the press highlight from the process rows.
		lv_gongxu.setSelector(new ColorDrawable(0));
		String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
		tv_tunnel_name.setText(tunnel_name);

	}

	private void bindListeners() {
		iv_switch_xunhuangongxu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts as true, so new templates default to cyclic. Toggling renames the
				// template and redraws the rows, which show the multiplication section only in
				// cyclic mode.
				isXunhuanGongxu=!isXunhuanGongxu;
				if (isXunhuanGongxu) {
					iv_switch_xunhuangongxu.setImageResource(R.drawable.switch_2);
					tv_switch_xunhuangongxu_des.setText("是");

					String tempalteName = "";
					// As in onActivityResult, a name is built only once all four selections exist.
					// Otherwise the field is cleared.
					if (currentMothod != null && currentSite != null && currentType != null && currentRock != null) {
						tempalteName += currentMothod.sgffmc + "-" + currentSite.sgbwmc + "-循环-" + currentType.gxxhmc;
					}
					if (!StringUtil.isNullOrEmpty(tempalteName)) {
						tv_template_name.setText(tempalteName);
					} else {
						tv_template_name.setText("");
					}
				} else {
					iv_switch_xunhuangongxu.setImageResource(R.drawable.switch_1);
					tv_switch_xunhuangongxu_des.setText("否");

					String tempalteName = "";
					if (currentMothod != null && currentSite != null && currentType != null && currentRock != null) {
						tempalteName += currentMothod.sgffmc + "-" + currentSite.sgbwmc + "-非循环-" + currentType.gxxhmc;
					}
					if (!StringUtil.isNullOrEmpty(tempalteName)) {
						tv_template_name.setText(tempalteName);
					} else {
						tv_template_name.setText("");
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});


		//选择工点
		ll_gongdian_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TunnelSelectWorkSiteActivity.class);
				intent.putExtra("transmit", worksiteResult);
				startActivityForResult(intent, TO_WORK_SITE);
			}
		});

		//选择小组
		ll_xiaozu_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TemplateSelectTeamActivity.class);
				startActivityForResult(intent, TO_TEAM);
			}
		});

		ll_weiyanduan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The rock-segment picker needs the work site's gdid, so a work site must be
				// chosen first.
				if (currentWorkSite == null) {
					ToastUtils.shortgmsg(context, "请先选择工点");
					return;
				}
				Intent intent = new Intent(context, TemplateSelectWeiyanduanActivity.class);
				intent.putExtra("gdid", currentWorkSite.gdid);
				startActivityForResult(intent, TO_WYD);
			}
		});
		ll_shigongfa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TemplateSelectShigongfaActivity.class);
				intent.putExtra("transmit", templateShigongfaMehodResult);
				startActivityForResult(intent, TO_SGF);
			}
		});
		ll_shiyongbuwei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The site picker receives currentMothod itself, so a method must be chosen first.
				if (currentMothod == null) {
					ToastUtils.shortgmsg(context, "请先选择施工法");
				} else {
					Intent intent = new Intent(context, TemplateSelectShiyongbuweiActivity.class);
					intent.putExtra("transmit", currentMothod);
					startActivityForResult(intent, TO_SYBW);
				}
			}
		});
		ll_task_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TemplateSelectTaskTypeActivity.class);
				startActivityForResult(intent, TO_RWLX);
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		boolean isLegal = isLegal();
		if (isLegal) {
			submit();
		}
	}

	private boolean isLegal() {

		// submit() dereferences these fields without null checks, so every one of them must pass
		// here first.
		if (currentWorkSite == null) {
			ToastUtils.shortgmsg(context, "工点不能为空");
			return false;
		}
		if (currentTunnelTeam == null) {
			ToastUtils.shortgmsg(context, "小组不能为空");
			return false;
		}
		if (currentRock == null) {
			ToastUtils.shortgmsg(context, "围岩段不能为空");
			return false;
		}
		if (currentMothod == null) {
			ToastUtils.shortgmsg(context, "施工方不能为空");
			return false;
		}
		if (currentSite == null) {
			ToastUtils.shortgmsg(context, "适用部位不能为空");
			return false;
		}
		if (currentType == null) {
			ToastUtils.shortgmsg(context, "任务类型不能为空");
			return false;
		}
		if (StringUtil.isNullOrEmpty(et_jinchi.getText().toString())) {
			ToastUtils.shortgmsg(context, "标尺不能为空");
			return false;
		}
		// Counting dots before parsing rejects input such as "1.2.3".
		int countDanyiStrng = countDanyiStrng(et_jinchi.getText().toString(), ".");
		if(countDanyiStrng>1){
			ToastUtils.shortgmsg(context, "标尺不能包含多个点，格式不对");
			return false;
		}
		float parseFloat = Util.parseFloat(et_jinchi.getText().toString());
		// Util.parseFloat is applied to the raw text. The value must be strictly positive, so "0"
		// and "0.0" are rejected.
		if(parseFloat<=0) {
			ToastUtils.shortgmsg(context, "进尺不能小于或者等于0");
			return false;
		}

		// Holds the 1-based position of the first selected process that has no owner. It stays -1
		// while every selected process has one.
		int gongxuPerson = -1;//没有选择工序负责人的工序,如果等于-1，代表全部已经选择负责人

		List<TemplateProcessResult.Process> selectProcess=new ArrayList<>();

		if (templateProcessResult != null && templateProcessResult.processLists != null) {
			// The index counts over the whole list, ignored processes included. If the third row
			// is selected and has no owner, the message says "第3个" even when rows one and two are
			// ignored.
			for (int i = 0; i < templateProcessResult.processLists.size(); i++) {
				TemplateProcessResult.Process process = templateProcessResult.processLists.get(i);

				if (process.isSelect) {// 把剔除的工序过滤出去，只检测选择的工序是否有设置负责人
					if (process.currentUser == null) {
						gongxuPerson = i + 1;
						// Stopping at the first missing owner leaves selectProcess partial. This
						// does not matter because the method returns false right after.
						break;
					}
					selectProcess.add(process);
				}

			}
		}
		if (gongxuPerson > 0) {
			ToastUtils.shortgmsg(context, "第" + gongxuPerson + "个工序没有选择负责人");
			return false;
		}
		// At least one process must stay selected. If the server sent no list at all, this check
		// also rejects the template.
		if (selectProcess.size() == 0) {
			ToastUtils.shortgmsg(context, "当前选择的工序数量为空");
			return false;
		}
		return true;
	}

	/**
	 * 计算字符串包含多少个单一字符串
	 */
	public static int countDanyiStrng(String str, String danyi) {
		// Compares each character, as a one-character string, with danyi, so only a
		// single-character danyi can ever match. For example, "1.2.3" with "." gives 2. Null or
		// empty str gives 0.
		int count = 0;
		if (!StringUtil.isNullOrEmpty(str)) {
			for (int i = 0; i < str.length(); i++) {
				String c = String.valueOf(str.charAt(i));
				if (c.equals(danyi)) {
					count++;
				}
			}
		}
		return count;
	}

	private void submit() {


		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "提交...");
		Util.showDialog(dialog, context);
		final HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, Object> map = new HashMap<>();
		List<UploadProcess> processLists = new ArrayList<>();
		map.put("gxxhmbmc", tv_template_name.getText().toString());
		map.put("gxxhid", currentType.gxxhid);

		map.put("gdid", currentWorkSite.gdid);

		map.put("sgffid", currentMothod.sgffid);
		map.put("sgbwid", currentSite.sgbwid);
		map.put("wyid", currentRock.wyid);


		List<TemplateProcessResult.Process> selectProcessList = new ArrayList<>();

		if (templateProcessResult != null && templateProcessResult.processLists != null) {
			for (TemplateProcessResult.Process process : templateProcessResult.processLists) {
				if (process.isSelect) {// 把不选择的工序剔除
					selectProcessList.add(process);
				}
			}
		}

		List<UploadProcess> uploads = new ArrayList<>();//最终需要上传的工序数据


		// sfgj is "1" for a cyclic template and "0" otherwise. Each process sends its gxjcgz only
		// when the template is cyclic and that process has the multiplication rule open. In every
		// other case it sends an empty string.
		if (isXunhuanGongxu) {
			map.put("sfgj", "1");
			for (TemplateProcessResult.Process process : selectProcessList) {
				UploadProcess uploadProcess = new UploadProcess();
				uploadProcess.gxwpid = process.process_id;
				if(process.isOpenChengfa){
					uploadProcess.gxjcgz = process.gxjcgz;
				}else{
					uploadProcess.gxjcgz = "";
				}

				// currentUser is non-null for every selected process because isLegal() runs before
				// submit().
				uploadProcess.zxrid = process.currentUser.user_id;
				uploads.add(uploadProcess);
			}
		} else {
			map.put("sfgj", "0");
			for (TemplateProcessResult.Process process : selectProcessList) {
				UploadProcess uploadProcess = new UploadProcess();
				uploadProcess.gxwpid = process.process_id;
				uploadProcess.gxjcgz = "";
				uploadProcess.zxrid = process.currentUser.user_id;
				uploads.add(uploadProcess);
			}
		}

		map.put("bzid", currentTunnelTeam.bzid);


		// processLists is serialized to a JSON string first. The request body therefore carries it
		// as a string value inside the outer JSON object, not as a nested array.
		map.put("processLists", JsonUtils.toJSonStr(uploads));


		// Reparsing normalises what was typed, so "2.50" is sent as "2.5".
		map.put("gxjc", "" + Util.parseFloat(et_jinchi.getText().toString()));
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTemplate, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jObject = new JSONObject(responseInfo.result);
					String errcode = jObject.getString("errcode");
					String msg = jObject.getString("msg");
					UtilLog.e("tag", msg);
					int code = Integer.parseInt(errcode);
					// On success the result is RESULT_OK and the screen closes. Any other errcode
					// keeps the form open and shows the server's msg.
					if (code == 200) {
						ToastUtils.shortgmsg(context, "添加成功");
						setResult(Activity.RESULT_OK);

						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getWorkSite() {
		loadStart();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		params.addHeader("Authorization", token);

		HttpUtils utils = new HttpUtils();
		String tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
		// 设置缓存过期时间
		utils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("projectId", tunnel_id);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorksites, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getString(R.string.net_error));

				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String responseStr = result.result;
				try {
					JSONObject jobj = new JSONObject(responseStr);
					String errcode = jobj.getString("errcode");
					String msg = jobj.getString("msg");

					if (errcode.equals("200")) {
						worksiteResult = JsonUtils.ToGson(msg, WorksiteResult.class);
						// The construction-method request starts only after the work-site list has
						// loaded. The two loads therefore run in sequence.
						getShigongfa();
					} else {
						ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
						loadNonet();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadSuccess();
			}

		});
	}

	private void getShigongfa() {
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getConstructionMethods, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String s) {

				loadNonet();

				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					String errcode = jObject.getString("errcode");
					String msg = jObject.getString("msg");

					UtilLog.e("tag", msg);

					int code = Integer.parseInt(errcode);
					if (code == 200) {
						loadSuccess();

						// The submit action appears only once both lists have loaded, because
						// initPage() is reached only from here.
						templateShigongfaMehodResult = JsonUtils.ToGson(msg, TemplateShigongfaMehodResult.class);
						initPage();
					} else {
						loadNonet();

						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private boolean isXunhuanGongxu = true;

	private void getGongxu(String gxxhid) {
		final Dialog dialog = Util.createProgressDialog(context, "加载中...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
		params.addQueryStringParameter("gxxhid", gxxhid);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTemplateProcess, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				templateProcessResult = null;
				adapter = new Myadapter(context, null);
				lv_gongxu.setAdapter(adapter);
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					String errcode = jObject.getString("errcode");
					String msg = jObject.getString("msg");


					UtilLog.e("tag", msg);
					dialog.dismiss();
					int code = Integer.parseInt(errcode);
					if (code == 200) {
						templateProcessResult = JsonUtils.ToGson(msg, TemplateProcessResult.class);

						if (templateProcessResult.processLists != null) {
							for (TemplateProcessResult.Process process : templateProcessResult.processLists) {
								// Every newly loaded process starts selected, with the
								// multiplication rule open. The user has to ignore processes or
								// close the rule one by one.
								process.isSelect = true;
								process.isOpenChengfa = true;// 默认开启乘法原则
							}
						}
						// A new adapter replaces the old one, so the rows of the previous task
						// type disappear. On failure the list is cleared the same way, with null
						// data.
						adapter = new Myadapter(context, templateProcessResult.processLists);
						lv_gongxu.setAdapter(adapter);
					} else {
						templateProcessResult = null;
						adapter = new Myadapter(context, null);
						lv_gongxu.setAdapter(adapter);

						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				}
			}
		});
	}

	private void fetchIntent() {

	}

	/**
	 * Reloading restarts the whole chain, so both lists are fetched again.
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getWorkSite();
	}

	private void initPage() {
		setRight1Text("提交");
		setRight1TextColor("#4388e5");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_WYD && resultCode == Activity.RESULT_OK) {
			currentRock = (TemplateRockResult.Rock) data.getSerializableExtra("result");
			// mileage_start and mileage_end go through Util.subMileage before being joined with
			// "-" as the label.
			String str_start = Util.subMileage(currentRock.mileage_start);
			String str_end = Util.subMileage(currentRock.mileage_end);
			tv_weiyanduan_name.setText(str_start + "-" + str_end);

		} else if (requestCode == TO_SGF && resultCode == Activity.RESULT_OK) {
			TemplateShigongfaMehodResult.Method method = (TemplateShigongfaMehodResult.Method) data.getSerializableExtra("result");
			// The site list comes from the chosen method, so picking a different method clears the
			// site. Picking the same sgffid again keeps it.
			if (currentMothod == null) {
				currentMothod = method;
				tv_shigongfa_name.setText(currentMothod.sgffmc);
				currentSite=null;
				tv_shiyongbuwei_name.setText("");
			} else {
				if (!currentMothod.sgffid.equals(method.sgffid)) {
					currentMothod = method;
					tv_shigongfa_name.setText(currentMothod.sgffmc);
					currentSite=null;
					tv_shiyongbuwei_name.setText("");
				}
			}

		} else if (requestCode == TO_SYBW && resultCode == Activity.RESULT_OK) {
			currentSite = (TemplateShigongfaMehodResult.Method.Site) data.getSerializableExtra("result");
			tv_shiyongbuwei_name.setText(currentSite.sgbwmc);
		} else if (requestCode == TO_RWLX && resultCode == Activity.RESULT_OK) {
			TemplateGdTaskTypeResult.Type type = (TemplateGdTaskTypeResult.Type) data.getSerializableExtra("result");

			// Only a new gxxhid triggers a reload. Picking the same type again keeps the current
			// selection, owner and rule choices.
			if (currentType == null) {
				currentType = type;
				tv_task_type_name.setText(type.gxxhmc);
				getGongxu(currentType.gxxhid);
			} else {
				if (!currentType.gxxhid.equals(type.gxxhid)) {
					currentType = type;
					tv_task_type_name.setText(type.gxxhmc);
					getGongxu(currentType.gxxhid);
				}
			}
		} else if (requestCode == TO_GX_FZR && resultCode == Activity.RESULT_OK) {
			// position is the row index the adapter sent out. It indexes
			// templateProcessResult.processLists directly, because the adapter shows that same
			// list.
			int position = data.getIntExtra("position", -1);
			if (position > -1) {
				TunnelTeamMemberResult.Member member = (TunnelTeamMemberResult.Member) data.getSerializableExtra("result");
				templateProcessResult.processLists.get(position).currentUser = member;
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == TO_WORK_SITE && resultCode == Activity.RESULT_OK) {
			WorksiteResult.Site site = (WorksiteResult.Site) data.getSerializableExtra("result");
			if (currentWorkSite == null) {
				currentWorkSite = site;
				tv_gongdian_name.setText(site.gdmc);
			} else {
				// Rock segments are picked for a specific gdid, so changing the work site clears
				// the chosen segment.
				if (!currentWorkSite.gdid.equals(site.gdid)) {
					currentWorkSite = site;
					tv_gongdian_name.setText(site.gdmc);
					currentRock = null;
                    tv_weiyanduan_name.setText("");
				}
			}
		} else if (requestCode == TO_TEAM && resultCode == Activity.RESULT_OK) {
			TunnelTeamResult.Team team = (TunnelTeamResult.Team) data.getSerializableExtra("result");
			if (currentTunnelTeam == null) {
				currentTunnelTeam = team;
				tv_xiaozu_name.setText(team.bzmc);
			} else {
				// Process owners are picked from the members of the chosen team, so switching to a
				// different bzid clears every owner.
				if (!currentTunnelTeam.bzid.equals(team.bzid)) {
					currentTunnelTeam = team;
					tv_xiaozu_name.setText(team.bzmc);

					if (templateProcessResult != null && templateProcessResult.processLists != null) {
						for (int i = 0; i < templateProcessResult.processLists.size(); i++) {
							TemplateProcessResult.Process process = templateProcessResult.processLists.get(i);
							process.currentUser=null;
						}
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
			}
		}


		// The name is rebuilt after every result, including cancelled ones. It stays empty until
		// method, site, type and rock segment are all set, even though the rock segment does not
		// appear in the name.
		String tempalteName = "";
		if (currentMothod != null && currentSite != null && currentType != null && currentRock != null) {
			if (isXunhuanGongxu) {
				tempalteName += currentMothod.sgffmc + "-" + currentSite.sgbwmc + "-循环-" + currentType.gxxhmc;
			} else {
				tempalteName += currentMothod.sgffmc + "-" + currentSite.sgbwmc + "-非循环-" + currentType.gxxhmc;
			}
		}
		if (!StringUtil.isNullOrEmpty(tempalteName)) {
			tv_template_name.setText(tempalteName);
		} else {
			tv_template_name.setText("");
		}

	}

	/**
	 * Shows the processes of the current task type. Each row edits its own Process object
	 * directly: the selection, the multiplication rule and the owner.
	 */
	private class Myadapter extends BaseListAdapter<TemplateProcessResult.Process> {

		public Myadapter(Context context, List<TemplateProcessResult.Process> data) {
			super(context, data);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_new_template, null);
				holder = new ViewHolder();
				holder.tv_gongxu_number = (TextView) convertView.findViewById(R.id.tv_gongxu_number);
				holder.tv_gognxu_name = (TextView) convertView.findViewById(R.id.tv_gognxu_name);
				holder.tv_gongxu_select = (TextView) convertView.findViewById(R.id.tv_gongxu_select);
				holder.iv_switch_gongxu = (ImageView) convertView.findViewById(R.id.iv_switch_gongxu);
				holder.tv_time_consum = (TextView) convertView.findViewById(R.id.tv_time_consum);
				holder.tv_fuzeren_name = (TextView) convertView.findViewById(R.id.tv_fuzeren_name);
				holder.bt_select_person = (Button) convertView.findViewById(R.id.bt_select_person);
				holder.bt_close_chengfa = (Button) convertView.findViewById(R.id.bt_close_chengfa);
				holder.bt_open_chengfa = (Button) convertView.findViewById(R.id.bt_open_chengfa);
				holder.ll_bottom_parent = (LinearLayout) convertView.findViewById(R.id.ll_bottom_parent);
				holder.ll_chengfa_parent = (LinearLayout) convertView.findViewById(R.id.ll_chengfa_parent);
				holder.tv_chengfa_name = (TextView) convertView.findViewById(R.id.tv_chengfa_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled row views keep the previous row's listeners. Every listener below is
			// therefore set again for this row's process and position.
			final TemplateProcessResult.Process process = list.get(position);
			holder.tv_gongxu_number.setText("工序" + process.seq + ":");
			holder.tv_gognxu_name.setText(process.gxmc);
			holder.tv_chengfa_name.setText(process.gxjcgz);
			if (process.currentUser != null) {
				holder.tv_fuzeren_name.setText(process.currentUser.name);
			} else {
				holder.tv_fuzeren_name.setText("");
			}


			if (isXunhuanGongxu) {
				holder.ll_chengfa_parent.setVisibility(View.VISIBLE);
			} else {
				holder.ll_chengfa_parent.setVisibility(View.GONE);
			}

			if (process.isSelect) {
				holder.iv_switch_gongxu.setImageResource(R.drawable.switch_2);
				holder.tv_gongxu_select.setText("已选中");
				holder.ll_bottom_parent.setVisibility(View.VISIBLE);
			} else {
				holder.iv_switch_gongxu.setImageResource(R.drawable.switch_1);
				holder.tv_gongxu_select.setText("已忽略");
				holder.ll_bottom_parent.setVisibility(View.GONE);
			}
			if(process.isOpenChengfa){
				holder.bt_open_chengfa.setBackgroundResource(R.drawable.base_shape5_title);
				holder.bt_close_chengfa.setBackgroundResource(R.drawable.base_shape5_gray_border);

				holder.bt_open_chengfa.setTextColor(getResources().getColor(R.color.white));
				holder.bt_close_chengfa.setTextColor(getResources().getColor(R.color.font_gray));
			}else{
				holder.bt_open_chengfa.setBackgroundResource(R.drawable.base_shape5_gray_border);
				holder.bt_close_chengfa.setBackgroundResource(R.drawable.base_shape5_title);

				holder.bt_open_chengfa.setTextColor(getResources().getColor(R.color.font_gray));
				holder.bt_close_chengfa.setTextColor(getResources().getColor(R.color.white));
			}



			holder.iv_switch_gongxu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					process.isSelect = !process.isSelect;
					notifyDataSetChanged();
				}
			});

			holder.tv_time_consum.setText(getHaoshiStr(process.gxhfsj));

			holder.bt_open_chengfa.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					process.isOpenChengfa = true;
					notifyDataSetChanged();
				}
			});
			holder.bt_close_chengfa.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					process.isOpenChengfa = false;
					notifyDataSetChanged();
				}
			});
			holder.bt_select_person.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Owners are chosen from the current team's members, so a team has to be
					// picked before any process can get one.
					if (currentTunnelTeam == null) {
						ToastUtils.shortgmsg(context, "请先选择小组后才能选择人员");
						return;
					}
					Intent intent = new Intent(context, TemplateSelectTeamMemberActivity.class);
					intent.putExtra("bzid", currentTunnelTeam.bzid);
					intent.putExtra("position", position);
					startActivityForResult(intent, TO_GX_FZR);
				}
			});


			return convertView;
		}

		class ViewHolder {
			private TextView tv_gongxu_number;
			private TextView tv_gognxu_name;
			private TextView tv_gongxu_select;//工序选中
			private ImageView iv_switch_gongxu;//工序选中
			private TextView tv_time_consum;//耗时多少
			private TextView tv_fuzeren_name;//负责人名字
			private Button bt_select_person;//选择负责人

			private LinearLayout ll_chengfa_parent;//乘法父布局
			private Button bt_close_chengfa;//关闭乘法原则
			private Button bt_open_chengfa;//开放乘法原则
			private LinearLayout ll_bottom_parent;//底部
			private TextView tv_chengfa_name;//乘法原则

		}
	}

	/**
	 * Converts a duration in seconds to hours for display. 5400 gives "1.5", 7200 gives "2"
	 * without a trailing ".0", and 3000 gives "0.8". Null or empty input gives "0".
	 */
	public String getHaoshiStr(String gxhfsj) {
		try {
			if (StringUtil.isNullOrEmpty(gxhfsj)) {
				return "0";
			} else {
				Double aDouble = Double.parseDouble(gxhfsj);
				Double haoshi = aDouble / 3600;
				// Rounds half-up to one decimal place, so 3590 s (0.997 h) becomes 1.0. The
				// whole-hour part is then 0, the values differ, and the result is "1.0".
				double v = new BigDecimal(haoshi).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				// Long.parseLong accepts only whole numbers, so an input with a fraction or any
				// other non-integer text throws here and the catch returns "0".
				long haoshi_int = Long.parseLong(gxhfsj) / 3600;
				// This comparison is true only when the rounded value has no fractional part and
				// equals the truncated hours. In that case the integer form is shown.
				if (haoshi_int == v) {
					return haoshi_int + "";
				} else {
					return v + "";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * These field names become the keys of each entry in the processLists string sent to the
	 * server.
	 */
	class UploadProcess implements Serializable {
		public String gxjcgz;
		public String gxwpid;
		public String zxrid;
	}
}
