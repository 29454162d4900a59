package com.mellania.ejianli.ui.gxys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GXSecondCodeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the child process items of one parent process on a floor and lets the user pick a
 * technology for an item. The "type" extra switches between the "to_gxys" mode, which opens
 * inspection lists, and the mode that only assigns technologies.
 */
public class SecondCodeGXYSListActivity extends BaseActivity {
    private static final int GET_CODELIST = 1;
    private static final int GET_TECH = 2;

    private ListView listview;
    private PopupWindow pw_add_technology;
    private ListView lv_select_tech;
    private ImageView iv_cancel;
    private String mProcessId;
    private List<GXSecondCodeBean.MsgBean.ItemsBean> itemsBeanList;
    private List<GXSecondCodeBean.MsgBean.ItemsBean> techBeanList;
    private SecondCodeListAdapter secondCodeListAdapter;
    private String mHouseDeliveryFloorId;
    private String intoTtype;
    private String mHouseDeliveryRoomId;
    private boolean isjm;
    private String codeName;
    private RelativeLayout rlCodeChange;
    private TextView tvCodeName;
    private int mPosition;
    private int mTechPosition;
    private String mTechBackName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_secondcode_gxy_list);

        fetchIntent();
        setBaseTitle(codeName);
        bindViews();
        bindListeners();
    }

    /**
     * The list is fetched only here, not in onCreate, so it is reloaded every time this screen
     * returns to the foreground, including after GXYSListActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDatas(GET_CODELIST, mProcessId);
    }


    private void bindListeners() {

        // In "to_gxys" mode, an item whose technology is set (technology_init 1) opens its
        // inspection list, and any other item opens the technology picker. In the other mode only
        // items with technology_init 0 open the picker, and taps on other items do nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("to_gxys".equals(intoTtype)) {
                    if (itemsBeanList.get(position).technology_init == 1) {
                        startActivity(new Intent(SecondCodeGXYSListActivity.this, GXYSListActivity.class).putExtra("house_delivery_room_id",
                                mHouseDeliveryRoomId).putExtra("parent_id", itemsBeanList.get(position).process_id).putExtra("technology_id", itemsBeanList.get(position).technology_id)
                                .putExtra("technology_name", itemsBeanList.get(position).technology_name).putExtra("type", "to_gxys").putExtra("isjm", isjm));
                    } else {
                        getDatasTech(itemsBeanList.get(position).process_id);
                        // send is asynchronous, so mPosition is already set before the picker
                        // appears, and the picker's click handler reads it.
                        mPosition = position;
                    }
                } else {
                    UtilLog.e("tag", "工艺" + itemsBeanList.get(position).technology_init);
                    if (itemsBeanList.get(position).technology_init == 0) {
                        getDatasTech(itemsBeanList.get(position).process_id);
                        mPosition = position;
                    }
                }
            }
        });

        rlCodeChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens GxysCengActivity to pick another location. This row is visible only in
            // "to_gxys" mode.
            case R.id.rl_code_change:
                Intent intent = new Intent(context, GxysCengActivity.class);
                intent.putExtra("pageType", 3);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas(GET_CODELIST, mProcessId);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        mProcessId = intent.getStringExtra("process_id");
        mHouseDeliveryFloorId = intent.getStringExtra("house_delivery_floor_id");
        mHouseDeliveryRoomId = intent.getStringExtra("house_delivery_room_id");
        intoTtype = getIntent().getStringExtra("type");
        codeName = getIntent().getStringExtra("codename");
        // isjm still holds its field default (false) here, so a missing extra reads as false.
        isjm = getIntent().getBooleanExtra("isjm", isjm);

    }

    private void bindViews() {
        rlCodeChange = (RelativeLayout) findViewById(R.id.rl_code_change);
        tvCodeName = (TextView) findViewById(R.id.tv_code_name);

        listview = (ListView) findViewById(R.id.lv_base_listview);

        // The breadcrumb reads floor, layer and room names from SpUtils, for example "A>>3>>301".
        // A missing key gives an empty segment, so "A>>>>301" is possible.
        if ("to_gxys".equals(intoTtype)) {
            rlCodeChange.setVisibility(View.VISIBLE);
            tvCodeName.setText(SpUtils.getInstance(SecondCodeGXYSListActivity.this).getString("gxys_floor_name", "")
                    + ">>" + SpUtils.getInstance(SecondCodeGXYSListActivity.this).getString("gxys_layer_name", "") + ">>"
                    + SpUtils.getInstance(SecondCodeGXYSListActivity.this).getString("GXYS_ROOM_NAME", ""));

        } else {
            rlCodeChange.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the child items of a process into the main list. type 1 sends the field
     * this.mProcessId and ignores the argument. type 2 sends the argument. Any other type sends no
     * parent_id.
     */
    private void getDatas(final int type, final String mProcessId) {
        loadStart();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("house_delivery_floor_id", mHouseDeliveryFloorId);
        if (type == GET_CODELIST) {
            params.addQueryStringParameter("parent_id", this.mProcessId);
        } else if (type == GET_TECH) {
            params.addQueryStringParameter("parent_id", mProcessId);
        }
        Log.e("Second", "type==" + type + "ProcessId==" + mProcessId + "=house_delivery=" + String.valueOf(2893));

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessFloorItems, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Second", "CodeSelect:" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("Second", "ProApplyList" + Integer.parseInt(errcode));
                    String msg = jsonObject.getString("msg");
                    Log.e("Second", "ProApplyList" + msg);

                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        Log.i("Second", result);
                        Gson gson = new Gson();
                        GXSecondCodeBean gxSecondCodeBean = gson.fromJson(result, GXSecondCodeBean.class);
                        // Only a GET_CODELIST request replaces itemsBeanList and the adapter.
                        // Other types parse the response but leave the screen unchanged.
                        if (type == GET_CODELIST) {
                            itemsBeanList = gxSecondCodeBean.msg.items;
                            if (EmptyUtils.isNotEmpty(itemsBeanList)) {
                                secondCodeListAdapter = new SecondCodeListAdapter(SecondCodeGXYSListActivity.this, itemsBeanList);
                                listview.setAdapter(secondCodeListAdapter);
                            } else {
                                // An empty or null item list shows the no-data state, and the
                                // previous adapter stays attached.
                                loadNoData();
                            }
                        }

                    } else {
                        // Any errcode other than 200, including server-side errors, is shown to
                        // the user as a network failure.
                        Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG).show();
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadNonet();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                loadNonet();
            }
        });

    }


    /**
     * Fetches the technologies available under the tapped item's process and shows them in the
     * picker. mProcessId is that item's process_id, not the screen's parent id.
     */
    private void getDatasTech(final String mProcessId) {
        Log.e("Second", "=====================");
        loadStart();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("parent_id", mProcessId);
        Log.e("Second", "getDataTech:" + mProcessId);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessItems, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("Second", "CodeSelect:" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("Second", "CodeSelect" + Integer.parseInt(errcode));

                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        Log.i("Second", result);
                        Gson gson = new Gson();
                        GXSecondCodeBean gxSecondCodeBean = gson.fromJson(result, GXSecondCodeBean.class);
                        {
                            techBeanList = gxSecondCodeBean.msg.items;
                            // An extra "不执行" entry is always appended after the server's items, so
                            // the picker always shows at least that one row.
                            GXSecondCodeBean.MsgBean.ItemsBean itemsBean = new GXSecondCodeBean.MsgBean.ItemsBean("不执行", 1);
                            techBeanList.add(itemsBean);
                            if (techBeanList.size() > 0) {
                                showTechList(mProcessId);
                                TechnologyListAdapter technologyListAdapter = new TechnologyListAdapter(SecondCodeGXYSListActivity.this, techBeanList);
                                lv_select_tech.setAdapter(technologyListAdapter);
                            }
                            Log.i("Second", result);
                        }

                    } else {
                        Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG).show();
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                loadNonet();
            }
        });

    }


    /**
     * Builds a new popup on every call. lv_select_tech is reassigned here, so the caller must set
     * its adapter after this returns.
     */
    private void showTechList(final String mProcessId) {
        pw_add_technology = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.e("tag", height + "   " + width);
        //如果宽和高写成屏幕的宽高   则显示出来的pw与屏幕一样大
        pw_add_technology.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup is 80% of the screen width, for example 1080 px gives 864 px. Its height
        // follows the content.
        pw_add_technology.setWidth((int) (width * 0.8));

        View pw_view = View.inflate(context, R.layout.pw_select_techonology, null);
        lv_select_tech = (ListView) pw_view.findViewById(R.id.lv_select_unit);
        iv_cancel = (ImageView) pw_view.findViewById(R.id.iv_cancel);
        TextView cancel = (TextView) pw_view.findViewById(R.id.tv_submit_add_custom);
        // Dims the whole activity while the popup is open. The dismiss listener sets the alpha
        // back to 1, so every way of closing the popup restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);


        pw_add_technology.setContentView(pw_view);
        // A background drawable is set so that setOutsideTouchable(true) can dismiss the popup on
        // an outside tap on older Android versions.
        pw_add_technology.setBackgroundDrawable(new BitmapDrawable());
        pw_add_technology.setFocusable(false);
        pw_add_technology.setOutsideTouchable(true);
        pw_add_technology.showAtLocation(rlCodeChange, Gravity.CENTER, 0, 0);
        pw_add_technology.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SecondCodeGXYSListActivity.this, 1f);

            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {

                pw_add_technology.dismiss();
                Util.setScreenAlpha(SecondCodeGXYSListActivity.this, 1f);
            }
        });
        lv_select_tech.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is kept so that the row at mPosition can show it once, through
                // its setTech flag. mTechPosition tells getDatasSelectTech which entry was picked.
                mTechBackName = techBeanList.get(position).name;
                itemsBeanList.get(mPosition).setTech = true;
                mTechPosition = position;
                pw_add_technology.dismiss();
                getDatasSelectTech(techBeanList.get(position).process_id, mProcessId);

            }
        });

    }

    /**
     * Saves the technology choice for one process on the floor with a PUT. processId is the chosen
     * technology's process_id, and mProcessId is the tapped item's process_id.
     */
    private void getDatasSelectTech(final String processId, final String mProcessId) {
        Log.e("Second", "------------------");
        loadStart();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();//添加上传的实体对象参数
        //添加任务类型参数
        Map<String, String> param = new HashMap<String, String>();
        Gson gson = new Gson();
        params.addHeader("Authorization", token);
        param.put("house_delivery_floor_id", mHouseDeliveryFloorId);
        param.put("process_id", mProcessId);
        // A chosen entry with need_execute 1 is sent as "do not execute", with need_execute 0 and
        // no technology_id. Any other entry sends its id with need_execute 1.
        if (techBeanList.get(mTechPosition).need_execute == 1) {
            param.put("need_execute", String.valueOf(0));
        } else {
            param.put("technology_id", processId);
            param.put("need_execute", String.valueOf(1));
        }

        Log.e("Second", "层的选择工艺：" + param.get("house_delivery_floor_id").toString() + "==" + param.get("process_id").toString() + "==" + param.get("need_execute") + "==" + param.get("technology_id"));

        try {
            // Gson serialises the map as string values, for example
            // {"house_delivery_floor_id":"7","process_id":"12","need_execute":"1","technology_id":"30"}.
            // If encoding fails, the request is still sent without a body.
            params.setBodyEntity(new StringEntity(gson.toJson(param), "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.checkeProcessTechnology, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("Second", "CodeSelect:" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("Second", "CodeSelect" + Integer.parseInt(errcode));
                    // The server message is shown and the list is reloaded for any errcode that
                    // can be parsed, not only for 200.
                    ToastUtils.shortgmsg(SecondCodeGXYSListActivity.this, msg);
                    getDatas(GET_CODELIST, SecondCodeGXYSListActivity.this.mProcessId);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                loadNonet();
            }
        });

    }


    /**
     * Rows for the main list. The right-hand text shows the just-picked technology or the item's
     * saved technology_name.
     */
    private class SecondCodeListAdapter extends BaseListAdapter<GXSecondCodeBean.MsgBean.ItemsBean> {

        public SecondCodeListAdapter(Context mContext, List<GXSecondCodeBean.MsgBean.ItemsBean> mList) {
            super(mContext, mList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_proapply_list, null);
                viewHolder.rl_pro_apply = (RelativeLayout) convertView.findViewById(R.id.rl_pro_apply);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_backName = (TextView) convertView.findViewById(R.id.tv_backName);
                viewHolder.iv_select_img = (ImageView) convertView.findViewById(R.id.iv_select_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Log.e("Second", "是否执行：：" + list.get(position).need_execute);
            viewHolder.tv_name.setText(list.get(position).name);
            // setTech is one-shot: the picked name is shown once and the flag is cleared. Later
            // binds of this row fall back to technology_name.
            if (list.get(position).setTech) {
                viewHolder.tv_backName.setText(mTechBackName);
                list.get(position).setTech = false;
            } else {
                if (list.get(position).technology_init == 1) {
                    viewHolder.tv_backName.setText(list.get(position).technology_name);
                } else {
                    viewHolder.tv_backName.setText("");
                }
            }
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_pro_apply;
            TextView tv_name;
            TextView tv_backName;
            ImageView iv_select_img;

        }

    }

    /**
     * Rows for the technology picker. Only the name is bound, and tv_backName stays unused.
     */
    private class TechnologyListAdapter extends BaseListAdapter<GXSecondCodeBean.MsgBean.ItemsBean> {

        public TechnologyListAdapter(Context mContext, List<GXSecondCodeBean.MsgBean.ItemsBean> mList) {
            super(mContext, mList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_proapply_list, null);
                viewHolder.rl_pro_apply = (RelativeLayout) convertView.findViewById(R.id.rl_pro_apply);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_backName = (TextView) convertView.findViewById(R.id.tv_backName);
                viewHolder.iv_select_img = (ImageView) convertView.findViewById(R.id.iv_select_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Log.e("Second", "工艺是否执行：：" + list.get(position).need_execute);
            Log.e("Second", "工艺id：" + list.get(position).technology_id);
            viewHolder.tv_name.setText(list.get(position).name);
            return convertView;

        }

        class ViewHolder {
            RelativeLayout rl_pro_apply;
            TextView tv_name;
            TextView tv_backName;
            ImageView iv_select_img;

        }

    }

}
