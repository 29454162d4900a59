package com.mellania.ejianli.ui.cqsign;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * Shows the user's signature image from getUserSign, or the no-data view with a toast when none is
 * entered.
 */
public class GeneralSignFragment extends BaseFragment {

    private View view;
    private ImageView iv_icon;
    private String signature;


    public static GeneralSignFragment newInstance() {
        return new GeneralSignFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.sign_image, 0, 0);
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getData();
        setListener();
    }


    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // The stored login token is sent as the Authorization header.
        String tokens = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        requestParams.addHeader("Authorization", tokens);
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSign, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Every transport failure is reported as "signature not entered" and shows the
                // no-network view, where reload asks again.
                ToastUtils.show("签名未录入");
                UtilLog.e("getPersonInfo", error.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                // Content is shown before parsing. A malformed body only prints a stack trace and
                // leaves the image view empty.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". msg is itself a JSON string and is
                    // parsed a second time to read "sign".
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String sign = jsonObject1.getString("sign");
                        if(!TextUtils.isEmpty(sign)){
                            // With the memory cache skipped and no disk cache, every load fetches
                            // the URL again. A new image stored at the same address shows up at
                            // once.
                            Glide.with(context).load(Uri.parse(sign))
                                    .error(R.drawable.isloading)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(iv_icon);
                        }else {
                            loadNoData();
                            ToastUtils.show("签名未录入,请到上一个页面录入");
                        }
                    } else {
                        loadNoData();
                        ToastUtils.show("签名未录入");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }));
    }

    /**
     * Reload repeats the same single request; there is no paging state to reset.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void bindViews() {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
    }

    private void setListener() {

    }
}
