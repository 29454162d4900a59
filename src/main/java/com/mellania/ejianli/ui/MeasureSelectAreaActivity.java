package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureArea;
import com.mellania.ejianli.bean.MeasureTaskDetails;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the measure areas of a task. When a "details" extra is passed in, "next" forwards the
 * checked areas to InformCommonNewActivity. Otherwise the task is loaded by
 * actual_measure_user_id, and "next" returns the checked areas as the result.
 */
public class MeasureSelectAreaActivity extends BaseActivity{

	private boolean isFromZhenggai = false;
	private MeasureTaskDetails details;
	private ListView lv;
	private String actual_measure_user_id;
	private String finishTime;
	private String remark;
	private List<MeasureArea> selectArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		initDatas();
		bindListener();
	}

	private void bindListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// The position indexes details.areas directly. This holds because the adapter is built
			// on that same list in both modes.
			MeasureArea area = details.areas.get(position);
			Intent i = new Intent(context, MeasureAddInfoActivity.class);
			i.putExtra("noEditable", true);
			i.putExtra("actual_measure_area_id", area.actual_measure_area_id);
			i.putExtra("spot_num", details.spot_num);
			i.putExtra("title", details.name);
			i.putExtra("unit_name", details.areas.get(position).unit_name);
			i.putExtra("floor_id", details.areas.get(position).floor_id);
			i.putExtra("floor_name", details.areas.get(position).floor_name);
			i.putExtra("room_id", details.areas.get(position).room_id);
			i.putExtra("room_code", details.areas.get(position).room_code);
			i.putExtra("project_id", details.project_id);
			// Unit selection is turned off only when both mark and drawing are present.
			if (details.mark!=null&&details.drawing!=null) {
				i.putExtra("canSelectUnit", false);
			} else {
				i.putExtra("canSelectUnit", true);
			}
			i.putExtra("project_name", details.project_name);
			startActivity(i);
			}
		});

	}
	private void fetchIntent(){
		Intent intent = getIntent();
		actual_measure_user_id = intent.getStringExtra("actual_measure_user_id");
		details =(MeasureTaskDetails) intent.getSerializableExtra("details");
		finishTime = intent.getStringExtra("finishTime");
		remark = intent.getStringExtra("remark");
	}
	private void initDatas(){
		// The mode depends only on whether the "details" extra was supplied.
		if (null!=details) {
			isFromZhenggai = true;
		}
		ActivityCollector.addActivity(this);
		setBaseTitle("选择测量区列表");
		if (isFromZhenggai) {
			lv.setAdapter(new MyAdapter(context, details.areas));
			setRight1Text("下一步");
		}else {
			getData();
		}
	}

	private void getData(){
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureUserTask+"/"+actual_measure_user_id, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				loadNonet();
				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonobject = new JSONObject(responseInfo.result);
					String errcode = jsonobject.getString("errcode");
					String msg = jsonobject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						loadSuccess();
						String string = responseInfo.result;
						Gson gson = new Gson();
						// "msg" holds a nested JSON string, and the task is read from its "task"
						// field.
						JSONObject js = new JSONObject(msg);
						details = JsonUtils.ToGson(js.getString("task"), MeasureTaskDetails.class);
						lv.setAdapter(new MyAdapter(context, details.areas));
						setRight1Text("下一步");
					} else {
						// Any errcode other than 200 shows the no-data state; msg is not
						// displayed.
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// The selection is read from the isSelect flags on the shared MeasureArea objects, which
		// the adapter's checkbox toggles.
		if (isFromZhenggai) {
			//先把当前已经选择好的数据
			if (details.areas!=null&&details.areas.size()>0) {
				List<String> list = new ArrayList<>();
				selectArea = new ArrayList<>();
				for (MeasureArea measureArea : details.areas) {
					if (measureArea.isSelect) {
						list.add(measureArea.actual_measure_area_id);
						selectArea.add(measureArea);
					}
				}
				// list and selectArea are filled in the same loop, so areaIds and selectArea stay
				// in matching order.
				if (EmptyUtils.isNotEmpty(selectArea)&&selectArea.size()>0) {
					Intent intent = new Intent(context,InformCommonNewActivity.class);
					intent.putExtra("actual_measure_task_id", details.actual_measure_task_id);
					intent.putExtra("informType", 1);
					intent.putExtra("notice_type", "0");
					intent.putExtra("measure_task_name", details.name);
					intent.putExtra("measure_code_name", details.code_name);
					intent.putExtra("selectArea", (Serializable)selectArea);
					intent.putExtra("areaIds", (Serializable)list);
					startActivity(intent);
				}else {
					ToastUtils.shortgmsg(context, "至少选择一个测量区");
				}
			}else {
				ToastUtils.shortgmsg(context, "至少选择一个测量区");

			}

		}else{
			// This mode returns the checked areas even when the list is empty. Unlike the
			// forwarding mode, it enforces no minimum.
			List<MeasureArea> areaList = new ArrayList<>();
			if (details.areas!=null&&details.areas.size()>0) {
				for (MeasureArea measureArea : details.areas) {
					if (measureArea.isSelect) {
						areaList.add(measureArea);
					}
				}
			}
			Intent intent = new Intent();
			intent.putExtra("areaList", (Serializable)areaList);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	private void bindViews(){
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}
	class MyAdapter extends BaseListAdapter<MeasureArea>{

		public MyAdapter(Context context, List<MeasureArea> list) {
			super(context, list);
		}

		class ViewHolder {
			TextView tv_index;// --序号
			TextView tv_hegelv;// --合格率
			TextView tv_location;// -位置
			TextView tv_design_value;// -设计值
			TextView tv_upload_result;// 上传结果
			ImageView iv_select;
		}

		@Override
		public View getItemView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.item_meassure_detail, null);
				holder = new ViewHolder();
				holder.tv_index = (TextView) view.findViewById(R.id.tv_number_item_measure_details);
				holder.tv_hegelv = (TextView) view.findViewById(R.id.tv_hegelv_tag_item_measure_details);
				holder.tv_location = (TextView) view.findViewById(R.id.tv_location_item_measure_details);
				holder.tv_design_value = (TextView) view.findViewById(R.id.tv_design_value_item_measure_details);
				holder.tv_upload_result = (TextView) view.findViewById(R.id.tv_upload_result_item_measure_details);
				holder.iv_select = (ImageView) view.findViewById(R.id.iv_isselect_item_measure_details);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Pads the number to two digits: position 0 shows "01", 8 shows "09" and 9 shows "10".
			// Positions past 98 give three digits.
			if (position<9) {
				holder.tv_index.setText("0" + (position + 1));
			}else {
				holder.tv_index.setText("" + (position + 1));
			}
			final MeasureArea area = list.get(position);
			if (StringUtil.isNullOrEmpty(area.qualified_rate)) {
				holder.tv_hegelv.setVisibility(View.GONE);
			}else{
				holder.tv_hegelv.setVisibility(View.VISIBLE);
				// qualified_rate is a fraction that is scaled to a percentage, so 0.5 shows as
				// "50.0%".
				holder.tv_hegelv.setText("合格率:  " +  StringUtil.toDouble(area.qualified_rate).doubleValue()*100.0 + "%");
			}
			// The most specific available location is used: room, then floor, then unit alone. If
			// unit_name is empty too, the text is not set.
			if (EmptyUtils.isNotEmpty(area.room_code)) {
				holder.tv_location.setText(area.unit_name + area.floor_name + area.room_code);
			}else if (EmptyUtils.isNotEmpty(area.floor_name)) {
				holder.tv_location.setText(area.unit_name + area.floor_name);
			}else if (EmptyUtils.isNotEmpty(area.unit_name)) {
				holder.tv_location.setText(area.unit_name);
			}
			holder.tv_design_value.setText(area.area_name);
			// The upload state is inferred only from whether actual_measure_area_id is present.
			if (StringUtil.isNullOrEmpty(area.actual_measure_area_id)) {
				holder.tv_upload_result.setText("未上传");
			}else {
				holder.tv_upload_result.setText("已上传");
			}
			if (area.isSelect) {
				holder.iv_select.setImageResource(R.drawable.checked);
			}else {
				holder.iv_select.setImageResource(R.drawable.uncheck);
			}
			holder.iv_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This changes the MeasureArea held in the list itself, which onRight1Click
					// later reads. The redraw updates the checkbox image.
					area.isSelect = !area.isSelect;
					MyAdapter.this.notifyDataSetChanged();
					
				}
			});
			return view;
		}
		
	}
}
