package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.HtApproveCountEntity;
import com.mellania.ejianli.ui.contract.fragment.PaymentMyFragment;
import com.mellania.ejianli.ui.contract.fragment.PaymentWaiterFragment;
import com.mellania.ejianli.ui.contract.fragment.PaymentYBLFragment;
import com.mellania.ejianli.ui.contract.fragment.PaymentYSHFragment;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.NoScollViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**申请记录
 */
public class PaymentRequestRecordActivity extends BaseActivity{

	/**
	 * Tab state 1; shows pager page 0.
	 */
	private LinearLayout ll_my;//我发起的
	private TextView tv_my;
	private TextView tv_number_my;
	private View view_my;
	
	/**
	 * Tab state 2; shows pager page 2, not 1, because the fragments are added to list in a
	 * different order from the tabs.
	 */
	private LinearLayout ll_waite;//待处理的
	private TextView tv_wait;
	private View view_waite;
	private TextView tv_number_wait;//待处理个数
	
	/**
	 * Tab state 3; shows pager page 1.
	 */
	private LinearLayout ll_ysh;//已审核
	private TextView tv_ysh;
	private View view_ysh;
	private TextView tv_number_ysh;//已审核的个数 

	/**
	 * Tab state 4; shows pager page 3.
	 */
	private LinearLayout ll_ybl;//已结算结束
	private TextView tv_ybl;
	private View view_ybl;
	private TextView tv_number_ybl;//已结算结束个数


	
	/**
	 * Starts at 1 to match the pager's first page, so a first click on the "my" tab does nothing.
	 */
	private int tab_state = 1;//显示第几个tab
	private NoScollViewPager vp;
	
	/**
	 * Order fixes the pager index: 0 My, 1 YSH, 2 Waiter, 3 YBL. The click handlers and the casts
	 * in refresh depend on this order.
	 */
	private List<Fragment>  list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.payment_request_record_activity);
		setBaseTitle("申请记录");
		list.add(new PaymentMyFragment());
		list.add(new PaymentYSHFragment());//已审核
		list.add(new PaymentWaiterFragment());//待处理
		list.add(new PaymentYBLFragment());
		bindView();
		setListener();
		initData();

	}

	private void initData() {
		loadStart();
		RequestParams params = new RequestParams();
		// project_group_id is null when it was never stored. It is still sent as a query
		// parameter.
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		params.addQueryStringParameter("project_group_id", project_group_id);
		ContractNet.INSTANCE.getHtApproveCount(params, new MyCallBack<HtApproveCountEntity>() {
			@Override
			public void onMySucess(HtApproveCountEntity entity) {
				// Badges are only updated when errcode is 200. The loading state is cleared either
				// way.
				if(entity.errcode == 200){
					setLeftNum(entity.msg.send_count);
					setRightNum(entity.msg.backlog_count);
					setYSHNum(entity.msg.audit_count);
					setYBLNum(entity.msg.finish_count);
				}
				loadSuccess();
			}
			@Override
			public void onMyFail(HttpException e, String s) {
				// On failure the badges keep whatever text they already had.
				loadSuccess();
				ToastUtils.shortgmsg(context,"请求权限接口失败");
			}
		},context);
	}

		private void setListener() {
		ll_my.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores clicks on the tab that is already selected, so the pager is not reset.
				if(tab_state == 1){
					return;
				}
				tab_state = 1;
				tv_my.setTextColor(getResources().getColor(
						R.color.red));
				view_my.setVisibility(View.VISIBLE);
				tv_wait.setTextColor(getResources().getColor(
						R.color.grey));
				tv_ysh.setTextColor(getResources().getColor(
						R.color.grey));
				tv_ybl.setTextColor(getResources().getColor(
						R.color.grey));
				view_waite.setVisibility(View.INVISIBLE);
				view_ybl.setVisibility(View.INVISIBLE);
				view_ysh.setVisibility(View.INVISIBLE);
				vp.setCurrentItem(0);
			}
		});
		ll_waite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tab_state==2){
					return;
				}
				tab_state = 2;
				tv_my.setTextColor(getResources().getColor(
						R.color.grey));
				tv_ysh.setTextColor(getResources().getColor(
						R.color.grey));
				tv_ybl.setTextColor(getResources().getColor(
						R.color.grey));
				view_my.setVisibility(View.INVISIBLE);
				view_ybl.setVisibility(View.INVISIBLE);
				view_ysh.setVisibility(View.INVISIBLE);
				tv_wait.setTextColor(getResources().getColor(
						R.color.red));
				view_waite.setVisibility(View.VISIBLE);
				vp.setCurrentItem(2);
 
			}
		});
		ll_ysh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(tab_state==3){
					return;
				}
				tab_state = 3;
				tv_my.setTextColor(getResources().getColor(
						R.color.grey));
				tv_wait.setTextColor(getResources().getColor(
						R.color.grey));
				tv_ybl.setTextColor(getResources().getColor(
						R.color.grey));
				view_my.setVisibility(View.INVISIBLE);
				view_waite.setVisibility(View.INVISIBLE);
				view_ybl.setVisibility(View.INVISIBLE);
				tv_ysh.setTextColor(getResources().getColor(
						R.color.red));
				view_ysh.setVisibility(View.VISIBLE);
				vp.setCurrentItem(1);
			}
		});
		ll_ybl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(tab_state==4){
					return;
				}
				tab_state = 4;
				tv_my.setTextColor(getResources().getColor(
						R.color.grey));
				tv_wait.setTextColor(getResources().getColor(
						R.color.grey));
				tv_ysh.setTextColor(getResources().getColor(
						R.color.grey));
				view_my.setVisibility(View.INVISIBLE);
				view_waite.setVisibility(View.INVISIBLE);
				view_ysh.setVisibility(View.INVISIBLE);
				tv_ybl.setTextColor(getResources().getColor(
						R.color.red));//已结算也是红色的
				view_ybl.setVisibility(View.VISIBLE);
				vp.setCurrentItem(3);
			}
		});
		// After recreation the pager shows the fragments the manager restored, so the list must hold those.
		for (int i = 0; i < list.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
			if (restored != null) {
				list.set(i, restored);
			}
		}
		// getCount must equal list.size(). getItem indexes list directly and would throw past its
		// end.
		vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return 4;
			}
			
			@Override
			public Fragment getItem(int num) {
				return list.get(num);
			}
		});
		// Page events are ignored. Tab highlight and tab_state change only through the click
		// handlers above.
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
	}

	private void bindView() {
		ll_my = (LinearLayout) findViewById(R.id.ll_my);
		tv_my = (TextView) findViewById(R.id.tv_my);
		tv_number_my=(TextView)findViewById(R.id.tv_number_my);
		view_my = findViewById(R.id.view_my);
		ll_waite = (LinearLayout) findViewById(R.id.ll_waite);
		tv_wait = (TextView) findViewById(R.id.tv_wait);
		view_waite = findViewById(R.id.view_waite);
		tv_number_wait=(TextView) findViewById(R.id.tv_number_wait);
		ll_ysh = (LinearLayout) findViewById(R.id.ll_ysh);
		tv_ysh = (TextView) findViewById(R.id.tv_ysh);
		view_ysh = findViewById(R.id.view_ysh);
		tv_number_ysh=(TextView) findViewById(R.id.tv_number_ysh);
		ll_ybl = (LinearLayout) findViewById(R.id.ll_ybl);
		tv_ybl = (TextView)findViewById(R.id.tv_ybl);
		view_ybl = findViewById(R.id.view_ybl);
		tv_number_ybl=(TextView) findViewById(R.id.tv_number_ybl);
		vp = (NoScollViewPager) findViewById(R.id.vp);
		
		
	}

	/**
	 * Over 99 shows "+99", for example 150 gives "+99". Zero or a negative count leaves the badge
	 * text unchanged, unlike the other three badges.
	 */
	public void setLeftNum(int number) {
		if (number > 99) {
			tv_number_my.setText("+99");
		} else if (number > 0) {
			tv_number_my.setText(number + "");
		}
	}
	/**
	 * Unlike setLeftNum, zero is written out as "0".
	 */
	public void setRightNum(int number) {
		if (number > 99) {
			tv_number_wait.setText("+99");
		} else  {
			tv_number_wait.setText(number + "");
		}
	}
    public void setYSHNum(int number){
		if (number > 99) {
			tv_number_ysh.setText("+99");
		} else  {
			tv_number_ysh.setText(number + "");
		}
    }

	public void setYBLNum(int number){
		if (number > 99) {
			tv_number_ybl.setText("+99");
		} else  {
			tv_number_ybl.setText(number + "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The cases index list by position: 2 reloads the YSH fragment at index 1 and 3 reloads the
	 * Waiter fragment at index 2. Each cast must match the order in which onCreate fills list.
	 */
	public void refresh(int tab_state) {
		switch (tab_state) {
		case 1:
			PaymentMyFragment fragment1 = (PaymentMyFragment) list.get(0);
			fragment1.onReloadClick();
			break;
		case 2:
			PaymentYSHFragment fragment2 = (PaymentYSHFragment) list.get(1);
			fragment2.onReloadClick();
			break;
		case 3:
			PaymentWaiterFragment fragment3 = (PaymentWaiterFragment) list.get(2);
			fragment3.onReloadClick();
			break;
		case 4:
			PaymentYBLFragment fragment4 = (PaymentYBLFragment) list.get(3);
			fragment4.onReloadClick();
			break;
		default:
			break;
		}
	}
	
}
