package com.mellania.ejianli.base.project.historydata.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.base.project.historydata.diyfolder.DiyGDFolderListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.LinkBjjwProjectEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AddDiyFolderDialog extends Dialog {

    private View view;
    private Context context;
    private EditText et_content;
    private Button bt_ok;
    private Button bt_cancel;
    private AddDTFolderNet addJWGDFolderNet;
    private String bj_template_id;
    private String parent_custom_id;
    private String custom_name;
    private String custom_id;
    private int from_type = 0;// 来源界面，决定成功后刷新哪个界面，0为无需刷新

    public AddDiyFolderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * onCreate and both buttons read the fields set here, including context. Only a dialog built
     * with this constructor has them.
     */
    public AddDiyFolderDialog(Context context, String bj_template_id, String parent_custom_id, String custom_name, String custom_id, int from_type) {
        super(context);
        this.context = context;
        this.bj_template_id = bj_template_id;
        this.parent_custom_id = parent_custom_id;
        this.custom_name = custom_name;
        this.custom_id = custom_id;
        this.from_type = from_type;
    }

    protected AddDiyFolderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置弹出框的位置
        getWindow().setGravity(Gravity.CENTER);
        super.onCreate(savedInstanceState);
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shwo_add_folder);
        // 为获取屏幕宽、高
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The multiplication happens before the division so the width stays exact. For example, a
        // 1080 px screen gives 1080 * 4 / 5 = 864 px.
        getWindow().getAttributes().width = width * 4 / 5;
        getWindow().setBackgroundDrawableResource(android.R.color.white); //设置窗口背景为白色
        // The dialog closes only through the cancel button, back, or a successful request, never
        // by a tap outside.
        setCanceledOnTouchOutside(false);
        et_content = (EditText) findViewById(R.id.et_content);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only names pass this check. Only an empty field is refused.
                if (et_content.getText() != null && !et_content.getText().toString().isEmpty()) {
                    String content = et_content.getText().toString();
                    // The request helper is created on the first OK tap and reused on later taps.
                    if (addJWGDFolderNet == null) {
                        addJWGDFolderNet = new AddDTFolderNet(context) {
                            @Override
                            public void success() {
                                dismiss();

                                // custom_id must not be null. An empty string means a new folder
                                // was added; anything else means an existing folder was renamed.
                                if (custom_id.isEmpty()) {
                                    ToastUtils.centermsg(context, "添加成功");
                                } else {
                                    ToastUtils.centermsg(context, "修改成功");
                                }
                                // Modes 1 and 2 cast the dialog's context to the screen that must
                                // be refreshed. A context of any other type throws
                                // ClassCastException here. Modes 0 and 3 refresh nothing.
                                if (from_type == 1) {//刷新来源界面
                                    ((DataHistoryContent) context).refresh();
                                } else if (from_type == 2) {
                                    ((DiyGDFolderListActivity) context).refresh();
                                } else if (from_type == 3) {

                                }

                            }

                            @Override
                            public void fail() {

                            }
                        };
                    }
                    addJWGDFolderNet.net(bj_template_id, content, parent_custom_id, custom_id);

                } else {
                    ToastUtils.centermsg(context, "自定义文件夹名称不能为空");
                }
            }
        });
    }


    public abstract class AddDTFolderNet {
        private Context context;

        public AddDTFolderNet(Context context) {
            this.context = context;
        }

        public void net(final String template_id, final String content, final String parent_custom_id, final String custom_id) {
            custom_id.isEmpty();
            final Dialog dialog = Util.createProgressDialog(context, "正在创建新的目录");
            dialog.show();
            AddRecodNet getJLRecodNet = new AddRecodNet(new MyCallBack<LinkBjjwProjectEntity>() {

                @Override
                public void onMySucess(LinkBjjwProjectEntity result) {
                    dialog.dismiss();
                    success();
                }


                @Override
                public void onMyFail(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.centermsg(context, "网络请求异常：" + msg);
                    fail();
                }
            });
            String token = SpUtils.getInstance(context).get("token",
                    null);
            String project_group_id = SpUtils.getInstance(context).get(
                    "project_group_id", null);
            String project_id_jgys = SpUtils.getInstance(context).get(
                    "project_id_jgys", null);


            RequestParams params = new RequestParams();
            Map<String, Object> req = new HashMap<>();
            req.put("template_type_id", template_id);
            req.put("custom_name", content);//名称
            req.put("project_group_id", project_group_id);
            // project_id is sent only when a non-empty value is stored.
            if (!StringUtil.isNullOrEmpty(project_id_jgys)) {

                req.put("project_id", project_id_jgys);
            }


            // A non-empty custom_id targets an existing folder, and parent_custom_id is then never
            // sent. Without a custom_id a new folder is created under parent_custom_id, or with no
            // parent field when that value is empty.
            if (!StringUtil.isNullOrEmpty(custom_id)) {//有自定义id的时候传该字段既可
                req.put("custom_id", custom_id);
            } else {
                if (!StringUtil.isNullOrEmpty(parent_custom_id)) {//添加新的目录时传父级id
                    req.put("parent_custom_id", parent_custom_id);
                }

            }
            Util.printMap(req);
            Gson gson = new Gson();
            try {
                params.addHeader("Authorization", token);
                // The body is JSON encoded as UTF-8 so that non-ASCII folder names reach the
                // server intact.
                params.setBodyEntity(new StringEntity(gson.toJson(req), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            getJLRecodNet.request(params,
                    ConstantUtils.addDocCustomFold,
                    HttpRequest.HttpMethod.POST);
        }

        public abstract void success();

        public abstract void fail();

    }
}
