package com.mellania.ejianli.ui.deleteaccount;

import android.os.Bundle;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * Static notice screen: it reads no extras and makes no requests, only fills tv_content.
 */
public class CancelCustomerInstructionActivity extends BaseActivity {
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_cancel_customer_instruction);
        fetchIntent();
        bindViews();
        initDatas();
        setBaseTitle("注销须知");
    }

    private void fetchIntent() {

    }

    private void bindViews() {
        tv_content = (TextView) findViewById(R.id.tv_content);

    }

    private void initDatas() {
        // The text is hard-coded, with lines separated by "\n". The 15-day period appears in item
        // 2 and again in the last two lines, so change them together.
        tv_content.setText("1、注销本帐号是不可恢复的操作。为了保护你的合法权益，在开始操作前，请你自行备份拟注销帐号相关的信息和数据，并务必审慎阅读、充分理解以下内容。如果你有任何疑问、意见、建议，可与星河工程客户服务部门联系，我们会给予你必要的帮助。\n" +
                "2、如果你需继续使用本帐号，可在成功提交注销申请后的15天内通过星河工程手机端或者星河工程web端登录本帐号，我们会终止注销流程。若你未在上述期限内再次登录本帐号的，则该帐号将成功注销。成功注销后，你将无法再使用本帐号，或找回你通过本帐号绑定的任何内容和信息(即使你使用相同手机号码再次注册并使用星河工程)，包括但不限于:\n" +
                "(1)你将无法登录、使用本账号登录星河工程。你的朋友将无法通过本帐号在星河工程APP中联系你。\n" +
                "(2) 本账号的个人资料(头像、手机号、个人简历、公司身份信息、项目挂接信息、身份证材料、职业资格认证材料、毕业证书材料、职称证书材料、聘用证书材料、人脸认证材料、建委备案材料、电子签名材料、消息记录等)都将无法找回。\n" +
                "(3)你通过本帐号使用、授权登录或绑定的所有记录将无法找回。你将无法再登录、使用前述服务。你理解并同意,星河工程无法协助你重新恢复前述服务。\n" +
                "3、如果你的星河工程帐号被他人投诉、被国家机关调查或正处于诉讼、仲裁程序中，星河工程有权自行终止你的星河工程帐号的注销而无需另行得到你的同意。\n" +
                "4、注销你的星河工程帐号并不代表本帐号注销前的帐号行为和相关责任得到豁免或减轻。\n" +
                "5、星河工程将按照法律法规的要求，在冷静期届满后的合理期限内删除本帐号相关的个人信息与内容。\n" +
                "*申请注销后，15天内未登录即完成星河工程帐号注销。\n" +
                "15天内登录该帐号可解除注销申请。\n");

    }
}
