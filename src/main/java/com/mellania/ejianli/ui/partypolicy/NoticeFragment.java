package com.mellania.ejianli.ui.partypolicy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.UtilLog;

/**
 * Hosts the receive and send notice tabs. Index 0 is receive and 1 is send, in both fragments and
 * buttonArrays. type "1" pairs with the unit icon and "2" with the project icon, and it is passed
 * to both children as selectType.
 */
public class NoticeFragment extends BaseFragment{
    private Button buttonSend, buttonReceive;
    private String type;

    private Button[] buttonArrays = new Button[2];
    //fragments
    private ReceiveNotifyFragment receiveNotifyFragment;
    private SendNotifyFragment sendNotifyFragment;
    private Fragment[] fragments = new Fragment[2];
    //当前显示的Fragment
    private int currentShowFragmentIndex = 0;
    //被点击的按钮
    private int clickBtnIndex = 0;
    private ImageView imageView;
    private LinearLayout ll_back;
    private RelativeLayout rl_top;
    private ImageView iv_exchange;
    private View view=null;
    private String is_auth;
    private String group_is_auth;

    public NoticeFragment(String is_auth, String group_is_auth) {
        this.is_auth=is_auth;
        this.group_is_auth=group_is_auth;
    }


    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_notice, R.id.rl_head, R.id.ll_fragment_container);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews needs view from initView, initDatas reads the bound views and
        // creates the child fragments, and showFragment needs receiveNotifyFragment to exist.
        fetchIntent();
        bindViews();
        initDatas();
        bindListener();
        showFragment(receiveNotifyFragment);
        UtilLog.e("TAG","NoticeFragment-----------is_auth="+is_auth);
        return view;
    }

    private void showFragment(Fragment show) {
        // Receive starts selected, matching currentShowFragmentIndex 0.
        buttonReceive.setSelected(true);
        buttonReceive.setTextColor(Color.RED);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.ll_fragment_container, show);
        ft.show(sendNotifyFragment);
        ft.commit();
    }

    private void initDatas() {
        // is_auth takes precedence: any non-empty is_auth gives type "1", and the exchange toggle
        // is wired only when group_is_auth is also non-empty. With only group_is_auth set, type is
        // "2". With neither set, type keeps its previous value. The add button is hidden when the
        // active scope's flag is "0".
        if(!TextUtils.isEmpty(is_auth)){
            if("0".equals(is_auth)){
                imageView.setVisibility(View.GONE);
            }
            iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
            if(!TextUtils.isEmpty(group_is_auth)){
                iv_exchange.setOnClickListener(this);
                type="1";
            }else{
                type="1";
            }
        }else{
            if(!TextUtils.isEmpty(group_is_auth)){
                iv_exchange.setImageResource(R.drawable.exchange_project_icon);
                type="2";
                if("0".equals(group_is_auth)){
                    imageView.setVisibility(View.GONE);
                }
            }
        }
        receiveNotifyFragment = new ReceiveNotifyFragment(is_auth, group_is_auth,type);
        sendNotifyFragment = new SendNotifyFragment(is_auth, group_is_auth,type);
        fragments[1] = sendNotifyFragment;
        fragments[0] = receiveNotifyFragment;
        buttonArrays[1] = buttonSend;
        buttonArrays[0] = buttonReceive;
    }

    private void bindListener() {
        buttonSend.setOnClickListener(this);
        buttonReceive.setOnClickListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BuildNotifyActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.iv_exchange:
                // Toggles between "1" and "2". The add button then follows the flag of the new
                // scope: is_auth for "1" and group_is_auth for "2". The host must be
                // PartyPolicyMainActivity, which is told the new type before both children reload
                // from page 1.
                if("1".equals(type)){
                    type="2";
                    if("0".equals(group_is_auth)){
                        imageView.setVisibility(View.GONE);
                    }else{
                        imageView.setVisibility(View.VISIBLE);
                    }
                    iv_exchange.setImageResource(R.drawable.exchange_project_icon);
                }else{
                    type="1";
                    if("0".equals(is_auth)){
                        imageView.setVisibility(View.GONE);
                    }else{
                        imageView.setVisibility(View.VISIBLE);
                    }
                    iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
                }
                ((PartyPolicyMainActivity)getActivity()).update(type);
                receiveNotifyFragment.setData(type);
                sendNotifyFragment.setData(type);

                break;
            case R.id.receive:
                clickBtnIndex = 0;
                buttonSend.setTextColor(Color.WHITE);
                buttonSend.setSelected(false);

                buttonReceive.setSelected(true);
                buttonReceive.setTextColor(Color.RED);
                break;

            case R.id.send:
                clickBtnIndex = 1;
                buttonSend.setSelected(true);
                buttonReceive.setTextColor(Color.WHITE);

                buttonSend.setTextColor(Color.RED);
                buttonReceive.setSelected(false);
                break;
        }

        // Only the receive and send buttons change clickBtnIndex, so back and exchange clicks
        // leave this block inert. Tabs are hidden and shown rather than replaced, so each child
        // keeps its loaded list, and a tab is added only on its first visit.
        if (clickBtnIndex != currentShowFragmentIndex) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragments[currentShowFragmentIndex]);
            Fragment to = fragments[clickBtnIndex];
            if (!to.isAdded()) {
                ft.add(R.id.ll_fragment_container, to);
            }
            ft.show(to);

            ft.commit();

            buttonArrays[currentShowFragmentIndex].setSelected(false);
            buttonArrays[clickBtnIndex].setSelected(true);
            currentShowFragmentIndex = clickBtnIndex;
        }
    }

    private void bindViews() {
        buttonSend = (Button) view.findViewById(R.id.send);
        buttonReceive = (Button) view.findViewById(R.id.receive);
        imageView = (ImageView) view.findViewById(R.id.iv_add_task);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);
        // The top bar is shown only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        view.findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void fetchIntent() {

    }

    /**
     * Before the view exists only the field is stored, and initDatas overwrites it whenever either
     * auth flag is non-empty. Once the view exists, the same visibility and icon rules as the
     * exchange click apply, but the activity is not notified.
     */
    public void updateType(String type) {
            this.type=type;
        if(view!=null){
            if("1".equals(type)){
                if("0".equals(is_auth)){
                    imageView.setVisibility(View.GONE);
                }else{
                    imageView.setVisibility(View.VISIBLE);
                }
                iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
            }else{
                if("0".equals(group_is_auth)){
                    imageView.setVisibility(View.GONE);
                }else{
                    imageView.setVisibility(View.VISIBLE);
                }
                iv_exchange.setImageResource(R.drawable.exchange_project_icon);
            }
            receiveNotifyFragment.setData(this.type);
            sendNotifyFragment.setData(this.type);
        }

    }
}
