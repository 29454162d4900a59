package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.WorkOrderManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONObject;

public class OrderSearchSelectPersonActivity extends BaseActivity {

	private ImageView iv_back;

	private SuperRecyclerView super_recycler_view;

	private List<WorkOrderManageBean.MemberBean> memberBeanList;

	private String project_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewLoad(R.layout.activity_order_search_person, R.id.rl_top, R.id.super_recycler_view);

		fetchIntent();
		bindViews();
		setListener();
		initDatas();

		getData();
	}

	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
	}

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
	}

	private void initDatas() {
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
	}

	private void setListener() {
		iv_back.setOnClickListener(this);

		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The chosen member goes back in the launching Intent: member_user as "user_id"
				// and name as "user_name".
				Intent intent = getIntent();
				// Rows exist only after the adapter is set, and that happens only after
				// memberBeanList is filled. So a tap never reaches a null list.
				intent.putExtra("user_id", memberBeanList.get(position).member_user);
				intent.putExtra("user_name", memberBeanList.get(position).name);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	class PeopleAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_order_search_person, parent, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder viewHolder, int position) {
			WorkOrderManageBean.MemberBean memberBean = memberBeanList.get(position);
			Glide.with(context).load(memberBean.user_pic == null ? null : Uri.parse(memberBean.user_pic)).placeholder(R.drawable.headicon).error(R.drawable.headicon).into(viewHolder.civ_user_pic);
			viewHolder.tv_name.setText(memberBean.name);
			viewHolder.tv_position.setText(memberBean.user_type_name);
		}

		@Override
		public int getItemCount() {
			return memberBeanList.size();
		}

	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public CircleImageView civ_user_pic;
		public TextView tv_name, tv_position;

		public LocalViewHolder(View itemView) {
			super(itemView);
			civ_user_pic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_position = (TextView) itemView.findViewById(R.id.tv_position);
		}
	}

	private void getData() {
		loadStart();

		RequestParams param = new RequestParams();
		// The token is read with a null default, so a missing token sends a null Authorization
		// header value.
		param.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		param.addQueryStringParameter("project_group_id", project_group_id);

		new HttpUtils().send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkOrderMembers, param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The success state is shown before parsing. Afterwards it may switch to the
				// no-data or no-network state.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result.toString());
					if (errcode.equals("200")) {
						WorkOrderManageBean workOrderManageBean = JsonUtils.ToGson(msg, WorkOrderManageBean.class);
						if (workOrderManageBean.members != null && workOrderManageBean.members.size() > 0) {
							memberBeanList = workOrderManageBean.members;
							PeopleAdapter peopleAdapter = new PeopleAdapter();
							super_recycler_view.setAdapter(peopleAdapter);
						} else {
							// A missing or empty members list shows the no-data state, and no
							// adapter is set.
							loadNoData();
						}
					} else {
						// A non-200 errcode is shown with the same state as a network failure, so
						// reload is offered.
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload simply runs the same request again.
		getData();
	}
}
