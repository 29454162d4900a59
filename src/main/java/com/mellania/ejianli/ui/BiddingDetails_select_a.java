package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.BidDetailsAdapter;
import com.mellania.ejianli.adapter.TrainActivityViewPageAdapter;
import com.mellania.ejianli.bean.BidDetailsInfo;
import com.mellania.ejianli.bean.BidUnits;
import com.mellania.ejianli.bean.SupervisorDemandInfoUsers;
import com.mellania.ejianli.enclosure.EnclosureActivity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.welvetro.maillist.SelectionOfBidders;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * o2o竞标详情
 */
public class BiddingDetails_select_a extends Activity implements OnClickListener {
	private Context context = null;
	private TextView text1;
	private TextView text2;
	private TextView pro_select_sup_quotation_price;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	private TextView text7;
	private TextView text8;
	private TextView text9;
	private TextView text10;
	private TextView end_time;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private ViewPager project_select_viewPager1;
	private RelativeLayout layout;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout lay1;
	private RelativeLayout lay2;
	private RelativeLayout lay3;
	private RelativeLayout enclosure_layout;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView pro_his_img5;
	private ImageView pro_his_img7;
	private Button btn1;
	private ImageView imageView1;
	private ListView listView1;
	private UnitAdapter unitAdapter;
	private List<BidUnits> data;
	private TextView tv_reject, tv_accept;
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private TextView tv_guanxi;// 对内 对外关系
	private BidDetailsInfo infos;
	private List<String> list = new ArrayList<String>();
	private BidDetailsAdapter badapter;
	private final int TO_SELECT_PERSON = 0;
	private String result_string;
	private ProgressDialog progressDialog;
	private LinearLayout ll_reject_and_accept;
	String project_invitation_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_select_bidding_details);
		context = this;
		bindViews();
		initData();

		bindListeners();
	}

	private void initData() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载数据...");
		pro_his_img5.setVisibility(View.GONE);
	}

	private void bindViews() {
		end_time = (TextView) findViewById(R.id.pro_his_text8);
		text1 = (TextView) findViewById(R.id.pro_his_text10);
		text2 = (TextView) findViewById(R.id.pro_his_text7);
		text3 = (TextView) findViewById(R.id.pro_his_text2);
		text4 = (TextView) findViewById(R.id.pro_his_text4);
		text5 = (TextView) findViewById(R.id.pro_his_text6);
		text6 = (TextView) findViewById(R.id.pro_his_text12);
		text7 = (TextView) findViewById(R.id.pro_his_text14);
		text8 = (TextView) findViewById(R.id.pro_his_text16);
		text10 = (TextView) findViewById(R.id.pro_his_text19);
		textView1 = (TextView) findViewById(R.id.project_select_details_textView1);
		textView2 = (TextView) findViewById(R.id.project_select_details_textView2);
		textView3 = (TextView) findViewById(R.id.project_select_details_textView3);
		textView4 = (TextView) findViewById(R.id.project_select_details_textView4);
		textView5 = (TextView) findViewById(R.id.project_select_details_textView5);
		textView6 = (TextView) findViewById(R.id.project_select_details_textView6);
		textView7 = (TextView) findViewById(R.id.project_select_details_textView7);
		textView8 = (TextView) findViewById(R.id.project_select_details_textView8);

		project_select_viewPager1 = (ViewPager) findViewById(R.id.project_select_viewPager1);

		layout = (RelativeLayout) findViewById(R.id.pro_his_layout_his);
		layout1 = (RelativeLayout) findViewById(R.id.pro_his_layout_this1);
		layout2 = (RelativeLayout) findViewById(R.id.pro_his_lay3);
		image1 = (ImageView) findViewById(R.id.pro_his_img1);
		image2 = (ImageView) findViewById(R.id.pro_his_img2);
		image3 = (ImageView) findViewById(R.id.pro_his_img3);
		pro_his_img5 = (ImageView) findViewById(R.id.pro_his_img5);
		pro_his_img7 = (ImageView) findViewById(R.id.pro_his_img7);
		lay1 = (RelativeLayout) findViewById(R.id.project_select_lay1);
		lay2 = (RelativeLayout) findViewById(R.id.project_select_lay2);
		lay3 = (RelativeLayout) findViewById(R.id.project_select_lay3);
		listView1 = (ListView) findViewById(R.id.pro_select_details_listView);
		btn1 = (Button) findViewById(R.id.pro_his_buttn1);
		pro_select_sup_quotation_price = (TextView) findViewById(R.id.pro_select_sup_quotation_price);
		enclosure_layout = (RelativeLayout) findViewById(R.id.pro_select_details_layout);
		imageView1 = (ImageView) findViewById(R.id.bidding_itemimg1);
		tv_guanxi = (TextView) findViewById(R.id.tv_guanxi);
		ll_reject_and_accept = (LinearLayout) findViewById(R.id.ll_reject_and_accept);
		tv_reject = (TextView) findViewById(R.id.tv_reject);
		tv_accept = (TextView) findViewById(R.id.tv_accept);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the buttons and the unit list after returning from
		// SelectionOfBidders or a detail screen.
		getData();
	}

	private void getData() {
		progressDialog.show();
		String token = SpUtils.getInstance(context).get("token", null);
		// The invitation id is read from shared preferences, not from the launching intent. It is
		// kept in a field for the extras passed when joining or accepting.
		project_invitation_id = SpUtils.getInstance(getApplicationContext()).getString("project_invitation_id", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_invitation_id", project_invitation_id);
		// The id is sent both as a query parameter and as the end of the path.
		String url = ConstantUtils.getCompetitiveById + project_invitation_id;
		utils.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				result_string = responseInfo.result;
				progressDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					// errcode is compared as a string here, while the other callbacks parse it
					// with Integer.parseInt.
					if (errcode.equals("200")) {
						Log.i("Details", "" + result);
						Gson gson = new Gson();
						infos = gson.fromJson(result, BidDetailsInfo.class);
						if ("1".equals(infos.getMsg().getCompetitive().getIs_open())) {
							tv_guanxi.setText("对外对接:");
						} else {
							tv_guanxi.setText("对内对接:");
						}

						List<ImageView> list = new ArrayList<ImageView>();

						String imgUrl1 = infos.getMsg().getCompetitive().getProject_image();
						String imgUrl2 = infos.getMsg().getCompetitive().getProject_image1();
						String imgUrl3 = infos.getMsg().getCompetitive().getProject_image2();
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.project_details_top)
								.showImageOnFail(R.drawable.project_details_top).cacheInMemory(true).cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
						ImageView imgView1 = new ImageView(context);
						ImageView imgView2 = new ImageView(context);
						ImageView imgView3 = new ImageView(context);
						ImageLoader.getInstance().displayImage(imgUrl1, imgView1, options);
						ImageLoader.getInstance().displayImage(imgUrl2, imgView2, options);
						ImageLoader.getInstance().displayImage(imgUrl3, imgView3, options);
						// All three views start loading, but only those with a non-empty URL are
						// added to the pager. The pager is hidden when none have one.
						if (!StringUtil.isNullOrEmpty(imgUrl1)) {
							list.add(imgView1);

						}
						if (!StringUtil.isNullOrEmpty(imgUrl2)) {
							list.add(imgView2);
						}
						if (!StringUtil.isNullOrEmpty(imgUrl3)) {
							list.add(imgView3);
						}
						if (list.size() != 0) {
							project_select_viewPager1.setVisibility(View.VISIBLE);
							project_select_viewPager1.setAdapter(new TrainActivityViewPageAdapter(list));
						} else {
							project_select_viewPager1.setVisibility(View.GONE);
						}
						text1.setText(infos.getMsg().getCompetitive().getBudget() + "万");
						text2.setText(infos.getMsg().getCompetitive().getProject_name());
						text3.setText(infos.getMsg().getCompetitive().getGroupUnitName());
						text4.setText(infos.getMsg().getCompetitive().getCityUnitName());
						text5.setText(infos.getMsg().getCompetitive().getProjectUnitName());
						String str1 = TimeTools
								.parseTimeYmd("" + infos.getMsg().getCompetitive().getProject_start_dt());
						String str2 = TimeTools.parseTimeYmd("" + infos.getMsg().getCompetitive().getProject_end_dt());
						text6.setText(str1 + "至" + str2);
						text7.setText(infos.getMsg().getCompetitive().getArea() + "m²");
						text8.setText(infos.getMsg().getCompetitive().getStreet());
						// Levels 1, 2 and 3 map to the three director grades. Any other value
						// leaves textView1 with its previous text.
						if ("1".equals(Integer.toString(infos.getMsg().getCompetitive().getDemand().getLevel()))) {
							textView1.setText("资深总监,");
						} else if ("2".equals(Integer.toString(infos.getMsg().getCompetitive().getDemand().getLevel()))) {
							textView1.setText("高级总监,");
						} else if ("3".equals(Integer.toString(infos.getMsg().getCompetitive().getDemand().getLevel()))) {
							textView1.setText("普通总监,");
						}

						textView2.setText(
								"安全人数 " + Integer.toString(infos.getMsg().getCompetitive().getDemand().getAq_num()) + " 人,");
						textView3.setText(
								"土建人数 " + Integer.toString(infos.getMsg().getCompetitive().getDemand().getTj_num()) + " 人,");
						textView4.setText(
								"水暖人数 " + Integer.toString(infos.getMsg().getCompetitive().getDemand().getSn_num()) + " 人,");
						textView5.setText(
								"机电人数 " + Integer.toString(infos.getMsg().getCompetitive().getDemand().getJd_num()) + " 人,");
						textView6.setText(
								"计量人数 " + Integer.toString(infos.getMsg().getCompetitive().getDemand().getJl_num()) + " 人,");
						textView7.setText("资料员人数 "
								+ Integer.toString(infos.getMsg().getCompetitive().getDemand().getZly_num()) + " 人,");
						textView8.setText(
								"其他人数 " + Integer.toString(infos.getMsg().getCompetitive().getDemand().getOther_num()) + " 人");
						text10.setText(infos.getMsg().getCompetitive().getProject_plan());
						// 暂未设定 is shown only when both the total and unit price are zero. If
						// either is set, both are shown; for example, a total of 12 and a unit
						// price of 30 give "12万元&30元/m²".
						if (infos.getMsg().getCompetitive().getTotal_price() == 0
								&& infos.getMsg().getCompetitive().getUnit_price() == 0) {
							pro_select_sup_quotation_price.setText("暂未设定");
						} else {
							pro_select_sup_quotation_price.setText(infos.getMsg().getCompetitive().getTotal_price()
									+ "万元&" + infos.getMsg().getCompetitive().getUnit_price() + "元/m²");
						}

						SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
						String str3 = TimeTools
								.parseTimeYmd("" + infos.getMsg().getCompetitive().getStart_time());
						String str4 = TimeTools.parseTimeYmd("" + infos.getMsg().getCompetitive().getEnd_time());
						end_time.setText("招标时间:" + str3 + "至" + str4);

						data = infos.getMsg().getUnits();
						Log.i("List", "" + String.valueOf(data));

						String unit_id_current = SpUtils.getInstance(context).getString("unit_id", "");
						// If the logged-in unit is a 监理 unit, it can join, leave, accept or
						// reject. Any other unit can cancel the tender or pick the winning bidder.
						if (Util.isCurrentUnitIsJianli(context)) {
							// 当前单位是监理单位
							String is_open = infos.getMsg().getCompetitive().getIs_open();
							int status = infos.getMsg().getCompetitive().getStatus();
							// is_open "0" with status 0 is an open bidding round. is_open "1" with
							// status 0 is a direct invitation that the unit accepts or rejects.
							if ("0".equals(is_open) && status == 0) {
								// 参与竞标
								// 遍历竞标单位
								boolean isZhaobiao = false;
								if (infos.getMsg().units != null && infos.getMsg().units.size() > 0) {
									for (int i = 0; i < infos.getMsg().units.size(); i++) {
										// The stored unit_id is compared as an int. Membership
										// decides between 退出竞标 and 参与竞标.
										if (infos.getMsg().units.get(i).getUnit_id() == Util.parseInt(unit_id_current)) {
											// 已参与竞标
											isZhaobiao = true;
											break;
										}
									}
								}
								btn1.setVisibility(View.VISIBLE);
								String level = SpUtils.getInstance(context).get("level", "");
								int intLevel = Util.parseInt(level);
								
								if (isZhaobiao) { // 如果竞标单位包含有当前监理单位
									btn1.setText("退出竞标");
								} else {
									btn1.setText("参与竞标");
								}

							} else if ("1".equals(is_open) && status == 0) {// 对外对接
																			// 得显示拒绝接受按钮
								ll_reject_and_accept.setVisibility(View.VISIBLE);
								btn1.setVisibility(View.GONE);
							} else if (status == 1) {
								// 已中标
								ll_reject_and_accept.setVisibility(View.GONE);
								// end_time is compared with seconds since the epoch, so the server
								// value is read as Unix seconds. Before it the button shows 等待进场,
								// and at or after it 已结束.
								if ((System.currentTimeMillis() / 1000) < infos.getMsg().getCompetitive()
										.getEnd_time()) {
									btn1.setVisibility(View.VISIBLE);
									btn1.setText("等待进场");
								} else {// 表示项目结束
									btn1.setVisibility(View.VISIBLE);
									btn1.setText("已结束");
								}
							} else if (status == 2) {
								ll_reject_and_accept.setVisibility(View.GONE);
								// 已取消
								btn1.setVisibility(View.VISIBLE);
								btn1.setText("已取消");
							} else if (status == 3) {
								ll_reject_and_accept.setVisibility(View.GONE);
								// 已对接
								btn1.setVisibility(View.VISIBLE);
								btn1.setText("已对接");
							} else if (status == 4) {
								ll_reject_and_accept.setVisibility(View.GONE);
								// 已拒绝
								btn1.setVisibility(View.VISIBLE);
								btn1.setText("已拒绝");
							} else {
								// Any status outside 0 to 4 hides both action areas.
								ll_reject_and_accept.setVisibility(View.GONE);
								btn1.setVisibility(View.GONE);
							}

							// 移除其他单位
							// 遍历竞标单位
							if (infos.getMsg().units != null && infos.getMsg().units.size() > 0) {
								for (int i = 0; i < infos.getMsg().units.size(); i++) {
									if (infos.getMsg().units.get(i).getUnit_id() != Util.parseInt(unit_id_current)) {
										// 移除其他
										infos.getMsg().units.remove(i); // 移除之后，List里的总长度就小了1，因此：
										i--;// 遍历的值就得小一个，因此需要i--，否则就漏了一个要遍历的值。
									}
								}
							}

							unitAdapter = new UnitAdapter(context, infos.getMsg().units);

							listView1.setAdapter(unitAdapter);
						} else {
							// 当前单位不是监理单位
							String is_open = infos.getMsg().getCompetitive().getIs_open();
							int status = infos.getMsg().getCompetitive().getStatus();
							// Units that are not 监理 units never see the reject and accept buttons.
							ll_reject_and_accept.setVisibility(View.GONE);// 设置拒绝，接受按钮隐藏
							if ("1".equals(is_open) && status == 0) {
								// 取消招标
								btn1.setVisibility(View.VISIBLE);
								btn1.setText("取消招标");
							} else if ("0".equals(is_open) && status == 0) {
								// 选定中标
								if (infos.getMsg().units != null && infos.getMsg().units.size() > 0) {
									btn1.setVisibility(View.VISIBLE);
									btn1.setText("选定中标");
								} else {
									// 没有竞标单位
									btn1.setVisibility(View.GONE);
								}
							} else if (status == 1) {
								// 已中标
								if ((System.currentTimeMillis() / 1000) < infos.getMsg().getCompetitive()
										.getEnd_time()) {
									btn1.setVisibility(View.VISIBLE);
									btn1.setText("等待进场");
								} else {// 表示项目结束
									btn1.setVisibility(View.VISIBLE);
									btn1.setText("已结束");
								}
							} else if (status == 2) {
								// 已取消
								btn1.setVisibility(View.VISIBLE);
								btn1.setText("已取消");
							} else if (status == 3) {
								// 已对接
								btn1.setVisibility(View.VISIBLE);
								btn1.setText("已对接");
							} else if (status == 4) {
								// 已拒绝
								btn1.setVisibility(View.VISIBLE);
								btn1.setText("已拒绝");
							} else {
								// Any status outside 0 to 4 hides the action button.
								btn1.setVisibility(View.GONE);
							}

							// 显示所有竞标单位
							unitAdapter = new UnitAdapter(context, infos.getMsg().units);

							listView1.setAdapter(unitAdapter);
						}
					} else {
						Toast toast = Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}
		});
	}

	private void bindListeners() {
		layout1.setOnClickListener(new OnClickListener() {
			int count = 1;

			@Override
			public void onClick(View v) {
				// count starts at 1, so the first tap expands layout2 and each later tap switches
				// between shown and hidden.
				if (count % 2 != 0) {
					layout2.setVisibility(View.VISIBLE);
					pro_his_img7.setBackgroundResource(R.drawable.down);
					count++;
				} else {
					layout2.setVisibility(View.GONE);
					pro_his_img7.setBackgroundResource(R.drawable.tech_process_arow);
					count++;
				}
			}
		});
		lay1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These rows read the group, city and project unit ids from infos, which is only
				// set after a successful load.
				if (infos == null) {
					return;
				}
				Intent intent = new Intent(BiddingDetails_select_a.this, UnitDetailActivity.class);
				intent.putExtra("unit_id", "" + infos.getMsg().getCompetitive().getGroupUnitId());
				startActivity(intent);
			}
		});
		lay2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infos == null) {
					return;
				}
				Intent intent = new Intent(BiddingDetails_select_a.this, UnitDetailActivity.class);
				intent.putExtra("unit_id", "" + infos.getMsg().getCompetitive().getCityUnitId());
				startActivity(intent);
			}
		});

		lay3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infos == null) {
					return;
				}
				Intent intent = new Intent(BiddingDetails_select_a.this, UnitDetailActivity.class);
				intent.putExtra("unit_id", "" + infos.getMsg().getCompetitive().getProjectUnitId());
				startActivity(intent);
			}
		});
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isCurrentUnitIsJianli(context)) { // 如果当前单位是监理单位
					// The action is chosen by the button's current text, so the labels set in
					// getData must match these strings exactly. Changing a label on one side
					// without the other leaves that branch unreachable.
					if ("参与竞标".equals(btn1.getText().toString().trim())) { // 如果按钮文字是参与竞标
						Intent intent = new Intent(BiddingDetails_select_a.this, SelectionOfBidders.class);
						intent.putExtra("level", Integer
								.toString(infos.getMsg().getCompetitive().getDemand().getLevel()));
						intent.putExtra("demand", infos.getMsg().getCompetitive().getDemand());
						intent.putExtra("project_invitation_id", "" + project_invitation_id);
						intent.putExtra("area", "" + infos.getMsg().getCompetitive().getArea());
						intent.putExtra("baojiaUrl",
								ConstantUtils.base_url_host.substring(0, ConstantUtils.base_url_host.length() - 3)
										+ "template/competitive/JLBJB.htm");
						startActivity(intent);
					} else if ("退出竞标".equals(btn1.getText().toString().trim())) {
						Util.showDialog(context, "是否退出竞标?", "否", "是", null, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View view) {
								cacelJingbiao();
							}
						});
					}
				} else { // 如果当前单位不是监理单位
					if ("选定中标".equals(btn1.getText().toString().trim())) {
						int unitId = 0;
						for (int i = 0; i < infos.getMsg().units.size(); i++) {
							BidUnits bidUnits = infos.getMsg().units.get(i);
							if (bidUnits.isSelect) {
								// 被选中
								unitId = bidUnits.getUnit_id();
								break;
							}
						}

						// unitId stays 0 when no entry has isSelect set. Otherwise the first
						// selected entry's id is sent.
						if (unitId == 0) {
							ToastUtils.shortgmsg(context, "当前没有选中任何公司");
						} else {
							selectJingbiao("" + unitId);
						}
					} else if ("取消招标".equals(btn1.getText().toString().trim())) {
						Util.showDialog(context, "是否取消招标?", "否", "是", null, new DialogButtonOnClickListener() {
							@Override
							public void onClick(View view) {
								cacelJingbiao();
							}
						});
					}
				}
			}
		});
		enclosure_layout.setOnClickListener(this);
		tv_accept.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BiddingDetails_select_a.this, SelectionOfBidders.class);
				intent.putExtra("area", "" + infos.getMsg().getCompetitive().getArea());
				intent.putExtra("level", Integer.toString(infos.getMsg().getCompetitive().getDemand().getLevel()));
				intent.putExtra("demand", infos.getMsg().getCompetitive().getDemand());
				intent.putExtra("project_invitation_id", "" + project_invitation_id);
				intent.putExtra("baojiaUrl",
						ConstantUtils.base_url_host.substring(0, ConstantUtils.base_url_host.length() - 3)
								+ "template/competitive/JLBJB.htm");
				intent.putExtra("isFromSlect", true);
				// The result comes back through onActivityResult under TO_SELECT_PERSON.
				startActivityForResult(intent, TO_SELECT_PERSON);
			}
		});
		tv_reject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拒绝
				acceptOrReject(true, null);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection sends nothing. With RESULT_OK, the chosen users become the list
		// sent with the accept request.
		if (requestCode == TO_SELECT_PERSON && resultCode == RESULT_OK) {
			// 同意
			List<SupervisorDemandInfoUsers> list = (List<SupervisorDemandInfoUsers>) data
					.getSerializableExtra("usersList");
			acceptOrReject(false, list);
		}

	}

	/**
	 * 
	 * @param isReject
	 *            true 表示拒绝， false 表示同意
	 * @param list
	 *            选中的人员列表
	 */
	private void acceptOrReject(boolean isReject, List<SupervisorDemandInfoUsers> list) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		// reply is "1" for accept and "0" for reject. The user list is first serialised to a JSON
		// string and then stored as a string value in the body map, so the body carries it as
		// nested JSON text. The list is left out when null.
		if (!isReject) {
			// 表示接受
			map.put("reply", "1");
			if (list != null) {
				map.put("list", JsonUtils.toJSonStr(list));
			}

		} else {
			map.put("reply", "0");
		}
		// The id comes from the loaded infos, not from the field read in getData.
		map.put("project_invitation_id", "" + infos.getMsg().getCompetitive().getProject_invitation_id());
		Gson gson = new Gson();
		String json_str = gson.toJson(map);

		try {
			params.setBodyEntity(new StringEntity(json_str, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpMethod.POST, ConstantUtils.replyInvitation, params, new RequestCallBack<String>() {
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
					dialog.dismiss();
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						if (isReject) {
							ToastUtils.shortgmsg(context, "拒绝邀请成功");
						} else
							ToastUtils.shortgmsg(context, "同意邀请成功");
						// The screen is reloaded after success so that the buttons reflect the new
						// status.
						getData();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	private void selectJingbiao(String unitid) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The path holds the invitation id and then the unit id. cacelJingbiao below uses the
		// opposite order.
		String url = ConstantUtils.selectedCompetitive + "/"
				+ infos.getMsg().getCompetitive().getProject_invitation_id() + "/" + unitid;
		utils.send(HttpMethod.PUT, url, params, new RequestCallBack<String>() {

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
					dialog.dismiss();
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "选定成功");
						getData();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Serves both a 监理 unit leaving a bid and another unit cancelling its tender. The path carries
	 * the stored unit_id and then the invitation id.
	 */
	private void cacelJingbiao() {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		String unitId = SpUtils.getInstance(context).getString("unit_id", "");
		String url = ConstantUtils.cancelCompetitive + "/" + unitId + "/"
				+ infos.getMsg().getCompetitive().getProject_invitation_id();
		utils.send(HttpMethod.PUT, url, params, new RequestCallBack<String>() {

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
					dialog.dismiss();
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "退出竞标成功");
						getData();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pro_select_details_layout:
			Intent intent = new Intent(this, EnclosureActivity.class);
			// Passes the raw JSON from the last successful load. It is null before any load
			// completes.
			intent.putExtra("result", result_string);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	class PicAdapter extends BaseListAdapter<String> {
		private BitmapUtils bitmapUtils;

		public PicAdapter(Context context, List<String> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(context);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(context, null);
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;

			imageView.setLayoutParams(params);
			bitmapUtils.display(imageView, list.get(position));

			return imageView;
		}

	}

	class UnitAdapter extends BaseListAdapter<BidUnits> {

		public UnitAdapter(Context context, List<BidUnits> list) {
			super(context, list);

		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A row is inflated only when none is passed in. Otherwise the holder stored in its
			// tag is reused.
			if (convertView == null) {
				// new一个并 findViewById
				convertView = inflater.inflate(R.layout.bidding_com_list_item, null);
				holder = new ViewHolder();

				holder.iv_select = (ImageView) convertView.findViewById(R.id.bidding_itemimg1);
				holder.tv_content = (TextView) convertView.findViewById(R.id.bidding_itemtext1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BidUnits unit = list.get(position);
			
			
			
			// 监理 units never see the select icon. Other units see it only while is_open is "0" and
			// status is 0.
			if (Util.isCurrentUnitIsJianli(context)) {
				// 表示监理单位
				holder.iv_select.setVisibility(View.GONE);
			} else {
				// 其他单位会显示是否选择
				String is_open = infos.getMsg().getCompetitive().getIs_open();
				int status = infos.getMsg().getCompetitive().getStatus();
				if ("0".equals(is_open) && status == 0) {
					// 选定中标
					holder.iv_select.setVisibility(View.VISIBLE);
					holder.iv_select.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Single selection: tapping an icon sets isSelect on that position and
							// clears it on every other entry, so at most one unit is marked when
							// 选定中标 reads the flags.
							for (int i = 0; i < infos.getMsg().units.size(); i++) {
								BidUnits bidUnits = infos.getMsg().units.get(i);
								if (i == position) {
									bidUnits.isSelect = true;
								} else {
									bidUnits.isSelect = false;
								}
							}
							UnitAdapter.this.notifyDataSetChanged();
						}
					});
				} else {
					holder.iv_select.setVisibility(View.GONE);
				}

			}

			// The icon is set on every bind, even when hidden, because a recycled row may still
			// show the state of another position.
			if (unit.isSelect) {
				holder.iv_select.setImageResource(R.drawable.xuanzhong);// 选中

			} else {
				holder.iv_select.setImageResource(R.drawable.weixuan);// 未选中
			}
			holder.tv_content.setText(unit.getName());
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// O2O竞标库投标单位部分的详情
					Intent intent = new Intent(context, O2OCompetitiveTenderUnitActivity.class);
					intent.putExtra("excel", unit.excel); // excel表格路径
					pro_select_sup_quotation_price.setText(infos.getMsg().getCompetitive().getTotal_price() + "万元&"
							+ infos.getMsg().getCompetitive().getUnit_price() + "元/m²");
					// The unit's own bid prices are sent when it has a total price. Otherwise the
					// invitation's prices are sent as strings.
					if (!StringUtil.isNullOrEmpty(unit.total_price)) {
						intent.putExtra("total_price", unit.total_price); // 投标总价
						intent.putExtra("unit_price", unit.unit_price); // 投标单价
					} else {
						intent.putExtra("total_price",
								"" + infos.getMsg().getCompetitive().getTotal_price()); // 投标总价
						intent.putExtra("unit_price",
								"" + infos.getMsg().getCompetitive().getUnit_price()); // 投标单价
					}
					intent.putExtra("unit_name", unit.name); // 投标单位名字
					intent.putExtra("unit_id", "" + unit.getUnit_id()); // 投标单位id
					intent.putExtra("project_invitation_id",
							"" + infos.getMsg().getCompetitive().getProject_invitation_id());
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView iv_select;
			TextView tv_content;
		}
	}

}
