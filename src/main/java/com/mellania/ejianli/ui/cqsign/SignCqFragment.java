package com.mellania.ejianli.ui.cqsign;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;

public class SignCqFragment extends BaseFragment {
    private View view;
    private ImageView iv_icon;
    private String signature;

    /**
     * The signature travels in the arguments so it is still available when the fragment is
     * recreated.
     */
    public static SignCqFragment newInstance(String signature) {
        SignCqFragment signCqFragment = new SignCqFragment();
        Bundle args = new Bundle();
        args.putString("signature", signature);
        signCqFragment.setArguments(args);
        return signCqFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, so it is set before initView and initData use it.
        signature = getArguments().getString("signature");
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
        initViewPager();
        setListener();
    }

    private void bindViews() {
        iv_icon = view.findViewById(R.id.iv_icon);
    }

    private void initViewPager() {
        // Memory and disk caching are both off, so the image at this URI is fetched fresh on every
        // load rather than taken from cache.
        Glide.with(context).load(Uri.parse(signature)).error(R.drawable.isloading).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_icon);
    }


    private void setListener() {

    }
}
