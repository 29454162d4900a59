package com.mellania.ejianli.ui.newhostory.jjgd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
import com.mellania.ejianli.ui.newhostory.jjgd.DiyModelListActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.NewConstructionCommitteeArchivedActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.DeleteDigDataCustomFoldNet;
import com.mellania.ejianli.utils.Util;

/**
 * Menu of add, edit and delete actions for one custom folder. canDel and canAdd hide their
 * entries. Building the popup dims the screen to 0.7 alpha, and only dismissing it restores full
 * alpha, so an instance that is never shown leaves the screen dimmed.
 */
public class DiyFolderSetPop extends PopupWindow {

    private LayoutInflater mInflater;
    private View mContentView;
    private Activity context;

    private TextView tv_add;
    private TextView tv_edit;
    private TextView tv_del;
    private TextView tv_cancel;

    private boolean canDel = true;
    private boolean canAdd = true;

    private int custom_id;
    /**
     * Decides which activity success refreshes: 1 NewConstructionCommitteeArchivedActivity, 2
     * DiyModelListActivity. It must match the class of context.
     */
    private int type = 2;
    private int parent_id;
    private String custom_name;
    private String parent_custom_id;
    private ShareBean shareBean;

    public DiyFolderSetPop(Activity context, int parent_id, int custom_id, String custom_name, String parent_custom_id, boolean canDel, boolean canAdd) {
        super(context);
        this.context = context;
        this.parent_id = parent_id;
        this.custom_id = custom_id;
        this.custom_name = custom_name;
        this.parent_custom_id = parent_custom_id;
        this.canDel = canDel;
        this.canAdd = canAdd;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.pop_window_jwgd_folder, null);
        setContentView(mContentView);
        tv_add = (TextView) mContentView.findViewById(R.id.tv_add);
        tv_edit = (TextView) mContentView.findViewById(R.id.tv_edit);
        tv_del = (TextView) mContentView.findViewById(R.id.tv_del);
        tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);

        if (!canDel) {
            tv_del.setVisibility(View.GONE);
        }
        if (!canAdd) {
            tv_add.setVisibility(View.GONE);
        }

        Util.setScreenAlpha(context, 0.7f);
        setAnimationStyle(R.style.MyPopupWindow);
        setListener();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        // Integer division runs first, e.g. 1080 / 10 * 9 = 972, and 1085 also gives 972.
        setWidth(mScreenWidth / 10 * 9);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(context, 1f);
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    private void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add: no custom_id and this folder as parent, so the dialog creates a subfolder.
                showAddPW("", custom_id + "", custom_name);
                dismiss();
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit: this folder's id with no parent, so the dialog updates this folder.
                showAddPW(custom_id + "", "", custom_name);
                dismiss();

            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup stays open until the delete request answers. It is dismissed on both
                // success and failure.
                del(custom_id);
            }
        });
    }

    private void del(int custom_id) {
        new DeleteDigDataCustomFoldNet(context) {
            @Override
            public void success() {
                switch (type) {
                    case 1:
                        ((NewConstructionCommitteeArchivedActivity) context).refresh();
                        break;
                    case 2:
                        ((DiyModelListActivity) context).refresh();
                        break;
                }
                dismiss();
            }

            @Override
            public void fail() {
                dismiss();
            }
        }.net(custom_id + "");
    }

    private void showAddPW(String custom_id, String parent_custom_id, String custom_name) {
        // parent_id is passed as the dialog's bj_template_id, and type becomes its from_type.
        AddDiyFolderDialog addDiyFolderDialog = new AddDiyFolderDialog(context, parent_id + "", parent_custom_id, custom_name, custom_id, type);
        addDiyFolderDialog.show();
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }
}
