package com.mellania.ejianli.ui.jlhl.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaoYanOperationHistoryAdapyer;
import com.mellania.ejianli.bean.entity.OperationHistoryBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作经历界面
 *
 */
public class BaoYanOperationHistoryActivity extends BaseActivity {
    private int mModule;
    private String mModuleString;
    private String mModule_id;
    private Object mToken;
    private Object mProjectgroupId;
    private BaoYanOperationHistoryAdapyer mBaoYanOperationHistoryAdapyer;
    private ListView mListView;
    private boolean showAll;

	/**
	 * The order in onCreate matters. initView sets the list that initData attaches the adapter to,
	 * and initData reads the token and project group id that getData sends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		initView();
		initData();

        getData();
	}

    /**
     * Retrying from the reload view repeats the same request with the same intent values.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        //展示加载中
        loadStart();

        String path = ConstantUtils.getAllPathsByModuleId;
        HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", mToken + "");//登陆后
        params.addQueryStringParameter("project_group_id", mProjectgroupId + "");
        // showall overrides any passed module and asks for modules 1, 29 and 30 together.
        if (showAll) {
            params.addQueryStringParameter("module", "1,29,30");
        } else {
            // The string form of "module" wins over the int form, because fetchIntent can fill
            // only one of them.
            if (!TextUtils.isEmpty(mModuleString)) {
                //如果传递过来的字符串形式的权限code,就用字符串
                params.addQueryStringParameter("module", mModuleString);
            } else {
                //如果传递过来的int形式的权限code,就用int
                params.addQueryStringParameter("module", mModule + "");
            }
        }
        params.addQueryStringParameter("module_id", mModule_id);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
                path, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as text. Any code other than "200" leaves the
                            // list unchanged and shows no message.
                            if (errcode.equals("200")) {
                                OperationHistoryBean operationHistoryBean = JsonUtils.ToGson(msg, OperationHistoryBean.class);
                                List<OperationHistoryBean.PathsBean> pathToSink = operationHistoryBean.paths;
                                // An absent or empty paths list shows the no-data state instead of
                                // an empty list.
                                if (Util.isListNotNull(pathToSink)){
                                    mBaoYanOperationHistoryAdapyer.setData(pathToSink);
                                    mBaoYanOperationHistoryAdapyer.notifyDataSetChanged();
                                }else {
                                    loadNoData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.shortgmsg(context, "数据格式错误！");
                        }catch (Exception e){
                            e.printStackTrace();
                            loadNonet();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }
                });
        addXUtilThread(httpHandler);
    }

    private void fetchIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "module" may arrive as an int or as a String. Bundle returns 0 or null for the type
            // it does not hold, so only one of these two reads carries the value.
            mModule = extras.getInt("module");
            mModuleString = extras.getString("module");
            mModule_id = extras.getString("module_id");
            showAll = extras.getBoolean("showall", false);
        }
        // A module_id is required; without one the screen shows a toast and closes.
        if (TextUtils.isEmpty(mModule_id)){
            ToastUtils.shortgmsg(context,"需要TaskId");
            finish();
        }

    }

    private void initData() {
        mToken = SpUtils.getInstance(context).get("token", null);
        mProjectgroupId= SpUtils.getInstance(context).get("project_group_id", null);

        mBaoYanOperationHistoryAdapyer = new BaoYanOperationHistoryAdapyer(this);
        mListView.setAdapter(mBaoYanOperationHistoryAdapyer);
    }

    private void initView() {
        setBaseTitle("操作记录");
        mListView = (ListView) findViewById(R.id.lv_base_listview);
    }
}
