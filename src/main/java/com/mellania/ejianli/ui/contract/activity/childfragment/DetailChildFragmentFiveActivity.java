package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTvAdapter;
import com.mellania.ejianli.ui.contract.entity.HtWarrantyDetailsEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 保修的详情
 */
public class DetailChildFragmentFiveActivity extends BaseActivity
{

	private MyListView mlv;
	private TextView tv_content;
	private FujianView fv;
	private TextView tv_title_et;

	/**
	 * Read from the intent. It is -1 when the extra is missing, and it is still sent.
	 */
	private int warranty_id;
	/**
	 * Built once in net() and reused by later calls.
	 */
	private MyCallBack callBack;

	private List<String> tv_datas = new ArrayList<>();

	//显示内容的头部标题
	private String[] tv_title = new String[]{"名称：", "保修时间：", "支付金额：", "支付时间：", "支付比例：", "扣减保修款金额：", "发生费用："};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.detail_child_fragment_two_tab_two);

		setBaseTitle("保修详情");
		bindView();

		initData();
	}

	private void initData()
	{
		warranty_id = getIntent().getIntExtra("warranty_id", -1);

		net();

		// The attachment view is labelled and its copy button hidden whether or not attachments
		// arrive.
		fv.setText("附件:");
		fv.setCopyButtonVisivble(View.GONE);
	}

	private void bindView()
	{
		mlv = (MyListView) findViewById(R.id.mlv);
		fv = (FujianView) findViewById(R.id.fv);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title_et = (TextView) findViewById(R.id.tv_title_et);
		tv_title_et.setText("摘要");
	}

	private void net()
	{
		loadStart();
		if (null == callBack)
		{
			callBack = new MyCallBack<HtWarrantyDetailsEntity>()
			{
				@Override
				public void onMySucess(HtWarrantyDetailsEntity bean)
				{
					loadSuccess();
					showData(bean.msg);
				}

				@Override
				public void onMyFail(HttpException e, String error)
				{
					loadNonet();
				}
			};
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("warranty_id", warranty_id + "");

		ContractNet.INSTANCE.getHtWarrantyDetails(params, callBack, context);
	}

	/**
	 * Appends each value to its label in tv_title in place, so rows follow the array order. A
	 * second call would append again to the same labels.
	 */
	private void showData(HtWarrantyDetailsEntity.MsgBean msg)
	{
		tv_content.setText(msg.summary);

		tv_title[0] += msg.warranty_name;

		// Values that StringUtil.isHideData accepts are shown as received. Others are formatted,
		// as year-month-day dates or, for amounts, with StringUtil.toMoney.
		if (StringUtil.isHideData(msg.warranty_period))
		{
			tv_title[1] += msg.warranty_period;
		}
		else
		{
			tv_title[1] += TimeTools.parseTime(String.valueOf(msg.warranty_period), TimeTools.BAR_YMD);
		}

		//支付金额
		if (StringUtil.isHideData(msg.pay_money))
		{
			tv_title[2] += (msg.pay_money + "元");
		}
		else
		{
			tv_title[2] += StringUtil.toMoney(msg.pay_money) + "元";
		}

		//支付时间
		if (StringUtil.isHideData(msg.pay_time))
		{
			tv_title[3] += msg.pay_time;
		}
		else
		{
			tv_title[3] += TimeTools.parseTime(String.valueOf(msg.pay_time), TimeTools.BAR_YMD);
		}

		//支付比例
		tv_title[4] += msg.pay_proportion + "%";

		//扣减保修款金额
		if (StringUtil.isHideData(msg.sub_warranty_money))
		{
			tv_title[5] += msg.sub_warranty_money + "元";
		}
		else
		{
			tv_title[5] += StringUtil.toMoney(msg.sub_warranty_money) + "元";
		}
		//发生费用
		if (StringUtil.isHideData(msg.cost))
		{
			tv_title[6] += msg.cost + "元";
		}
		else
		{
			tv_title[6] += StringUtil.toMoney(msg.cost) + "元";
		}

		// Arrays.asList wraps tv_title without copying, so the adapter shows the labels as
		// appended above.
		mlv.setAdapter(new ShowTvAdapter(context, Arrays.asList(tv_title)));
		// Null or empty mimes hides the attachment view. Otherwise each entry becomes a DefineFile
		// with mime_id as a string id.
		List<HtWarrantyDetailsEntity.MsgBean.MimesBean> mimes = msg.mimes;
		//初始化附件
		if (null != mimes && !mimes.isEmpty())
		{
			List<DefineFile> datas = new ArrayList<>();

			for (int i = 0; i < mimes.size(); i++)
			{
				DefineFile data = new DefineFile();
				data.mime = mimes.get(i).mime;
				data.fileId = String.valueOf(mimes.get(i).mime_id);
				data.type = mimes.get(i).type;
				data.name = mimes.get(i).name;
				datas.add(data);
			}
			fv.setData(this, datas, false, false, 0);
		}
		else
		{
			fv.setVisibility(View.GONE);
		}
	}

}
