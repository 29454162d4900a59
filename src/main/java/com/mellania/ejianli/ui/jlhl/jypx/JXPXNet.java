package com.mellania.ejianli.ui.jlhl.jypx;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.ui.contract.net.PostFileSuccess;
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
 * Enum singleton. Every endpoint call goes through net, which attaches the stored token as the
 * Authorization header.
 */
public enum JXPXNet {
	INSTANCE;

	/**
	 * Each public method only pairs a ConstantUtils URL with its HTTP method. The result reaches
	 * the MyCallBack through AddRecodNet.
	 */
	public void getDisclosureItems(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.getDisclosureItems, HttpRequest.HttpMethod.GET, back, context);
	}
	
	public void getDisclosureCanBeAcceptUsers(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.getDisclosureCanBeAcceptUsers, HttpRequest.HttpMethod.GET, back, context);
	}

	public void getDisclosures(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.getDisclosures, HttpRequest.HttpMethod.GET, back, context);
	}
	
	public void getIHandelDisclosures(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.getIHandelDisclosures, HttpRequest.HttpMethod.GET, back, context);
	}
	
	public void addDisclosure(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.addDisclosure, HttpRequest.HttpMethod.POST, back, context);
	}
	
	public void getDisclosure(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.getDisclosure, HttpRequest.HttpMethod.GET, back, context);
	}

	public void auditDisclosure(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.auditDisclosure, HttpRequest.HttpMethod.POST, back, context);
	}
	
	public void updateDisclosure(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.updateDisclosure, HttpRequest.HttpMethod.POST, back, context);
	}

	public void setDisclosuresecurityOfficer(RequestParams requestParams, MyCallBack back, Context context) {
		// This is the only endpoint here sent with PUT.
		net(requestParams, ConstantUtils.setDisclosuresecurityOfficer, HttpRequest.HttpMethod.PUT, back, context);
	}
	
	public void securityOfficerSignDisclosure(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.securityOfficerSignDisclosure, HttpRequest.HttpMethod.POST, back, context);
	}
	
	public void accpetSignDisclosure(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.accpetSignDisclosure, HttpRequest.HttpMethod.POST, back, context);
	}
	
	
	public void getAcceptDislosures(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.getAcceptDislosures, HttpRequest.HttpMethod.GET, back, context);
	}
	
	public void getDisclosureItemPre(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.getDisclosureItemPre, HttpRequest.HttpMethod.GET, back, context);
	}
	
	public void getDisclosureItemPreMimes(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.disclosureItemPreMimes, HttpRequest.HttpMethod.GET, back, context);
	}
	
	public void IHandelDisclosureCount(RequestParams requestParams, MyCallBack back, Context context) {
		net(requestParams, ConstantUtils.IHandelDisclosureCount, HttpRequest.HttpMethod.GET, back, context);
	}
	
	public void postFile(List<File> fileList, String url, Map params, Context context,PostFileSuccess success) {
		netFile(fileList, url, params, context, success);
		
	}
	
	/**
	 * Each upload builds a new Volley RequestQueue. The files go under the part name "files", with
	 * params as the other fields.
	 */
	private void netFile(List<File> fileList, String url, Map params, final Context context,PostFileSuccess success) {
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在上传...");
		// success is passed as both the response and the error listener, so it receives both
		// outcomes.
		MultipartRequest multipartRequest = new MultipartRequest(url, success, success, "files", fileList, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String token = SpUtils.getInstance(context).get("token", null);
				headers.put("Authorization", token);
				return headers;
			}
		};
		requestQueue.add(multipartRequest);
	}
	
	/**
	 * The header is added to the caller's requestParams, so that object still carries it after the
	 * call.
	 */
	public void net(RequestParams requestParams, String url, HttpRequest.HttpMethod httpMethod, MyCallBack back, Context context) {
		// A new AddRecodNet is made per call, bound to this one callback.
		AddRecodNet net = new AddRecodNet(back);
		String token = SpUtils.getInstance(context).get("token", null);
		requestParams.addHeader("Authorization", token);
		net.request(requestParams, url, httpMethod);
	}

}
