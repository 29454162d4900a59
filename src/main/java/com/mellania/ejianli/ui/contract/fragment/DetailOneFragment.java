package com.mellania.ejianli.ui.contract.fragment;

import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTvAdapter;
import com.mellania.ejianli.ui.contract.adapter.ShowZJDataAdapter;
import com.mellania.ejianli.ui.contract.entity.HtBaseInfoDetailsEntity;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConvertMoneyUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the basic details of one contract, which are loaded once from the server for the
 * base_info_id of the hosting activity.
 */
public class DetailOneFragment extends BaseFragment {
	private View view;
	private FujianView fv_text;
	private FujianView fv_shenpei;
	private FujianView fv_zhaobiao;
	private FujianView fv_dayi;
	private FujianView fv_yusuan;
	private FujianView fv_zjsj;
	private MyListView mlv_zj;
	private MyListView mlv_title;
	private int cradle_conract_id = -1;
	private TextView tv_budget;
	private ShareBean shareBean;

	@Override
	public View initView() {
		// The view is cached, so binding and the first request run only once per fragment
		// instance. Later calls return the same view.
		if (view == null) {
			view = createViewLoad(R.layout.detail_one_fragment, 0, R.id.sv_content);// 创建视图加载模式
			bindView();
			net();
		}
		return view;
	}

	private void bindView() {
		mlv_title = (MyListView) view.findViewById(R.id.mlv_title);
		mlv_zj = (MyListView) view.findViewById(R.id.mlv_zj);
		fv_text = (FujianView) view.findViewById(R.id.fv_text);
		fv_shenpei = (FujianView) view.findViewById(R.id.fv_shenpei);
		fv_zhaobiao = (FujianView) view.findViewById(R.id.fv_zhaobiao);
		fv_dayi = (FujianView) view.findViewById(R.id.fv_dayi);
		fv_yusuan = (FujianView) view.findViewById(R.id.fv_yusuan);
		fv_zjsj = (FujianView) view.findViewById(R.id.fv_zjsj);
	}

	/**
	 * Fetches the details and switches the loading state. Success shows the content and failure
	 * shows the no-network state, whose reload button calls this again.
	 */
	private void net() {
		loadStart();
		// This cast requires the fragment to be hosted by ContractsDetailMainActivity; any other
		// host throws ClassCastException.
		int base_info_id = ((ContractsDetailMainActivity) activity).getBase_info_id();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("base_info_id", base_info_id + "");
		ContractNet.INSTANCE.getHtBaseInfoDetails(params, new MyCallBack<HtBaseInfoDetailsEntity>() {

			@Override
			public void onMySucess(HtBaseInfoDetailsEntity entity) {
				loadSuccess();
				showData(entity);
			}

			@Override
			public void onMyFail(HttpException error, String msg) {
				loadNonet();
			}
		}, context);
	}

	/**
	 * Each slot holds a row label, and showData appends that row's value to it in place. Index
	 * order must therefore stay in step with the assignments in showData.
	 */
	private String[] tv_title = new String[] { "合同名称：", "合同编号：", "合同类别：", "付款类型：", "合同录入：", "付款单位：", "合作单位：", "签订日期：",
			"合同总价：", "合同总价大写：", "合同形式：", "保修期：", "暂估金额：", "暂估金额大写：", "合同范围：", "主要工期描述：", "主要调价描述：", "主要变更洽商费用调整描述：", "付款条件：" };

	/**
	 * A null msg returns before anything is filled in. shareBean then stays null on a first load
	 * and cradle_conract_id stays -1.
	 */
	private void showData(HtBaseInfoDetailsEntity entity) {
		HtBaseInfoDetailsEntity.MsgBean msg = entity.msg;
		if (msg == null) {
			return;
		}
		// The same ShareBean instance is reused and its fields are overwritten, so getShareBean
		// callers see updated values.
		if (shareBean==null) {
			shareBean=new ShareBean();
		}
		shareBean.name = msg.contract_name;
		shareBean.number = msg.contract_number;
		shareBean.type = msg.contract_type_name;
		shareBean.contract_id=""+msg.contract_id;
		shareBean.id=""+msg.base_info_id;
		
		cradle_conract_id = msg.cradle_conract_id;
		tv_title[0] = tv_title[0] + entity.msg.contract_name;
		tv_title[1] = tv_title[1] + entity.msg.contract_number;
		tv_title[2] = tv_title[2] + entity.msg.contract_type_name;
		tv_title[3] = tv_title[3] + entity.msg.pay_type_name;
		tv_title[4] = tv_title[4] + entity.msg.insert_unit_name;
		tv_title[5] = tv_title[5] + entity.msg.payer_unit_name;
		tv_title[6] = tv_title[6] + entity.msg.union_unit;
		// When StringUtil.isHideData accepts the value, it is shown raw. Otherwise it is formatted
		// with BAR_YMD. The row and shareBean.time always get the same text.
		if (StringUtil.isHideData(msg.confirm_time)) {
			tv_title[7] = tv_title[7] + msg.confirm_time;
			shareBean.time = msg.confirm_time;
		} else {
			tv_title[7] = tv_title[7] + TimeTools.parseTime(String.valueOf(msg.confirm_time), TimeTools.BAR_YMD);
			shareBean.time = TimeTools.parseTime(String.valueOf(msg.confirm_time), TimeTools.BAR_YMD);
		}
		tv_title[8] = tv_title[8] + entity.msg.contract_total_price + "元";
		// The amount in words is produced only for numeric input. Otherwise the raw text is
		// repeated in that row as well.
		if (Util.isDoubleOrFloat(entity.msg.contract_total_price)) {
			tv_title[9] = tv_title[9] + ConvertMoneyUtil.convert(Util.parseDouble(entity.msg.contract_total_price));
		} else {
			tv_title[9] = tv_title[9] + entity.msg.contract_total_price;
		}
		tv_title[10] = tv_title[10] + entity.msg.contract_style_name;
		tv_title[11] = tv_title[11] + msg.warranty_period;
		// Unlike the total price, this amount goes through StringUtil.toMoney unless isHideData
		// accepts it.
		if (StringUtil.isHideData(entity.msg.temporary_money)) {
			tv_title[12] = tv_title[12] + entity.msg.temporary_money + "元";
		} else {
			tv_title[12] = tv_title[12] + StringUtil.toMoney(entity.msg.temporary_money) + "元";
		}
		if (Util.isDoubleOrFloat(entity.msg.temporary_money)) {
			tv_title[13] = tv_title[13] + ConvertMoneyUtil.convert(Util.parseDouble(entity.msg.temporary_money));
		} else {
			tv_title[13] = tv_title[13] + entity.msg.temporary_money;
		}
		tv_title[14] = tv_title[14] + entity.msg.contract_range;
		tv_title[15] = tv_title[15] + entity.msg.work_phase_desc;
		tv_title[16] = tv_title[16] + entity.msg.change_price_desc;
		tv_title[17] = tv_title[17] + entity.msg.bqq_change_price_desc;
		tv_title[18] = tv_title[18] + entity.msg.pay_condition;
		List<String> tv_list = new ArrayList<String>();
		tv_list.addAll(new ArrayList<String>(Arrays.asList(tv_title)));
		// The list gets an adapter only when there are custom items. With a null or empty list it
		// is left without one.
		if (entity.msg.customItemList != null && entity.msg.customItemList.size() > 0) {
			List<HtBaseInfoDetailsEntity.MsgBean.CustomItemListBean> customItemList = entity.msg.customItemList;
			mlv_zj.setAdapter(new ShowZJDataAdapter(context, customItemList));
		}
		mlv_title.setAdapter(new ShowTvAdapter(context, tv_list));
		fv_text.setText("合同文本:");
		fv_text.setCopyButtonVisivble(View.GONE);
		fv_shenpei.setText("合同审批文件:");
		fv_shenpei.setCopyButtonVisivble(View.GONE);

		fv_zhaobiao.setText("招标文件:");
		fv_zhaobiao.setCopyButtonVisivble(View.GONE);

		fv_dayi.setText("答疑文件:");
		fv_dayi.setCopyButtonVisivble(View.GONE);

		fv_yusuan.setText("合同预算:");
		fv_yusuan.setCopyButtonVisivble(View.GONE);

		// Each attachment list is dereferenced directly, so it must be non-null. An empty list
		// hides its section. Each remote entry is copied into a DefineFile, with mime_id turned
		// into a string fileId.
		if (!msg.textMimes.isEmpty()) {
			List<DefineFile> dataList = new ArrayList<DefineFile>();
			for (int i = 0; i < msg.textMimes.size(); i++) {
				DefineFile fil = new DefineFile();
				fil.mime = msg.textMimes.get(i).mime;
				fil.fileId = msg.textMimes.get(i).mime_id + "";
				fil.type = msg.textMimes.get(i).type;
				fil.name = msg.textMimes.get(i).name;
				dataList.add(fil);
			}
			fv_text.setData(DetailOneFragment.this, dataList, false, false, 0);
		} else {
			fv_text.setVisibility(View.GONE);
		}

		if (!msg.approveMimes.isEmpty()) {
			List<DefineFile> dataList = new ArrayList<DefineFile>();
			for (int i = 0; i < msg.approveMimes.size(); i++) {
				DefineFile fil = new DefineFile();
				fil.mime = msg.approveMimes.get(i).mime;
				fil.fileId = msg.approveMimes.get(i).mime_id + "";
				fil.type = msg.approveMimes.get(i).type;
				fil.name = msg.approveMimes.get(i).name;
				dataList.add(fil);
			}
			fv_shenpei.setData(DetailOneFragment.this, dataList, false, false, 0);
		} else {
			fv_shenpei.setVisibility(View.GONE);
		}
		if (!msg.tenderMimes.isEmpty()) {
			List<DefineFile> dataList = new ArrayList<DefineFile>();
			for (int i = 0; i < msg.tenderMimes.size(); i++) {
				DefineFile fil = new DefineFile();
				fil.mime = msg.tenderMimes.get(i).mime;
				fil.fileId = msg.tenderMimes.get(i).mime_id + "";
				fil.type = msg.tenderMimes.get(i).type;
				fil.name = msg.tenderMimes.get(i).name;
				dataList.add(fil);
			}
			fv_zhaobiao.setData(DetailOneFragment.this, dataList, false, false, 0);
		} else {
			fv_zhaobiao.setVisibility(View.GONE);
		}
		// The aqMimes list feeds the fv_dayi section.
		if (!msg.aqMimes.isEmpty()) {
			List<DefineFile> dataList = new ArrayList<DefineFile>();
			for (int i = 0; i < msg.aqMimes.size(); i++) {
				DefineFile fil = new DefineFile();
				fil.mime = msg.aqMimes.get(i).mime;
				fil.fileId = msg.aqMimes.get(i).mime_id + "";
				fil.type = msg.aqMimes.get(i).type;
				fil.name = msg.aqMimes.get(i).name;
				dataList.add(fil);
			}
			fv_dayi.setData(DetailOneFragment.this, dataList, false, false, 0);
		} else {
			fv_dayi.setVisibility(View.GONE);
		}
		if (!msg.budgetMimes.isEmpty()) {
			List<DefineFile> dataList = new ArrayList<DefineFile>();
			for (int i = 0; i < msg.budgetMimes.size(); i++) {
				DefineFile fil = new DefineFile();
				fil.mime = msg.budgetMimes.get(i).mime;
				fil.fileId = msg.budgetMimes.get(i).mime_id + "";
				fil.type = msg.budgetMimes.get(i).type;
				fil.name = msg.budgetMimes.get(i).name;
				dataList.add(fil);
			}
			fv_yusuan.setData(DetailOneFragment.this, dataList, false, false, 0);
		} else {
			fv_yusuan.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		net();
	}

	/**
	 * Returns null until the first successful load with a non-null msg.
	 */
	public ShareBean getShareBean() {
		return shareBean;
	}

	/**
	 * Returns -1 until details have been shown.
	 */
	public int getCradle_conract_id() {
		return cradle_conract_id;
	}
}
