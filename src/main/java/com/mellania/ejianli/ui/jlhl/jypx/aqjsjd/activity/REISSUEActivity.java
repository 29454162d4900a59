package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.JSJDRAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.JumpCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.AddDisclosureEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.DisclosureItemPreEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.GetDisclosureEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FujianView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新发送
 */

public class REISSUEActivity extends BaseActivity {
    private WebView wv;
    private RelativeLayout rl_output_qianzi;
    private TextView tv_sign_name;
    private ImageView iv_sign_icon;
    private ImageView iv_sign;
    private MyGridView mgv_js;
    private MyGridView mgv_sh;
    private Button bt_submit;
    private String picPath_up;
    private JSJDRAdapter adapter_js;
    private JSJDRAdapter adapter_sh;
    private MyCallBack<AddDisclosureEntity> callBack;
    private String safety_disclosure_id = "";
    private String safety_disclosure_item_id = "";
    private String disclosure_time = "";
    private String disclosure_comment = "";
    private String disclosure_content = "";
    private String url = "";
    private int user_id_sh = -1;
    List<JDpeopleBean> datas_js = new ArrayList<>();
    List<JDpeopleBean> datas_sh = new ArrayList<>();
    private ArrayList<Integer> list = new ArrayList<>();
    private int SELECT_SH_PEOPLE = 666;
    private int SELECT_JS_PEOPLE = 888;
    private ArrayList<String> list_linkPreMimeIds = new ArrayList<>();
    public List<DisclosureItemPreEntity.MsgBean.MimesBean> mimes = new ArrayList<>();
    private FujianView fv;
    private MyCallBack<DisclosureItemPreEntity> callBackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_detials_reissuea);
        setBaseTitle("交底详情");
        // Extras are read before net() runs, since it uses url and the item id; an absent extra
        // replaces the "" default with null.
        safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
        safety_disclosure_item_id = getIntent().getStringExtra("safety_disclosure_item_id");
        disclosure_time = getIntent().getStringExtra("disclosure_time");
        disclosure_comment = getIntent().getStringExtra("disclosure_comment");
        disclosure_content = getIntent().getStringExtra("disclosure_content");
        url = getIntent().getStringExtra("url");
        // Views must exist before listeners are set and before net() fills the grids and loads the
        // page.
        bindViews();
        setListener();
        net();

    }

    /**
     * Adapters are made only once and afterwards just refreshed, so calling net() again keeps the
     * same lists and pickers.
     */
    private void net() {
        getContent();
        if (adapter_js == null) {
            adapter_js = new JSJDRAdapter(datas_js, context, new JumpCallBack() {
                @Override
                public void jumpTo() {
                    Intent intent = new Intent(context, DisclosureCanBeAcceptUsersActivity.class);
                    intent.putExtra("list_check", list);
                    // Hands the currently selected accepter ids to the picker; its result replaces
                    // both datas_js and list.
                    startActivityForResult(intent, SELECT_JS_PEOPLE);
                }
            });
            mgv_js.setAdapter(adapter_js);
        } else {
            adapter_js.notifyDataSetChanged();
        }

        if (adapter_sh == null) {
            adapter_sh = new JSJDRAdapter(datas_sh, context, new JumpCallBack() {
                @Override
                public void jumpTo() {
                    Intent intent = new Intent(context, ShPeopleSelectActivity.class);
                    // Passes the current auditor id, -1 when none has been chosen yet.
                    intent.putExtra("user_id_sh", user_id_sh);
                    intent.putExtra("title_name", "选择审核人");
                    startActivityForResult(intent, SELECT_SH_PEOPLE);
                }
            });
            mgv_sh.setAdapter(adapter_sh);
        } else {
            adapter_sh.notifyDataSetChanged();
        }
        wv.loadUrl(url);
    }

    private void setListener() {
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContent();
            }
        });
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChongQingSign instance = ChongQingSign.INSTANCE;
                Activity activity = REISSUEActivity.this.activity;
                // 6666 is the request code that onActivityResult handles for this signing flow, so
                // both calls here have to keep the same value.
                if (!instance.isOther2Sign(activity, 6666)) {
                    CallBackNum callBackNum = new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    };
                    instance.getPgSealType(activity, callBackNum, 6666);
                }
            }
        });
    }

    private void checkContent() {
        // list is filled only by the accepter picker's result, so an untouched picker blocks the
        // send.
        if (list.isEmpty()) {
            ToastUtils.centermsg(context, "请选择交底人");
            return;
        }
        if (picPath_up == null) {
            ToastUtils.centermsg(context, "签名不能为空");
            return;
        }
        send();
    }

    /**
     * Sends every field given on launch unchanged; only the accepters, the auditor, the signature
     * and the attachment ids come from this screen.
     */
    private void send() {
        loadStart();
        if (callBack == null)
            callBack = new MyCallBack<AddDisclosureEntity>() {
                @Override
                public void onMySucess(AddDisclosureEntity result) {
                    loadSuccess();
                    ToastUtils.centermsg(context, "重新发送成功");
                    finish();
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };
        RequestParams params = new RequestParams();
        params.addBodyParameter("safety_disclosure_id", safety_disclosure_id);
        params.addBodyParameter("safety_disclosure_item_id", safety_disclosure_item_id);
        params.addBodyParameter("disclosure_time", disclosure_time);
        params.addBodyParameter("disclosure_content", disclosure_content);
        params.addBodyParameter("disclosure_comment", disclosure_comment);
        // ArrayList.toString() gives the bracketed form, e.g. ids 3 and 7 are sent as "[3, 7]", so
        // the server has to parse that text rather than repeated fields.
        params.addBodyParameter("accept_users", list.toString());
        // picPath_up may hold a local drawing, a downloaded server signature or the image path
        // from the 6666 signing flow; all three are sent as the same file.
        params.addBodyParameter("sign", new File(picPath_up));
        // -1 marks "no auditor chosen"; only a pick in the auditor screen replaces it, which turns
        // need_audit on and sends that user's id.
        if (user_id_sh != -1) {
            params.addBodyParameter("need_audit", "1");
            params.addBodyParameter("auditor", user_id_sh + "");
        } else {
            params.addBodyParameter("need_audit", "0");
        }
        // The field is left out entirely when the last content load found no attachments.
        if (list_linkPreMimeIds.size() > 0) {
            params.addBodyParameter("linkPreMimeIds", list_linkPreMimeIds.toString());
        }
        JXPXNet.INSTANCE.updateDisclosure(params, callBack, context);
    }

    /**
     * Loads the disclosure item together with its attachments (withMimes=1) and shows them in the
     * attachment view.
     */
    private void getContent() {
        loadStart();
        if (callBackContent == null) {
            callBackContent = new MyCallBack<DisclosureItemPreEntity>() {
                @Override
                public void onMySucess(DisclosureItemPreEntity result) {
                    loadSuccess();
                    // The id list is rebuilt from each response so that send() only links
                    // attachments from the latest load.
                    list_linkPreMimeIds.clear();
                    if (result.msg.mimes != null && result.msg.mimes.size() > 0) {
                        mimes.addAll(result.msg.mimes);
                        if (!mimes.isEmpty()) {
                            List<DefineFile> list = new ArrayList<>();
                            for (int i = 0; i < mimes.size(); i++) {
                                DefineFile file = new DefineFile();
                                file.mime = mimes.get(i).mime;
                                file.fileId = mimes.get(i).safety_disclosure_item_pre_mime_id;
                                // type has to be a numeric string; anything else makes parseInt
                                // throw inside the success callback.
                                file.type = Integer.parseInt(mimes.get(i).type);
                                file.name = mimes.get(i).name;
                                list.add(file);
                                list_linkPreMimeIds.add(mimes.get(i).safety_disclosure_item_pre_mime_id);
                            }
                            fv.setData(activity, list, false, false, 0);
                            fv.setVisibility(View.VISIBLE);
                        } else {
                            fv.setVisibility(View.GONE);
                        }
                    }


                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };

        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("safety_disclosure_item_id", safety_disclosure_item_id);
        params.addQueryStringParameter("withMimes", "1");
        JXPXNet.INSTANCE.getDisclosureItemPre(params, callBackContent, context);
    }

    private void initView(GetDisclosureEntity.MsgBean item) {


    }

    private void bindViews() {
        wv = (WebView) findViewById(R.id.wv_base_webview);
        rl_output_qianzi = (RelativeLayout) findViewById(R.id.rl_output_qianzi);
        tv_sign_name = (TextView) findViewById(R.id.tv_sign_name);
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        mgv_sh = (MyGridView) findViewById(R.id.mgv_sh);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        //进一步进行配置WV
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置使网页进行缩放的属性
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // Lets the page take its own viewport width, so wide pages fit and can be zoomed.
        webSettings.setUseWideViewPort(true);

        fv = (FujianView) findViewById(R.id.fv);
        fv.setText("附件:");


    }

    /**
     * Every path that has no usable stored signature ends in BaseSignatureActivity under request
     * code 1, whose result sets picPath_up.
     */
    private void getSignature() {
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        // The stored login token goes in the Authorization header; an empty one is sent as "" when
        // none is saved.
        params.addHeader("Authorization",SpUtils.getInstance(this).getString("token",""));
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Intent intent=new Intent(context,BaseSignatureActivity.class);
                startActivityForResult(intent,1);

            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("getUserSignature",arg0.result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(arg0.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    // errcode is compared as text, so a response carrying "200" in any other form
                    // counts as a failure.
                    if (errcode.equals("200")){
                        SignatureInfo gson = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils downhttp = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(gson.getSignature())) {
                            //为空的话就进行完成新的
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, 1);

                        } else {
                            //签字的文件路径
                            final String fileSerPath = gson.getSignature();
                            // The name comes from the current time, so each download goes to a new
                            // file and the delete below only matters on a name clash.
                            final String picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            // 如果文件已经存在就删除
                            if (file.exists()) {
                                file.delete();
                            }
                            downhttp.download(fileSerPath, picPath, true, false, new RequestCallBack<File>() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // picPath_up is set only after the download finishes, so a
                                    // press on submit before that still reports a missing
                                    // signature.
                                    picPath_up = picPath;
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, 1);

                                }
                            });
                        }
                    }else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check stands apart from the chain below; the request codes 1, 666, 888 and 6666
        // differ, so at most one branch runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 进行重绘
            String picPath = data.getStringExtra("path");
            picPath_up = picPath;
            ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
        }
        if (requestCode == SELECT_JS_PEOPLE && resultCode == RESULT_OK) {
            // The picker's list replaces the whole selection, and the id list is rebuilt from it
            // in the same order.
            List<JDpeopleBean> datas_js4 = (List<JDpeopleBean>) data.getSerializableExtra("datas_js");
            datas_js.clear();
            datas_js.addAll(datas_js4);
            adapter_js.notifyDataSetChanged();
            list.clear();
            for (int i = 0; i < datas_js4.size(); i++) {
                list.add(datas_js4.get(i).id);
            }

        } else if (requestCode == SELECT_SH_PEOPLE && resultCode == RESULT_OK) {
            JDpeopleBean shry = (JDpeopleBean) data.getSerializableExtra("shry");
            // At most one auditor is kept; user_id_sh follows the newest pick.
            datas_sh.clear();
            datas_sh.add(shry);
            adapter_sh.notifyDataSetChanged();
            user_id_sh = datas_sh.get(0).id;
        } else if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {
            //获取serialNo
            String serialNo = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, serialNo, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String mImgstring) {
                    picPath_up = mImgstring;
                    ImageLoader.getInstance().displayImage("file://" + mImgstring, iv_sign_icon);
                }
            });
        }
    }
}
