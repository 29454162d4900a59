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
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.utils.ToastUtils;

/**
 * Shows the signature whose URI is stored under SpUtils.SIGNATURE.
 */
public class NormalGeneralSignFragment extends BaseFragment {

    private View view;
    private ImageView iv_icon;
    private String signature;


    public static NormalGeneralSignFragment newInstance() {
        return new NormalGeneralSignFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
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
        signature = SpUtils.getInstance(context).get(SpUtils.SIGNATURE,null);
        // Memory and disk caches are skipped, so a signature re-recorded under the same URI shows
        // its new image on reload.
        if(signature!=null&&!TextUtils.isEmpty(signature)){
            Glide.with(context)
                    .load(Uri.parse(signature))
                    .error(R.drawable.isloading)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_icon);
        }else{
            // With no stored signature, the image view is left as it is and only a toast appears.
            ToastUtils.show("签名未录入,请到上一个页面录入");
        }

    }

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
