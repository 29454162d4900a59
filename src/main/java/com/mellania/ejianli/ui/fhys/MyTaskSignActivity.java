package com.mellania.ejianli.ui.fhys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.FhysTaskDetails;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的任务 -> 我的签名
 */
public class MyTaskSignActivity extends BaseActivity {

    /**
     * Request code for the picture signing screen. onActivityResult handles it alongside 6666, the
     * request code used by the ChongQingSign path.
     */
    private static final int TO_SIGN = 0;
    /**
     * PAGE_ADD lets this user add a signature. PAGE_WAITE hides the confirm button because the
     * party before this one has not finished signing.
     */
    private final int PAGE_ADD = 0;
    private final int PAGE_WAITE = 1;
    public String individual_acceptan_task_id;
    public String individual_acceptan_task_mime_id;
    private TextView tv_prompt, tv_unit_type, tv_leve, tv_time;
    private ImageView iv_img;
    private Button bt_confirm;
    private LinearLayout ll_prompt, ll_content;
    private int pageType = PAGE_ADD;
    private String picPath;

    /**
     * Signatures already filed and users expected to sign, both passed in by the caller. A null
     * list counts as zero in initDatas.
     */
    private List<FhysTaskDetails.SignFile> signList;
    private List<FhysTaskDetails.User> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.fhys_task_sign_list);
        // Extras must be read and views bound before initDatas, which uses both lists and sets
        // view visibility.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        signList = (List<FhysTaskDetails.SignFile>) intent.getSerializableExtra("signList");
        userList = (List<FhysTaskDetails.User>) intent.getSerializableExtra("userList");
        individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
        individual_acceptan_task_mime_id = intent.getStringExtra("individual_acceptan_task_mime_id");
    }

    private void bindViews() {
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_unit_type = (TextView) findViewById(R.id.tv_unit_type);
        tv_leve = (TextView) findViewById(R.id.tv_leve);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void bindListeners() {
        tv_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The seal type lookup and picture signing run only when isOther2Sign returns
                // false. Otherwise the signature comes back through onActivityResult with request
                // code 6666.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {

                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {

                            // This callback fills the same preview as both onActivityResult
                            // branches, so the three blocks must stay in step.
                            Util.getSign(MyTaskSignActivity.this, TO_SIGN, new CallBackValue() {
                                @Override
                                public void SendMessageValue(Object object) {

                                    if (object instanceof Message) {
                                        Message msg = (Message) object;
                                        // picPath is a local file path. uploadSign refuses to send
                                        // while it is null or empty.
                                        MyTaskSignActivity.this.picPath = (String) msg.obj;
                                        ll_content.setVisibility(View.VISIBLE);
                                        ll_prompt.setVisibility(View.GONE);
                                        // unit_type must be stored as an integer string. The empty
                                        // default makes parseInt throw NumberFormatException.
                                        int signType = Integer.parseInt(SpUtils.getInstance(context).get("unit_type", ""));

                                        //设置签名单位
                                        switch (signType) {
                                            // Units 2 and 3 are construction, 4 is supervision,
                                            // and any other type is the building party. This is
                                            // the same mapping initDatas uses.
                                            case 2:
                                            case 3:
                                                tv_unit_type.setText("施工方");
                                                break;
                                            case 4:
                                                tv_unit_type.setText("监理方");
                                                break;
                                            default:
                                                tv_unit_type.setText("建设方");
                                                break;
                                        }

                                        tv_leve.setText(SpUtils.getInstance(context).getString("name", ""));
                                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_img);
                                        // parseTimeYmd receives a seconds string, so the
                                        // milliseconds are divided by 1000. For example,
                                        // 1700000000123 becomes "1700000000".
                                        tv_time.setText(TimeTools.parseTimeYmd((System.currentTimeMillis() / 1000) + ""));
                                    }
                                }
                            });
                        }
                    }, 6666);
                }
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadSign();
            }
        });
    }

    /**
     * Decides whether this user may sign now by comparing, per unit kind, the number of expected
     * signers with the number of filed signatures.
     */
    private void initDatas() {
        setBaseTitle("我的签名");
        loadStart();
        int supervisionSign = 0;
        int supervisionUser = 0;
        int constructionSign = 0;
        int constructionUser = 0;
        // Types 2 and 3 count as construction and 4 as supervision. Other types are not counted.
        if (signList != null && signList.size() > 0) {
            for (FhysTaskDetails.SignFile signFile : signList) {
                if (signFile.unit_type == 3 || signFile.unit_type == 2) {
                    constructionSign++;
                } else if (signFile.unit_type == 4) {
                    supervisionSign++;
                }
            }
        }
        if (userList != null && userList.size() > 0) {
            for (FhysTaskDetails.User user : userList) {
                if (user.unit_type == 3 || user.unit_type == 2) {
                    constructionUser++;
                } else if (user.unit_type == 4) {
                    supervisionUser++;
                }
            }
        }
        int signType = Integer.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
        switch (signType) {
            // Construction signs first, so it never waits.
            case 2://总包方
            case 3:
                pageType = PAGE_ADD;
                break;
            case 4:
                // Supervision waits while construction has fewer signatures than users. For
                // example, 2 construction users with 1 signature gives PAGE_WAITE.
                if (constructionUser > constructionSign) {
                    pageType = PAGE_WAITE;
                } else {
                    pageType = PAGE_ADD;
                }
                break;
            default:
                // Any other unit type waits on supervision in the same way.
                if (supervisionUser > supervisionSign) {
                    pageType = PAGE_WAITE;
                } else {
                    pageType = PAGE_ADD;
                }
                break;
        }
        // Both pages keep the preview hidden until a signature picture exists.
        if (pageType == PAGE_WAITE) {
            bt_confirm.setVisibility(View.GONE);
            tv_prompt.setText("其他地方还未完成，请稍后...");
            ll_content.setVisibility(View.GONE);
        } else {
            bt_confirm.setVisibility(View.VISIBLE);
            tv_prompt.setText("+ 添加签名");
            ll_content.setVisibility(View.GONE);
        }
        loadSuccess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //跳转到图片签名

        if (requestCode == TO_SIGN && resultCode == Activity.RESULT_OK) {
            // Picture signing returns the file path in the "path" extra.
            picPath = data.getStringExtra("path");

            ll_content.setVisibility(View.VISIBLE);
            ll_prompt.setVisibility(View.GONE);
            int signType = Integer.parseInt(SpUtils.getInstance(context).get("unit_type", ""));

            //设置签名单位
            switch (signType) {
                case 2:
                case 3:
                    tv_unit_type.setText("施工方");
                    break;
                case 4:
                    tv_unit_type.setText("监理方");
                    break;
                default:
                    tv_unit_type.setText("建设方");
                    break;
            }

            tv_leve.setText(SpUtils.getInstance(context).getString("name", ""));

            ImageLoader.getInstance().displayImage("file://" + picPath, iv_img);
            tv_time.setText(TimeTools.parseTimeYmd((System.currentTimeMillis() / 1000) + ""));
        }

        //跳转到重庆签名
        if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {
            // The returned token is exchanged through ChongQingSign for a signature file path
            // before the preview is filled.
            String token = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, token, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String sign_path) {

                    picPath = sign_path;
                    ll_content.setVisibility(View.VISIBLE);
                    ll_prompt.setVisibility(View.GONE);
                    int signType = Integer.parseInt(SpUtils.getInstance(context).get("unit_type", ""));

                    //设置签名单位
                    switch (signType) {
                        case 2:
                        case 3:
                            tv_unit_type.setText("施工方");
                            break;
                        case 4:
                            tv_unit_type.setText("监理方");
                            break;
                        default:
                            tv_unit_type.setText("建设方");
                            break;
                    }

                    tv_leve.setText(SpUtils.getInstance(context).getString("name", ""));
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_img);
                    tv_time.setText(TimeTools.parseTimeYmd((System.currentTimeMillis() / 1000) + ""));
                }
            });
        }
    }

    /**
     * Sends the signature file with both task ids as a multipart request. On errcode "200" it
     * returns RESULT_OK to the caller and closes.
     */
    private void uploadSign() {

        if (StringUtil.isNullOrEmpty(picPath)) {
            ToastUtils.shortgmsg(context, "请先添加图片");
            return;
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();

        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        final String token = spUtils.get("token", null);

        // keyNames and allFiles are built as parallel lists, one key per file list. Here that is a
        // single file under sign_file.
        List<String> keyNames = new ArrayList<>();
        keyNames.add("sign_file");//文件对应的key
        List<List<File>> allFiles = new ArrayList<>();
        List<File> files1 = new ArrayList<>();
        files1.add(new File(picPath));
        allFiles.add(files1);

        Map<String, String> params = new HashMap<>();
        params.put("individual_acceptan_task_id", individual_acceptan_task_id);
        params.put("individual_acceptan_task_mime_id", individual_acceptan_task_mime_id);

        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.acceptanceTemplate,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed before anything else, so it closes on every
                        // path.
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                },
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        // Dismissing first also closes the dialog when the body fails to parse,
                        // which the catch below only logs.
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // errcode is compared as a string. Any other value shows the server's
                            // msg and keeps the screen open for another try.
                            if ("200".equals(errcode)) {
                                ToastUtils.shortgmsg(context, "上传成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, keyNames, allFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from SpUtils with a null default when none was stored.
                headers.put("Authorization", token);
                return headers;
            }
        };
        // A new queue is created for every upload.
        RequestQueue queue = Volley.newRequestQueue(context);
        // 请求加入到队列中
        queue.add(multipartRequest);
    }
}
