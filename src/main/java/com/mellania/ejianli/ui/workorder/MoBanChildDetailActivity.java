package com.mellania.ejianli.ui.workorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoBanChildDetailActivity extends BaseActivity{
	private TextView tv_tunnel_name;
	private TextView tv_team_name;
	private TextView tv_gongdian_name;
	private LinearLayout ll_weiyanduan;
	private TextView tv_weiyanduan_name;
	private LinearLayout ll_shigongfa;
	private TextView tv_shigongfa_name;
	private LinearLayout ll_shiyongbuwei;
	private TextView tv_shiyongbuwei_name;
	private LinearLayout ll_task_type;
	private TextView tv_task_type_name;
	private TextView tv_switch_xunhuangongxu_des;
	private ImageView iv_switch_xunhuangongxu;
	private MyListView lv_gongxu;
	private TextView tv_template_name;
	private String gxxhmbid;
	private List<TemplateDtails.Details.ProcessList> processLists=new ArrayList<>();
	private int sfgj;
	private String mbmc;
	private View v_focus;
	private LinearLayout ll_yulan;
	private TextView tv_expect_start_time;
	private TextView tv_expect_end_time;
	private TextView tv_mileage_start;
	private TextView tv_mileage_end;
	private LinearLayout ll_gongdan;
	private TextView tv_gongdan_name;
	private String expect_start_time;
	private String expect_end_time;
	private String mileage_start;
	private String mileage_end;
	private String order_name;
	private String jzdid;
	private boolean isFromList=false;//是否来自列表
	private Button bt_delete;
	private TemplateDtails templateDtails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_mo_ban_child_detail);
		// Extras must be read before initData, which decides the screen mode from them. Views must
		// be bound before listeners and data use them.
		fetchIntent();
		bindViews();
		bindListeners();
		initData();
		getData();
	}
	private void bindListeners() {
		bt_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// "否" only closes the dialog. "是" runs the delete request.
				Util.showDialog(context, "删除模板后将不可恢复，是否继续?", "否", "是", null, new DialogButtonOnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteMuban();
					}
				});
			}
		});
		
	}
	private void deleteMuban() {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils http = new HttpUtils();
		
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The id comes from the loaded details, not from the intent. The button only becomes
		// visible in parseData, so templateDtails is already set by the time this runs.
		params.addQueryStringParameter("gxxhmbid",  templateDtails.details.gxxhmbid+"");
		http.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteTemplate, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString (R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					// The server reports success as errcode 200 inside the body, independent of
					// the HTTP status.
					if (Integer.parseInt(errcode) == 200) {

						ToastUtils.shortgmsg(context,"删除成功");
						// RESULT_OK tells the caller that the template was removed.
						setResult(RESULT_OK);
						finish();

					}else{
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getData() {
		String url=ConstantUtils.getTemplateDtails;
		String token=SpUtils.getInstance(context).getString("token", "");
		HttpUtils http=new HttpUtils();
		// xUtils cache expiry is in milliseconds, so a cached GET response is only reused within 5
		// ms and the details are effectively fetched fresh each time.
		http.configDefaultHttpCacheExpiry(5L);
		http.configCurrentHttpCacheExpiry(5L);
		RequestParams params=new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("gxxhmbid",gxxhmbid);
		loadStart();
		http.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg=jsonObject.getString("msg");
					if ("200".equals(errcode)) {
						// On success the msg field carries the template details as a JSON string,
						// which is parsed a second time into TemplateDtails. On error msg is plain
						// text.
						templateDtails = JsonUtils.ToGson(msg, TemplateDtails.class);
						parseData(templateDtails);
					}else{
						// Any errcode other than "200" shows the same no-network state as a
						// transport failure.
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				loadNonet();
			}
		});
	}
	private void parseData(TemplateDtails templateDtails) {
		String userId=SpUtils.getInstance(context).getString("user_id", "");
		// The delete button shows only when the stored user_id equals the creator id cjrid and the
		// screen was opened from the list. In every other case it stays hidden.
		if (templateDtails.details.cjrid.equals(userId)&&isFromList) {//只有自己创建的模板才可以删除
			bt_delete.setVisibility(View.VISIBLE);
		}else{
			bt_delete.setVisibility(View.GONE);
		}
		tv_tunnel_name.setText(templateDtails.details.project_name);
		tv_team_name.setText(templateDtails.details.bzmc);
		tv_gongdian_name.setText(templateDtails.details.gdmc);
		tv_weiyanduan_name.setText(templateDtails.details.wymc);
		tv_shigongfa_name.setText(templateDtails.details.sgffmc);
		tv_shiyongbuwei_name.setText(templateDtails.details.sgbwmc);
		tv_task_type_name.setText(templateDtails.details.gxxhmc);
		// sfgj 2 shows "是", 1 shows "否", and any other value, including the default 0 when the
		// extra is absent, shows empty text. The switch icon is hidden in every branch, so the
		// value is shown read-only.
		if(sfgj==2){
			iv_switch_xunhuangongxu.setVisibility(View.GONE);
			tv_switch_xunhuangongxu_des.setText("是");
		}else if(sfgj==1){
			iv_switch_xunhuangongxu.setVisibility(View.GONE);
			tv_switch_xunhuangongxu_des.setText("否");
		}else{
			iv_switch_xunhuangongxu.setVisibility(View.GONE);
			tv_switch_xunhuangongxu_des.setText("");
		}
		if(mbmc!=null){
			tv_template_name.setText(mbmc);
		}
		// The adapter reads this field directly, so the list must be assigned before setAdapter.
		processLists = templateDtails.details.processLists;
		GongXuAdapter adapter=new GongXuAdapter();
		lv_gongxu.setAdapter(adapter);
		// Focus moves off the list onto v_focus after the adapter is set, so the freshly filled
		// list does not keep focus.
		lv_gongxu.clearFocus();
		v_focus.setEnabled(true);
		v_focus.setFocusable(true); 
		v_focus.setFocusableInTouchMode(true);
		v_focus.requestFocus();
	}

	private void initData() {
		setBaseTitle("模板详情");
		setTitleBackColor("#FFFFFF");
		setTilteTextColor("#5a5858");
		setRight1TextColor("#4388e5");
		setImmersiveTitleBarGone();
		setLeftIcon(R.drawable.arrow_person1);
		// If any one of order_name, expect_start_time or mileage_start was passed in, the screen
		// becomes a work order preview. It then shows the preview sections, retitles itself and
		// gets the "提交" button that triggers addWorkOrder.
		if(order_name!=null||expect_start_time!=null||mileage_start!=null){
			ll_yulan.setVisibility(View.VISIBLE);
			ll_gongdan.setVisibility(View.VISIBLE);
			setBaseTitle("工单详情");
			setRight1Text("提交");
			// Times are shown only for sfgj 2. For other values the time fields keep their layout
			// text.
			if(sfgj==2){
				tv_expect_start_time.setText(TimeTools.parseTime(expect_start_time, TimeTools.ZI_YMD_HMS));
				tv_expect_end_time.setText(TimeTools.parseTime(expect_end_time, TimeTools.ZI_YMD_HMS));
			}
			tv_mileage_start.setText(Util.subMileage(mileage_start));
			tv_mileage_end.setText(Util.subMileage(mileage_end));
			tv_gongdan_name.setText(order_name);
		}

	}
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		addWorkOrder();
	}
	private void addWorkOrder() {
		String url=ConstantUtils.addWorkOrder;
		String token=SpUtils.getInstance(context).getString("token", "");
		HttpUtils http=new HttpUtils();
		http.configDefaultHttpCacheExpiry(5L);
		http.configCurrentHttpCacheExpiry(5L);
		RequestParams params=new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("gxxhmbid",gxxhmbid);
		params.addBodyParameter("sfgj", sfgj+"");
		params.addBodyParameter("jzdid", jzdid);
		// Planned times are sent only when sfgj is 2, matching the display in initData. In that
		// case both extras must be numeric strings, or Long.parseLong throws before the request is
		// built.
		if(sfgj==2){
			params.addBodyParameter("expect_start_time",Long.parseLong(expect_start_time)+"");
			params.addBodyParameter("expect_end_time",Long.parseLong(expect_end_time)+"");
		}
		params.addBodyParameter("mileage_start",mileage_start);
		params.addBodyParameter("mileage_end",mileage_end);
		params.addBodyParameter("order_name",order_name);
		final Dialog dialog = Util.createProgressDialog(context, "正在上传");
		Util.showDialog(dialog, context);
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				UtilLog.e("tag",responseInfo.result.toString());
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg=jsonObject.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.shortgmsg(context, "新建成功");
						Intent intent = getIntent();
						// The original intent is returned unchanged with RESULT_OK so the caller
						// can tell the work order was created.
						setResult(RESULT_OK, intent);
						finish();
					}else{
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "新建失败，请检查网络");
			}
		});
	}
	private void bindViews() {
		tv_tunnel_name = (TextView) this.findViewById(R.id.tv_tunnel_name);
		tv_team_name = (TextView) this.findViewById(R.id.tv_team_name);
		tv_gongdian_name = (TextView) this.findViewById(R.id.tv_gongdian_name);
		ll_weiyanduan = (LinearLayout) this.findViewById(R.id.ll_weiyanduan);
		tv_weiyanduan_name = (TextView) this.findViewById(R.id.tv_weiyanduan_name);
		ll_shigongfa = (LinearLayout) this.findViewById(R.id.ll_shigongfa);
		tv_shigongfa_name = (TextView) this.findViewById(R.id.tv_shigongfa_name);
		ll_shiyongbuwei = (LinearLayout) this.findViewById(R.id.ll_shiyongbuwei);
		tv_shiyongbuwei_name = (TextView) this.findViewById(R.id.tv_shiyongbuwei_name);
		ll_task_type = (LinearLayout) this.findViewById(R.id.ll_task_type);
		tv_task_type_name = (TextView) this.findViewById(R.id.tv_task_type_name);
		tv_switch_xunhuangongxu_des= (TextView) this.findViewById(R.id.tv_switch_xunhuangongxu_des);
		iv_switch_xunhuangongxu = (ImageView) this.findViewById(R.id.iv_switch_xunhuangongxu);
		lv_gongxu = (MyListView) this.findViewById(R.id.lv_gongxu);
		tv_template_name = (TextView) this.findViewById(R.id.tv_template_name);
		v_focus=this.findViewById(R.id.v_focus);
		ll_yulan = (LinearLayout) this.findViewById(R.id.ll_yulan);
		tv_expect_start_time = (TextView) this.findViewById(R.id.tv_expect_start_time);
		tv_expect_end_time = (TextView) this.findViewById(R.id.tv_expect_end_time);
		tv_mileage_start = (TextView) this.findViewById(R.id.tv_mileage_start);
		tv_mileage_end = (TextView) this.findViewById(R.id.tv_mileage_end);
		ll_gongdan = (LinearLayout) this.findViewById(R.id.ll_gongdan);
		tv_gongdan_name = (TextView) this.findViewById(R.id.tv_gongdan_name);
		bt_delete=(Button)this.findViewById(R.id.bt_delete);
	}
	private void fetchIntent() {
		gxxhmbid=getIntent().getStringExtra("gxxhmbid");
		 // Defaults to 0 when the caller passes no sfgj.
		 sfgj = getIntent().getIntExtra("sfgj", 0);
		mbmc = getIntent().getStringExtra("mbmc");
		expect_start_time = getIntent().getStringExtra("expect_start_time");
		expect_end_time = getIntent().getStringExtra("expect_end_time");
		mileage_start = getIntent().getStringExtra("mileage_start");
		mileage_end = getIntent().getStringExtra("mileage_end");
		order_name = getIntent().getStringExtra("order_name");
		jzdid = getIntent().getStringExtra("jzdid");
		isFromList=getIntent().getBooleanExtra("isFromList", isFromList );
	}
	private class GongXuAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return processLists.size();
		}

		@Override
		public Object getItem(int position) {
			return processLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			GongXuHolder holder=null;
			if(view==null){
				holder=new GongXuHolder();
				view=View.inflate(context, R.layout.item_gong_xu, null);
				holder.tv_num=(TextView) view.findViewById(R.id.tv_num);
				holder.tv_gxmc=(TextView) view.findViewById(R.id.tv_gxmc);
				holder.tv_haoshi=(TextView) view.findViewById(R.id.tv_haoshi);
				holder.tv_fuzeren=(TextView) view.findViewById(R.id.tv_fuzeren);
				holder.tv_jcgz=(TextView) view.findViewById(R.id.tv_jcgz);
				view.setTag(holder);
			}else{
				holder=(GongXuHolder) view.getTag();
			}
			// Steps are numbered from 1 for display.
			holder.tv_num.setText("工序"+(position+1)+":");
			holder.tv_gxmc.setText(processLists.get(position).gxmc);
			// gxhfsj is divided by 3600 to show hours with one decimal. For example "5400" becomes
			// 1.5, shown as "1.5小时", and "1800" becomes 0.5, shown as "0.5小时".
			holder.tv_haoshi.setText(keepOneDecimal(Util.parseDouble(processLists.get(position).gxhfsj)/3600.0)+"小时");
			holder.tv_fuzeren.setText(processLists.get(position).username);
			holder.tv_jcgz.setText(processLists.get(position).gxjcgz);
			return view;
		}

	}
	/**保留一位小数**/
	public String keepOneDecimal(double arg) {
		// The pattern "#.0" has no required integer digit, so values below 1 format as ".5" and
		// zero formats as ".0". The check below adds the leading zero, giving "0.5" and "0.0".
		DecimalFormat decimalFormat = new DecimalFormat("#.0");
		String p = decimalFormat.format(arg);// 格式化小数
		if (p.startsWith(".")) {
			p = "0" + p;
		} 
		return p;

	}

	/**
	 * Field names must match the JSON keys in msg, since Gson maps by name.
	 */
	private class TemplateDtails implements Serializable {
		public TemplateDtails.Details details;

		public class Details implements Serializable {
			public String gxxhmbid;
			public String sfgj;
			public String jzdmc;
			public String gdmc;
			public String wymc;
			public String sgffmc;
			public String sgbwmc;
			public String gxxhmc;
			public String bzmc;
			public String project_name;
			public String cost_time;
			public String cjrid;
			public String gxjc;
			public List<TemplateDtails.Details.ProcessList> processLists;

			public class ProcessList implements Serializable {
				public String gxmc;
				public String gxhfsj;
				public String username;
				public String gxjcgz;
			}
		}

	}
	static class GongXuHolder{
		public TextView tv_num;
		public TextView tv_gxmc;
		public TextView tv_haoshi;
		public TextView tv_fuzeren;
		public TextView tv_jcgz;

	}
}
