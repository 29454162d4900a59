package com.mellania.ejianli.ui.contract.net;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-constant enum that serves as the one shared instance. Every wrapper below only picks an
 * endpoint constant and an HTTP method, then delegates to net, or to netFile for uploads.
 */
public enum ContractNet {
    INSTANCE;

    private RequestQueue mFileQueue;

    //获取合同基本信息
    public void getHtBaseInfoList(RequestParams params, MyCallBack myCallBack, Context context,boolean isSearch) {
        // isSearch switches to the keyword search endpoint instead of the plain list. Both go as
        // GET with the same params.
        if (!isSearch){
            net(params, ConstantUtils.getHtBaseInfoList, HttpRequest.HttpMethod.GET, myCallBack, context);
        }else {
            net(params, ConstantUtils.searchBaseInfoList, HttpRequest.HttpMethod.GET, myCallBack, context);
        }

    }
    //获取合同基本信息待审批列表
    public void getHtBaseInfoList2(RequestParams params, MyCallBack myCallBack, Context context,int type) {
            net(params, ConstantUtils.getHtBaseInfoListForApprove, HttpRequest.HttpMethod.GET, myCallBack, context);

    }

    ////获取合同基本信息-关联月计划单价列表
    public void getHtBaseInfoListForRelationMonthlyPrice(RequestParams params, MyCallBack myCallBack, Context context,int type) {
        net(params, ConstantUtils.getHtBaseInfoListForRelationMonthlyPrice, HttpRequest.HttpMethod.GET, myCallBack, context);

    }

    //获取日常合同管理待办事项统计
    public void getHtBacklogCount(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtBacklogCount, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //获取合同签证、变更(BQQ)列表
    public void getHtDynamicBqqList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtDynamicBqqList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //根据关键词查询BQQ
    public void searchHtDynamicBqqList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.searchHtDynamicBqqList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //获取合同奖励（CJGL）列表
    public void getHtDynamicRewardList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtDynamicRewardList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //根据关键词查询奖励
    public void searchHtDynamicRewardList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.searchHtDynamicRewardList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同备忘录列表
    public void getHtDynamicMemoList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtDynamicMemoList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //根据关键词查询备忘录
    public void searchHtDynamicMemoList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.searchHtDynamicMemoList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取变更单详情
    public void getHtDynamicBqqDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtDynamicBqqDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //查询是否开具发票
    public void whetherOpenInvoice(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.whetherOpenInvoice, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取奖罚单详情
    public void getHtDynamicRewardDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtDynamicRewardDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取备忘录详情
    public void getHtDynamicMemoDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtDynamicMemoDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //获取合同单价列表
    public void getHtValuationList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtValuationList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    public void searchHtValuationList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.searchHtValuationList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //获取合同申请列表
    public void getHtApproveList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtApproveList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    public void searchHtApproveList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.searchHtApproveList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //获取合同单据收款明细
    public void getHtApprovePayMehotd(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtApprovePayMehotd, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //同意审批并走至合同单据
    public void confirmHtAprrove(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.confirmHtAprrove, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //获取合同基本信息详情
    public void getHtBaseInfoDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtBaseInfoDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同基本信息选项数据
    public void getHtBaseInfoOptions(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtBaseInfoOptions, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同申请详情
    public void getHtApproveDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtApproveDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同申请计划列表
    public void getHtApprovePlanList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtApprovePlanList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //新增合同申请
    public void addHtApprove(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.addHtApprove, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //获取合同申请后的付款方式
    public void getHtApprovePayAccount(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtApprovePayAccount, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //修改合同申请后的付款方式
    public void addHtApprovePayAccount(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.addHtApprovePayAccount, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //获取月计划变更单单价详情
    public void getHtValuationDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtValuationDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同结算列表
    public void getHtSettlementList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtSettlementList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同结算详情
    public void getHtSettlementDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtSettlementDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同质保金列表
    public void getHtWarrantyList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtWarrantyList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同质保金详情
    public void getHtWarrantyDetails(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtWarrantyDetails, HttpRequest.HttpMethod.GET, myCallBack, context);
    }



    public void searchHtWarrantyList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.searchHtWarrantyList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同审批设置情况
    public void getHtApproveSetting(RequestParams params, MyCallBack myCallBack, Context context) {
        // The method name and the endpoint differ: this reaches the per-user approve-setting URL.
        net(params, ConstantUtils.getHtApproveSettingOfUser, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //获取合同审批设置(变更 签证 奖罚 设置情况) 列表
    public void getHtApproveListByContract(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params,  ConstantUtils.getHtApproveListByContract, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //   根据登陆人的姓名和合同ID获取登陆人的权限列表
    public void getHtUserAuthority(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtUserAuthority, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //根据合同Id获取当前合同的成员组
    public void getHtGroupAndUsers(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params,  ConstantUtils.getHtGroupAndUsers, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //[添加合同管理员]获取当前登录用户单位下的用户
    public void getHtUserOfUnit(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params,  ConstantUtils.getHtUserOfUnit, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //[添加合同管理员]获取合同管理员成员组
    public void getHtUserOfContract(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params,  ConstantUtils.getHtUserOfContract, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //[添加合同管理员]添加成员组
    public void addHtAdministrator(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params,  ConstantUtils.addHtAdministrator, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //获取合同类型下拉列表数据
    public void getHtTypeChose(RequestParams params,String url, MyCallBack myCallBack, Context context) {
        // This is the only wrapper where the caller supplies the URL, so any endpoint that takes
        // these params can be reached here as a GET.
        net(params, url, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //获取待收签证列表
    public void getHtReceivedList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtReceivedList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //更新合同删除状态
    public void updateHtDeleteStatus(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.updateHtDeleteStatus, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //改变合同共享状态
    public void shareHt(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.shareHt, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //废弃合同列表
    public void getBLSccTaskList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getBLSccTaskList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //我参建的合同列表
    public void getBLHtApproveList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getBLHtApproveList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //我的安全资料
    public void getBLSafetyAccTaskList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getBLSafetyAccTaskList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //更具合同类型的关键字获取合同审批统计信息
    public void getHtStatisticReport(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtStatisticReport, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //"同意合同转为正式合同"
    public void htBecomeRegular(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.htBecomeRegular, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //获取合同审批的统计数量
    public void getHtApproveCount(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getHtApproveCount, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //根据合同Id获取仓库管理员列表
    public void getMatManWarehouseManagerList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getMatManWarehouseManagerList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //合同仓库管理员添加
    public void addMatManWarehouseManager(RequestParams params, MyCallBack myCallBack, Context context) {
        // Add goes to the V2 endpoint constant, unlike the matching delete below.
        net(params, ConstantUtils.addMatManWarehouseManagerV2, HttpRequest.HttpMethod.POST, myCallBack, context);
    }
    //合同仓库管理员删除
    public void deleteMatManWarehouseManager(RequestParams params, MyCallBack myCallBack, Context context) {
        // The two warehouse deletes use DELETE. Other removals in this enum, such as the
        // design-team user delete, go as POST.
        net(params, ConstantUtils.deleteMatManWarehouseManager, HttpRequest.HttpMethod.DELETE, myCallBack, context);
    }
    //合同仓库物资删除
    public void deleteMatManMaterial(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.deleteMatManMaterial, HttpRequest.HttpMethod.DELETE, myCallBack, context);
    }

    //根据合同ID获取物资清单的单位下拉列表
    public void getMatManProjectUnitList(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getMatManProjectUnitList, HttpRequest.HttpMethod.GET, myCallBack, context);
    }

    //上传文件
    public void postFile(List<File> files, String url, Map fields,Context context, PostFileSuccess postFileSuccess) {
        // postFileSuccess receives both the success and the error callbacks, so it has to handle
        // either outcome.
        netFile(files,url,fields,context,postFileSuccess);
    }
    //合同-设计团队-团队组获取人员信息
    public void getDesignTeamTeamUsers(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getDesignTeamTeamUsers, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //合同-设计团队-项目组获取人员信息
    public void getDesignTeamProjectGroupOfUsers(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getDesignTeamProjectGroupOfUsers, HttpRequest.HttpMethod.GET, myCallBack, context);
    }
    //添加设计团队-人员
    public void getDesignteamUsersAdd(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getDesignteamUsersAdd, HttpRequest.HttpMethod.POST, myCallBack, context);
    }
    //删除设计团队-人员
    public void getDesignteamUserDel(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getDesignteamUserDel, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //更新组下面成员信息
    public void teamUserLevsPut(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.teamUserLevsPut, HttpRequest.HttpMethod.POST, myCallBack, context);
    }

    //获取团队成员信息
    public void getTeamUser(RequestParams params, MyCallBack myCallBack, Context context) {
        net(params, ConstantUtils.getTeamUser, HttpRequest.HttpMethod.GET, myCallBack, context);
    }


    /**
     * 上传文件
     * @param  filepath
     * @param  url
     * @param  fields 额外字段
     */
    private void netFile(List<File> filepath, String url, Map fields,Context  context,PostFileSuccess postFileSuccess) {

        // All uploads share one Volley queue, created on first use.
        synchronized (this) {
            if (mFileQueue == null) {
                mFileQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
        RequestQueue mSingleQueue = mFileQueue;
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在上传...");

        // The same postFileSuccess object is passed as both the listener and the error listener.
        // Every file in filepath is sent under the multipart field name "files", together with the
        // extra fields.
        MultipartRequest mr = new MultipartRequest(url,postFileSuccess, postFileSuccess, "files", filepath,fields) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // If no token has been saved, the default null is what gets put into the header.
                headers.put("Authorization", SpUtils.getInstance(context).get("token", null));
                return headers;
            }
        };
        // Adding the request to the queue starts the upload in the background. netFile returns
        // before any callback fires.
        mSingleQueue.add(mr);


    }
    /**
     * This is the shared path for every non-file call. It attaches the saved token, then sends the
     * request through an AddRecodNet bound to myCallBack, so results are delivered through that
     * callback.
     */
    public void net(RequestParams params, String url, HttpRequest.HttpMethod postType, MyCallBack myCallBack, Context context) {
        // A new AddRecodNet is created per call, so concurrent requests never share one handler
        // object.
        AddRecodNet net = new AddRecodNet(myCallBack);
        // This changes the caller's params object in place. The header must be added before
        // request is called, or the request goes out without it. If one params object is reused
        // across calls, this step runs on it again each time.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        net.request(params, url, postType);
    }


}
