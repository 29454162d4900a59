package com.mellania.ejianli.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.activity.ChoseSharePeopleActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildFragmentFiveActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildFragmentSixActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildrenFragmentThreeActivity;
import com.mellania.ejianli.ui.contract.adapter.ConstactsTableAdapter;
import com.mellania.ejianli.ui.contract.entity.HtUserAuthorityEntity;
import com.mellania.ejianli.ui.contract.entity.SuccessEntity;
import com.mellania.ejianli.ui.contract.fragment.DetailFiveFragment;
import com.mellania.ejianli.ui.contract.fragment.DetailFourFragment;
import com.mellania.ejianli.ui.contract.fragment.DetailOneFragment;
import com.mellania.ejianli.ui.contract.fragment.DetailSixFragment;
import com.mellania.ejianli.ui.contract.fragment.DetailThreeFragment;
import com.mellania.ejianli.ui.contract.fragment.DetailTwoFragment;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.ContractSharePop;
import com.mellania.ejianli.ui.contract.view.ListStringShowPop;
import com.mellania.ejianli.ui.contract.view.RetractContractPop;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class ContractsDetailMainActivity extends BaseActivity{
	/**
	 * Each request code equals the index of the page whose search screen it opens, and
	 * onActivityResult hands the result back to the fragment at that same index.
	 */
	public static int REQUEST_TWO=2,REQUEST_FOUR=4,REQUEST_FIVE=5;
	private ViewPager vp;
    private List<Fragment> fragmentList=new ArrayList();
    private ConstactsTableAdapter adapter;
	private FragmentPagerAdapter pagerAdapter;
	private boolean tab_checked = false;
	private int rightType = 0,contract_id,base_info_id;
	private RecyclerView rlv_tab;
	private int type_from=-1;
	private boolean hideShare=false;
	private ContractSharePop contractSharePop;
	private RetractContractPop contractPop;
	private ListStringShowPop mStringShowPop;
	private int mToPosition;
	private String delete_status = "0";//删除状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.constracts_detail_main_activity);
		setBaseTitle("合同详情");
		bindIntent();
		bindView();
		setListener();
		initData();
	}

	private void bindIntent(){
		// -1 marks a missing id and is sent to the server as is.
		contract_id = getIntent().getIntExtra("contract_id",-1);
		base_info_id=getIntent().getIntExtra("base_info_id",-1);
		type_from = getIntent().getIntExtra("type_from",-1);
		hideShare = getIntent().getBooleanExtra("hideShare",false);
		// May be null when the caller does not pass it. It is then forced to "0" so that later
		// equals calls are safe and the contract is treated as not deleted.
		delete_status = getIntent().getStringExtra("delete_status");
		if(TextUtils.isEmpty(delete_status)){
			delete_status = "0";
		}
	}
	
	private void setListener(){
		final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
		rlv_tab.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				View child = tapDetector.onTouchEvent(e) ? rv.findChildViewUnder(e.getX(), e.getY()) : null;
				int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
				if (position == RecyclerView.NO_POSITION) {
					return false;
				}
				// The flag is raised around the programmatic page change so that onPageSelected
				// skips adapter.tabChange and the tab strip is not updated from its own event.
				tab_checked = true;
				vp.setCurrentItem(position);
				rlv_tab.setScrollingTouchSlop(position);
				tab_checked = false;
				rlv_tab.scrollToPosition(position);
				if(hideShare){
					setRight1Text("");
				}else{
					rightType(position);
				}
				return false;
			}
		});
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (tab_checked) {
					return;
				}
				adapter.tabChange(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	private void initData(){
		// With sharing hidden, the first page starts with no right button, as type 1 does.
		if(hideShare){
			rightType(1);
		}else{
			rightType(0);
		}
		// One span laid out horizontally gives a single scrolling row of tabs.
		rlv_tab.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
		adapter = new ConstactsTableAdapter(context);
		rlv_tab.setAdapter(adapter);
		fragmentList.add(new DetailOneFragment());
		fragmentList.add(new DetailTwoFragment());
		fragmentList.add(new DetailThreeFragment());
		fragmentList.add(new DetailFourFragment());
		fragmentList.add(new DetailFiveFragment());
		fragmentList.add(new DetailSixFragment());
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				// Must match the six fragments added above, or getItem will index past the list.
				return 6;
			}
		};
		vp.setAdapter(pagerAdapter);
	}
	
	private void bindView(){
		vp = (ViewPager) findViewById(R.id.vp) ;
		rlv_tab = (RecyclerView) findViewById(R.id.rlv_tab);
	}
	
	/**
	 * The type is a pager position. Page 0 gets the more menu, pages 2, 4 and 5 get search, and
	 * pages 1 and 3 get no button. A deleted contract (delete_status "1") always shows the restore
	 * action instead, and rightType is then left unchanged.
	 */
	private void rightType(int type){
		if (delete_status.equals("1")){
			setRight1Text("恢复");
			return;
		}
		rightType=type;
		switch (type) {
		case 0:
			if (type_from==1) {
				setRight1ResouceId(R.drawable.new_more);
			}else {
				setRight1ResouceId(R.drawable.new_more);
			}
			break;
		case 1:
			setRight1Text("");
			break;
		case 2:
			setRight1ResouceId(R.drawable.search);
			break;
		case 3:
			setRight1Text("");
			break;
		case 4:
			setRight1ResouceId(R.drawable.search);
			break;
		case 5:
			setRight1ResouceId(R.drawable.search);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRight1Click() {
		// For a deleted contract the right button means restore, so "0" is sent whatever page is
		// showing.
		if (delete_status.equals("1")){
			deleteHT("0");
			return;
		}

		switch (rightType) {
			case 0:
			final String userlevel = SpUtils.getInstance(context).getString("userlevel","0");
			RequestParams rp=new RequestParams();
			rp.addQueryStringParameter("project_group_id",SpUtils.getInstance(context).get("project_group_id",null));
			ContractNet.INSTANCE.getHtUserAuthority(rp, new MyCallBack<HtUserAuthorityEntity>() {
				@Override
				public void onMySucess(HtUserAuthorityEntity entity) {
					// The permission response itself is not read. Delete is offered when the
					// stored responsible-person flag is 1 or userlevel is "10".
					if (SpUtils.getInstance(context).getInt("is_pg_unit_responsible_person",0) == 1  || userlevel.equals("10")){
						showPopTypeOne(true);
					}else {
						showPopTypeOne(false);
					}
				}

				@Override
				public void onMyFail(HttpException e, String error) {
					ToastUtils.shortgmsg(context,"请求权限接口失败");
				}
			},context);
			break;
		case 2:
			Intent intent=new Intent(context,SearchInChildrenFragmentThreeActivity.class);
			startActivityForResult(intent, REQUEST_TWO);
			break;
		case 4:
			Intent intent2=new Intent(context,SearchInChildFragmentFiveActivity.class);
			startActivityForResult(intent2, REQUEST_FOUR);
			break;
		case 5:
			Intent intent3=new Intent(context,SearchInChildFragmentSixActivity.class);
			startActivityForResult(intent3, REQUEST_FIVE);
			break;
		default:
			break;
		}
	}

	private void showPopTypeOne(boolean canDelete) {
		List<String> list = new ArrayList<String>();
		final List<Integer> listIcon=new ArrayList<>();

		final List<View.OnClickListener> listListener=new ArrayList<>();

		// The text, icon and listener lists are matched by position, so every option must add to
		// all three in the same order.
		list.add("分        享");
		listIcon.add(R.drawable.share_sign);
		listListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share();
			}
		});


		// When type_from is 1, the move option replaces delete, and canDelete is ignored.
		if (type_from==1){
			list.add("移到合同管理");
			listIcon.add(R.drawable.bbs_delete_task_list);
			listListener.add(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The cast relies on page 0 always being a DetailOneFragment. The move is
					// offered only when it reports a positive cradle contract id.
					if(((DetailOneFragment)fragmentList.get(0)).getCradle_conract_id()>0){
						retractContract();
					}
					else {
						ToastUtils.shortgmsg(context,"合同列表中已有该合同");
					}
				}
			});
		}else if(canDelete){
		//添加删除合同
		list.add("删除合同");
		listIcon.add(R.drawable.bbs_delete_task_list);
		listListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.showDialog(context, "是否删除合同", "取消", "确定", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {

					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						deleteHT("1");
					}
				});
			}
		});
		}

		list.add("使用帮助");
		listIcon.add(R.drawable.function_introduction_icon);
		listListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseModel.getIntroduce(ContractsDetailMainActivity.this, 0, null, "103", Util.getVersionName(context), "android");
			}
		});

		BasePopWindow pw=new BasePopWindow(context,list,listIcon,listListener,3,0,0);

		pw.setTextColor(ContextCompat.getColor(context, R.color.white));
		pw.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
		pw.showPopupWindow(getRight1ImageView());
	}

	private void deleteHT(final String en) {
		loadStart();

		RequestParams rp=new RequestParams();
		HashMap<String,String> map=new HashMap<>();
		map.put("contract_id",contract_id+"");
		// The body is JSON with string values, for example
		// {"contract_id":"12","delete_status":"1"}.
		map.put("delete_status",en);//0 恢复 1删除
		Gson gson=new Gson();
		try {
			rp.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ContractNet.INSTANCE.updateHtDeleteStatus(rp, new MyCallBack<SuccessEntity>() {
			@Override
			public void onMySucess(SuccessEntity entity) {
				loadSuccess();
				switch (en) {
					case "1":
						ToastUtils.shortgmsg(context, "删除成功");
						break;
					case "0":
						ToastUtils.shortgmsg(context, "恢复成功");
						break;
				}
				// RESULT_OK is returned after both delete and restore before the screen closes.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onMyFail(HttpException e, String error) {
				// A null exception carries a server message, which is shown in the no-data view.
				// Otherwise it is treated as a network failure.
				if (e == null) {
					loadNoData();
					baseLayout.tv_load_no_data.setText(error);
				} else {
					ToastUtils.shortgmsg(context, error);
					loadNonet();
				}

			}
		}, context);
	}
	private void retractContract() {
		loadStart();
		RequestParams rp=new RequestParams();
		rp.addBodyParameter("contract_id",""+contract_id);
		ContractNet.INSTANCE.htBecomeRegular(rp, new MyCallBack<OkEntity>() {
			@Override
			public void onMySucess(OkEntity entity) {
				// Only errcode 200 counts as a successful move and closes the screen.
				if(entity.getErrcode()==200){
					loadSuccess();
					ToastUtils.shortgmsg(context,"移动成功");
					finish();
				}
			}
			@Override
			public void onMyFail(HttpException e, String error) {
				loadSuccess();
				ToastUtils.shortgmsg(context,"网络异常："+error);
			}
		},context);
	}
	
	private void share() {
		RequestParams rp=new RequestParams();
		rp.addQueryStringParameter("project_group_id",SpUtils.getInstance(context).get("project_group_id",null));
		ContractNet.INSTANCE.getHtUserAuthority(rp, new MyCallBack<HtUserAuthorityEntity>() {
			@Override
			public void onMySucess(HtUserAuthorityEntity entity) {
				// Authority 2 opens the in-page share popup. Any other value opens
				// ChoseSharePeopleActivity. Both need the first page's share bean, which is null
				// until that page has loaded.
				if(entity.msg.authority==2){
					// The popup is built once and reused. The share bean is set each time before
					// it is shown.
					DetailOneFragment fragment1=(DetailOneFragment) fragmentList.get(0);
					if (fragment1.getShareBean()==null) {
						ToastUtils.shortgmsg(context,"页面正在加载中，稍等");
						return;
					}
					if (contractSharePop==null) {
						contractSharePop=new ContractSharePop(ContractsDetailMainActivity.this, contract_id);
					}
					//设置分享数据
					contractSharePop.setShareBean(fragment1.getShareBean());
					if (!contractSharePop.isShowing()) {
						// The window is dimmed to 0.5 alpha before the popup is shown.
						Util.setScreenAlpha(ContractsDetailMainActivity.this, 0.5f);
						contractSharePop.showAtLocation(vp, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}else {
					DetailOneFragment fragment1=(DetailOneFragment) fragmentList.get(0);
					if (fragment1.getShareBean()==null) {
						ToastUtils.shortgmsg(context,"页面正在加载中，稍等");
					}else {
						Intent intent=new Intent(context, ChoseSharePeopleActivity.class);
						intent.putExtra("shareBean", fragment1.getShareBean());
						startActivity(intent);
					}
				}

			}

			@Override
			public void onMyFail(HttpException e, String error) {
				ToastUtils.shortgmsg(context,"请求权限接口失败");
			}
		},context);
	}
	
	public int getContractId() {
		return contract_id;
	}
	public int getBase_info_id() {
		return base_info_id;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 2:
				// Fragment indices follow the order in initData, so reordering the pages there
				// breaks this routing.
				fragmentList.get(2).onActivityResult(requestCode, resultCode, data);
				break;
			case 4:
				fragmentList.get(4).onActivityResult(requestCode, resultCode, data);
				break;
			case 5:
				fragmentList.get(5).onActivityResult(requestCode, resultCode, data);
				break;

		}

	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
	}
	
}
