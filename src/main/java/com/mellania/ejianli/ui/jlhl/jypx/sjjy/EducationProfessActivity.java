package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.EducationProfessBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育培训的选择专业
 */
public class EducationProfessActivity extends BaseActivity {


	private ImageView iv_back;
	private TextView tv_finish;
	private SuperRecyclerView super_recycler_view;
	private String token;
	/**
	 * Starts empty, so tapping finish before data arrives scans nothing and shows the "select a
	 * specialty" toast.
	 */
	private List<EducationProfessBean.Specialty> specialtyList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewLoad(R.layout.activity_education_profess,R.id.rl_top,R.id.super_recycler_view);
		fetchIntent();
		bindViews();
		setListener();
		loadData();
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(this).get("token","");
	}

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,R
				.color.bg_red,R.color.bg_red,R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_finish:
			// On the first selected sub-specialty, the full specialtyList is returned as
			// "specialtyList" on the launching Intent. That includes every group with its isOpen
			// and every child with its isSelect. The return skips the toast, so reaching the toast
			// means nothing is selected.
			for (int i = 0; i < specialtyList.size(); i++) {
				for (int j = 0; j < specialtyList.get(i).speciaty.size(); j++) {
					if (specialtyList.get(i).speciaty.get(j).isSelect) {
						Bundle b = new Bundle();
						b.putSerializable("specialtyList", (Serializable) specialtyList);
						getIntent().putExtras(b);
						setResult(RESULT_OK, getIntent());
						finish();
						return;
					}
				}
			}
			ToastUtils.shortgmsg(this, "请选择专业！");
			break;
		case R.id.iv_back:
			finish();
			break;
		}

	}

	private void loadData() {
		String access_token = SpUtils.getInstance(context).get("token",
				null);

		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				access_token);
		params.addQueryStringParameter("type","1");
		// project_group_id is null when none is stored.
		params.addQueryStringParameter("project_group_id",SpUtils.getInstance(this).get("project_group_id",
				null));
		String url = ConstantUtils.getSpeciatysProjectGroupAndUnit;
		loadStart();
		HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("getCranePreWarningList", msg);
				loadNonet();
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						EducationProfessBean bean = JsonUtils.ToGson(msg, EducationProfessBean.class);

						// Missing or empty speciatys shows the no-data state and leaves
						// specialtyList unchanged.
						if (bean.speciatys != null && bean.speciatys.size() > 0) {
							specialtyList = bean.speciatys;
							EducationProfessAdapter adapter = new EducationProfessAdapter();
							super_recycler_view.setAdapter(adapter);
							super_recycler_view.setLoadingMore(false);
						} else {
							loadNoData();
						}


					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		addXUtilThread(handler);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		loadData();
	}

	class EducationProfessAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout
					.item_education_profess, parent, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {
			final EducationProfessBean.Specialty specialty = specialtyList.get(position);
			holder.tv_name.setText(specialty.speciaty_desc);
			// is_custom is expected to be non-null. "1" labels the group as a custom work type
			// instead of showing its description.
			if (specialty.is_custom.equals("1")) {
				holder.tv_name.setText("自定义工种");
			} else {
				holder.tv_name.setText(specialty.speciaty_desc);
			}
			// isOpen lives on the bean, so a group's expanded state survives rebinds and
			// recycling.
			if (specialty.isOpen) {
				holder.gv.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.up_gray_arrow);
			} else {
				holder.gv.setVisibility(View.GONE);
				holder.iv_state.setImageResource(R.drawable.down_gray_arrow);
			}

			// A fresh grid adapter is created per bind over this group's children. Each cell's
			// state is read from that child's isSelect.
			holder.gv.setAdapter(new MyGridAdapter(context, specialty.speciaty));

			holder.ll_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured at bind time. notifyDataSetChanged rebinds every row,
					// which reattaches listeners with current positions.
					specialtyList.get(position).isOpen = !specialtyList.get(position).isOpen;
					notifyDataSetChanged();
				}
			});

			holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

					// 切换该专业的选中状态
					specialtyList.get(position).speciaty.get(i).isSelect = !specialtyList.get
							(position).speciaty.get(i).isSelect;
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return specialtyList.size();
		}
	}

	/**
	 * Looks up the four item views once per inflated row.
	 */
	static class LocalViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout ll_top;
		private TextView tv_name;
		private ImageView iv_state;
		private MyGridView gv;

		public LocalViewHolder(View itemView) {
			super(itemView);

			ll_top = (LinearLayout) itemView.findViewById(R.id.ll_top);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
			gv = (MyGridView) itemView.findViewById(R.id.gv);
		}
	}

	/**
	 * Child items are Specialty beans too. Only speciaty_desc and isSelect are shown.
	 */
	class MyGridAdapter extends BaseListAdapter<EducationProfessBean.Specialty> {

		public MyGridAdapter(Context context, List<EducationProfessBean.Specialty> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			TitleHolder holder;
			// The holder is stored in the view's tag, so recycled cells skip the findViewById
			// calls.
			if (convertView == null) {
				holder = new TitleHolder();
				convertView = View.inflate(context, R.layout.item_user_type,
						null);
				holder.tv_type_name = ((TextView) convertView
						.findViewById(R.id.tv_type_name));

				holder.iv_ischecked = (ImageView) convertView
						.findViewById(R.id.iv_ischecked);
				holder.ll_user_type = ((LinearLayout) convertView
						.findViewById(R.id.ll_user_type));

				convertView.setTag(holder);
			} else {
				holder = (TitleHolder) convertView.getTag();
			}

			EducationProfessBean.Specialty specialty = list.get(position);
			holder.tv_type_name.setText(specialty.speciaty_desc);


			// A selected child gets black text and a checked icon. An unselected one gets gray
			// text and an unchecked icon.
			if (specialty.isSelect) {
				holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color
						.font_black));
				holder.iv_ischecked.setSelected(true);
			} else {
				holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color
						.font_gray));
				holder.iv_ischecked.setSelected(false);
			}

			return convertView;
		}
	}


	static class TitleHolder {
		public TextView tv_type_name;

		public ImageView iv_ischecked;

		public LinearLayout ll_user_type;
	}
}
