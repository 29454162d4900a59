package com.mellania.ejianli.base.project.buildmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.base.project.buildmanagement.Adapter.ScreeningMaterialsAdapter;
import com.mellania.ejianli.bean.entity.ScreeningMaterialsEmtity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建材备案的筛选功能
 */
public class ScreeningMaterialsActivity extends BaseActivity {

   private String token;
    private String mpRrojectgroupId;
    private SuperRecyclerView mSuperRecyclerView;
    private ScreeningMaterialsAdapter mAdapter;
    /**
     * When true, the list is shown in multi-select mode and a synthetic "全部" row with material_id
     * -1 is placed at index 0. It defaults to true if the caller passes no "showAll" extra.
     */
    private boolean mShowAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_screening_materials);

        iniyIntent();
        initView();
        intiData();
        initlistener();

    }

    private void iniyIntent() {
        Intent intent = getIntent();
        mShowAll = intent.getBooleanExtra("showAll", true);
    }

    private void initlistener() {
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                List<ScreeningMaterialsEmtity.Materia> mData = mAdapter.getmData();

                if (Util.isListNotNull(mData)) {
                    // In multi-select mode, index 0 is the "全部" row, and its state is kept equal
                    // to "every real row is selected".
                    if (mShowAll) {

                        int material_id = mData.get(position).material_id;
                        boolean isSelest = mData.get(position).isSelest;

                        // A real row toggles only itself. The loop then starts at 1, so the
                        // synthetic row is not counted, and writes the result into row 0.
                        if (material_id != -1) {

                            boolean isSelest1 = mData.get(position).isSelest;
                            mData.get(position).isSelest = !isSelest1;
                            boolean isAllselect = true;

                            for (int i = 1; i < mData.size(); i++) {
                                if (!mData.get(i).isSelest) {
                                    isAllselect = false;
                                    break;
                                }
                            }

                            mData.get(0).isSelest = isAllselect;

                        } else {
                            // Tapping "全部" flips it and copies that new state onto every real row
                            // (material_id != -1). For example, all rows become selected, or all
                            // become cleared.
                            mData.get(position).isSelest = !isSelest;

                            for (int i = 0; i < mData.size(); i++) {

                                if (mData.get(i).material_id != -1) {
                                    mData.get(i).isSelest = !isSelest;
                                }
                            }
                        }

                    } else {
                        // In single-select mode, the tapped row toggles and every other row is
                        // cleared, so at most one row is ever selected.
                        for (int i = 0; i < mData.size(); i++) {
                            boolean isSelest = mData.get(i).isSelest;
                            if (i == position) {
                                mData.get(i).isSelest = !isSelest;
                            } else {
                                mData.get(i).isSelest = false;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void intiData() {

        // Items are laid out in a grid of 4 columns.
        mSuperRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        mAdapter = new ScreeningMaterialsAdapter();
        mSuperRecyclerView.setAdapter(mAdapter);

        // Both values come from shared preferences and may be null. They are sent as the
        // Authorization header and the project_group_id query value.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        mpRrojectgroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);

        getData();
    }

    private void getData() {

        loadStart();

        String getMatManMaterialOfBeiJing = ConstantUtils.getMatManMaterialOfBeiJing;

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams("UTF-8");

        params.addHeader("Authorization", token);

        params.addQueryStringParameter("project_group_id", mpRrojectgroupId);

        httpUtils.send(HttpRequest.HttpMethod.GET, getMatManMaterialOfBeiJing, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                Log.i("tag", e.toString());

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("tag", responseInfo.result);

                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // The response carries errcode and msg. On success, msg is itself a JSON
                    // string that is parsed into the entity below.
                    String errcode = jsonObject.getString("errcode");

                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {

                        loadSuccess();

                        ScreeningMaterialsEmtity screeningMaterialsEmtity = JsonUtils.ToGson(msg, ScreeningMaterialsEmtity.class);

                        List<ScreeningMaterialsEmtity.Materia> materia = screeningMaterialsEmtity.materialList;

                        // The "全部" row is added only in multi-select mode and only to a non-empty
                        // list. Its id of -1 is how the click handler and onRight1Click recognise
                        // it.
                        if (mShowAll && Util.isListNotNull(materia)) {
                            ScreeningMaterialsEmtity.Materia materia1 = new ScreeningMaterialsEmtity.Materia();

                            materia1.material_name = "全部";
                            materia1.isSelest = false;
                            materia1.material_id = -1;

                            materia.add(0, materia1);
                        }

                        mAdapter.setData(materia);

                    } else {

                        // Any errcode other than "200", or unparseable JSON, shows the no-data
                        // state instead of a list.
                        loadNoData();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    loadNoData();

                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void initView() {
        setBaseTitle("建材备案");
        setRight1Text("确定");
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // 需要选择的内容 如果已经选择 则直接退出
        List<ScreeningMaterialsEmtity.Materia> mData = mAdapter.getmData();

        boolean flag = false;

        // The synthetic row is skipped, so at least one real material must be selected. Selecting
        // "全部" also selects every real row, so it still passes.
        int startPosition = 0;
        if (mShowAll){
            startPosition=1;
        }
        for (int i = startPosition; i < mData.size(); i++) {

            if (mData.get(i).isSelest) {
                flag = true;
                break;
            }
        }

        if (flag) {
            // The launching intent is reused as the result. The whole list goes back with its
            // selection flags, including the "全部" row when present, and the caller reads isSelest.
            Intent resultData = getIntent();

            Bundle bundle = new Bundle();
            bundle.putSerializable("materialinformation", (Serializable) mData);
            resultData.putExtras(bundle);


            setResult(RESULT_OK, resultData);

            finish();
        } else {

            ToastUtils.centermsg(this, "请选择材料种类");

        }

    }
}
