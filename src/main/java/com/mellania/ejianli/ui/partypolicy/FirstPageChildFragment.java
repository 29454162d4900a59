package com.mellania.ejianli.ui.partypolicy;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetpartyInfos;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.NoScollViewPager;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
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

/**
 * 首页子条目
 * 
 */
public class FirstPageChildFragment extends BaseFragment {

	private View view = null;

	private XListView xlv_news;// 新闻列表

	private View headView;// 头布局
	private NoScollViewPager mvp_head_news;// 头条轮播图
	private LinearLayout ll_guide_sign;// 指示点布局
	private String token;
	private boolean isFirst = true;

	private int pageIndex = 1;// 页码
	private int pageSize = 20;// 条数
	private List<GetpartyInfos.PartyInfo> partyInfo = new ArrayList<GetpartyInfos.PartyInfo>();
	private PartyInfoAdapter partyInfoAdapter;
	private String party_info_type_id;
	private String type;
	private GetpartyInfos getpartyInfos;
	private List<ImageView> imgs = new ArrayList<ImageView>();
	private String project_group_id;

	public FirstPageChildFragment(String party_info_type_id, String type) {
		this.party_info_type_id = party_info_type_id;
		this.type = type;
	}

	@Override
	public View initView() {
		// Order matters. The token must be read before any request, the list must be bound before
		// the header is added to it, and the pager must exist before listeners attach to it.
		view = createViewLoad(R.layout.fragment_first_page_child, 0, R.id.ll_content_first_pager);
		fetchIntent();
		bindViews();
		initHead();
		bindListener();
		return view;
	}

	private void initHead() {
		headView = View.inflate(context, R.layout.head_news, null);
		mvp_head_news = (NoScollViewPager) headView.findViewById(R.id.mvp_head_news);
		ll_guide_sign = (LinearLayout) headView.findViewById(R.id.ll_guide_sign);

		xlv_news.addHeaderView(headView);// 给listview添加头布局
	}

	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 1;
		// Pull-load is switched on again because reaching the last page turns it off.
		xlv_news.setPullLoadEnable(true);
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 1;
		getDatas();
	}

	@Override
	public void initData() {
		// A "type" saved in preferences overrides the constructor value, which is kept as the
		// fallback.
		type = SpUtils.getInstance(getActivity()).get("type", type);
		getDatas();
		isFirst = true;
	}

	private void bindListener() {
		mvp_head_news.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					// While the finger moves on the banner, the list may not take over the
					// gesture, so horizontal swipes reach the pager.
					v.getParent().requestDisallowInterceptTouchEvent(true);// 禁止父布局拦截事件

					break;
				case MotionEvent.ACTION_CANCEL:
					// Cancel and up both hand interception back to the list, so vertical scrolling
					// works again after a swipe.
					v.getParent().requestDisallowInterceptTouchEvent(false);// 允许父布局拦截事件

					break;
				case MotionEvent.ACTION_UP:

					v.getParent().requestDisallowInterceptTouchEvent(false);// 允许父布局拦截事件

					break;
				}
				// Returning false lets the pager handle the event itself.
				return false;
			}
		});

		xlv_news.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				getDatas();
			}
		});

		xlv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position - 2 < 0 || position - 2 >= partyInfo.size()) {
					return;
				}
				Intent intent = new Intent(context, PartyWebViewActivity.class);
				// 列表前有两个头布局
				intent.putExtra("url", partyInfo.get(position - 2).detailsUrl);
				intent.putExtra("title", partyInfo.get(position - 2).title);
				startActivity(intent);
			}
		});
	}

	private void getDatas() {
		String url = ConstantUtils.getpartyInfos;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("party_info_type_id", party_info_type_id);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		// project_group_id is sent only when type is "2".
		if ("2".equals(type)) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		params.addQueryStringParameter("type", type);
		// The full-page loading state shows only for the first request after creation or setData.
		// Refresh and load-more keep the list visible.
		if (isFirst) {
			isFirst = false;
			loadStart();
		}
		Log.e("TAG", "type" + type);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						getpartyInfos = JsonUtils.ToGson(msg, GetpartyInfos.class);

						if (getpartyInfos.partyInfos != null && getpartyInfos.partyInfos.size() > 0) {

							if (pageIndex == 1) {
								partyInfo = getpartyInfos.partyInfos;
								partyInfoAdapter = new PartyInfoAdapter();
								xlv_news.setAdapter(partyInfoAdapter);
							} else {
								partyInfo.addAll(getpartyInfos.partyInfos);
								partyInfoAdapter.notifyDataSetChanged();

							}

							if (getpartyInfos.slideshow != null && getpartyInfos.slideshow.size() > 0) {
								// The banner views are rebuilt on every successful page that
								// carries slides. HeadPagerAdapter indexes imgs by position, so
								// imgs must hold exactly one view per slide in the same order.
								imgs.clear();
								for (int i = 0; i < getpartyInfos.slideshow.size(); i++) {
									BitmapUtils bitmapUtils = new BitmapUtils(context);
									bitmapUtils.configDefaultLoadFailedImage(R.drawable.loadpicfild);
									bitmapUtils.configDefaultLoadingImage(R.drawable.loadpicfild);
									ImageView imageView = new ImageView(context);
									imageView.setScaleType(ImageView.ScaleType.FIT_XY);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
									bitmapUtils.display(imageView, getpartyInfos.slideshow.get(i).img);
									imageView.setLayoutParams(params);
									imgs.add(imageView);
								}

								// Old dots are removed before initPoint adds one dot per slide, so
								// the dot count matches the slide count after each refresh.
								ll_guide_sign.removeAllViews();
								HeadPagerAdapter pagerAdapter = new HeadPagerAdapter(getpartyInfos.slideshow);
								mvp_head_news.setAdapter(pagerAdapter);
								initPoint(getpartyInfos.slideshow);
								mvp_head_news.setVisibility(View.VISIBLE);
								ll_guide_sign.setVisibility(View.VISIBLE);
							} else {
								// The banner and dots are hidden when the response has no slides.
								mvp_head_news.setVisibility(View.GONE);
								ll_guide_sign.setVisibility(View.GONE);
							}

							// Loading stops when the loaded count reaches the total. For example,
							// 45 records in pages of 20 finish on page 3.
							if (getpartyInfos.totalRecorder == partyInfo.size()) {
								xlv_news.setPullLoadFinish();
							}
						} else {
							// An empty first page shows the no-data state. An empty later page
							// shows a toast and keeps the existing rows.
							if (pageIndex == 1) {
								loadNoData();
							} else {
								ToastUtils.shortgmsg(context, "请求失败");
							}
						}
					} else {
						if (pageIndex == 1) {
							loadNoData();
						} else {
							ToastUtils.shortgmsg(context, "请求失败");
						}
					}
					xlv_news.stopLoadMore();
					xlv_news.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException httpException, String msg) {
				// Any failure, on any page, switches to the no-network state.
				loadNonet();
				UtilLog.e("tag", httpException.toString());
			}
		});
	}

	private void initPoint(final List<GetpartyInfos.Slideshow> slideshow) {

		mvp_head_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changePoint(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		if (slideshow != null && slideshow.size() > 0) {
			for (int i = 0; i < slideshow.size(); i++) {
				ImageView point = new ImageView(context);
				// Every dot starts as current. changePoint(0) then marks all but the first as
				// normal.
				point.setBackgroundResource(R.drawable.pic_selector_current);
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = Util.dip2px(context, 10);
				params.bottomMargin = Util.dip2px(context, 10);
				ll_guide_sign.addView(point, params);
			}
			changePoint(0);
		}
	}

	/**
	 * Exactly one dot, the one at position, gets the current drawable. Positions outside the dot
	 * count leave every dot normal.
	 */
	private void changePoint(int position) {
		int childCount = ll_guide_sign.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView point = (ImageView) ll_guide_sign.getChildAt(i);
			if (position == i) {
				point.setBackgroundResource(R.drawable.pic_selector_current);
			} else {
				point.setBackgroundResource(R.drawable.pic_selector_normal);
			}
		}
	}

	private void bindViews() {
		xlv_news = (XListView) view.findViewById(R.id.xlv_base);
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", (String) null);
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
	}

	/**
	 * 头条轮播图适配器
	 */
	public class HeadPagerAdapter extends PagerAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		private List<GetpartyInfos.Slideshow> slideshow = new ArrayList<GetpartyInfos.Slideshow>();

		public HeadPagerAdapter(List<GetpartyInfos.Slideshow> slideshow) {
			this.slideshow = slideshow;
		}

		@Override
		public int getCount() {
			return slideshow.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is the key, so isViewFromObject is a plain identity check.
			container.addView(imgs.get(position));
			return imgs.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 党建信息列表适配器
	 */
	private class PartyInfoAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			return partyInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return partyInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_study_fragment, null);
				holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
			bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);

			// Rows with a null or empty image URL hide the picture instead of showing a
			// placeholder.
			if (partyInfo.get(position).img != null && !"".equals(partyInfo.get(position).img)) {
				bitmapUtils.display(holder.iv_new, partyInfo.get(position).img);
				holder.iv_new.setVisibility(View.VISIBLE);
			} else {
				holder.iv_new.setVisibility(View.GONE);
			}

			holder.tv_title.setText(partyInfo.get(position).title);

			if (partyInfo.get(position).insert_time != null) {
				holder.tv_time.setText(TimeTools.parseTime(partyInfo.get(position).insert_time, TimeTools.BAR_YMD));
			}

			return convertView;
		}
	}

	static class ViewHolder {
		public ImageView iv_new;
		public TextView tv_title;
		public TextView tv_time;
	}

	/**
	 * Restarts at page 1 with the loading state. Nothing is fetched until the view exists;
	 * onResume loads afterward.
	 */
	public void setData(String type1) {
		type = type1;
		pageIndex = 1;
		isFirst = true;
		if (view != null) {
			getDatas();
		}
	}
}
