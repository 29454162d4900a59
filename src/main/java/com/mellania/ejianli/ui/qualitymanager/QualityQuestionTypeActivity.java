package com.mellania.ejianli.ui.qualitymanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.QualityQuestionTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browses the question-type tree one level per instance. Folders open a child instance, and a leaf
 * returns typeName and question_type_id.
 */
public class QualityQuestionTypeActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private ListView list_view;
	/**
	 * The field shares its type's name. In expressions the name means this field, except in
	 * QualityQuestionTypeBean.class.
	 */
	private QualityQuestionTypeBean QualityQuestionTypeBean;
	private List<QualityQuestionTypeBean.TypeBean> typeBeanList;
	private String parent_id;
	private String name;
	private static final int CHILD_TYPE = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_quality_question_type, R.id.rl_top,
				R.id.list_view);
		fetchIntent();
		bindView();
		setListener();
		getData();
		// The title is only replaced when a name was passed, which happens when a parent level
		// opened this one.
		if(!TextUtils.isEmpty(name))
			tv_title.setText(name);
	}

	private void fetchIntent() {
		parent_id = getIntent().getStringExtra("parent_id");
		name = getIntent().getStringExtra("name");
	}

	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		list_view = (ListView) this.findViewById(R.id.list_view);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only is_folder "1" is a folder. Any other value, including null, is treated as a
				// selectable leaf.
				if("1".equals(typeBeanList.get(position).is_folder)){
					Intent intent = new Intent(context,QualityQuestionTypeActivity.class);
					intent.putExtra("name", typeBeanList.get(position).name);
					intent.putExtra("parent_id", typeBeanList.get(position).question_type_id);
					startActivityForResult(intent,CHILD_TYPE);
				}else{
					// The launching intent is reused as the result, so its parent_id and name
					// extras are returned too.
					Intent data = getIntent();
					data.putExtra("typeName", typeBeanList.get(position).name);
					data.putExtra("question_type_id", typeBeanList.get(position).question_type_id);
					setResult(RESULT_OK,data);
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relays the pick from a deeper level and finishes, so the whole chain closes back to the
		// first caller. If the child is backed out of, this level stays open.
		if(requestCode == CHILD_TYPE && resultCode == RESULT_OK){
			String typeeName = data.getStringExtra("typeName");
			String questionTypeId = data.getStringExtra("question_type_id");
			Intent setIntent = getIntent();
			setIntent.putExtra("typeName", typeeName);
			setIntent.putExtra("question_type_id", questionTypeId);
			setResult(RESULT_OK, setIntent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getJtPatrolQuestionType;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// With no parent_id, the request asks for the top level.
		if(!TextUtils.isEmpty(parent_id)){
			params.addQueryStringParameter("parent_id", parent_id);
		}
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						ToastUtils.shortgmsg(context, "没有数据");
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag",responseInfo.result.toString());
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as a string here, so "200" must match exactly.
							if (errcode.equals("200")) {
								QualityQuestionTypeBean = JsonUtils.ToGson(msg,
										QualityQuestionTypeBean.class);
								if (QualityQuestionTypeBean.questionTypes != null
										&& QualityQuestionTypeBean.questionTypes.size() > 0) {
									// The adapter is only set when the list is non-empty, so
									// typeBeanList is never null inside TypeAdapter.
									typeBeanList = QualityQuestionTypeBean.questionTypes;
									TypeAdapter adapter = new TypeAdapter();
									list_view.setAdapter(adapter);
								} else {
									loadNoData();
								}
							} else {
								// Unlike a network failure, a non-200 code shows the empty state.
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_safe_hazard_type, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(typeBeanList.get(position).name);
			// The arrow marks rows that open another level.
			if ("1".equals(typeBeanList.get(position).is_folder)) {
				holder.iv_more.setVisibility(View.VISIBLE);
			} else {
				holder.iv_more.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			ImageView iv_more;
		}
	}
}
