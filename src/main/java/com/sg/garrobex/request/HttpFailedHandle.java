package com.sg.garrobex.request;

/**
 * 请求失败的回调：code 为服务器返回的 ResponseState 码，或 HttpClient 自己的 -1（网络）、166、199。
 */
public interface HttpFailedHandle {
	void handle(Class<? extends ClientBaseRequest> requestClass, int code);
}
