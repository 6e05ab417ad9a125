package com.sg.garrobex.request;

/**
 * 客户端请求的基类。toRequest 生成请求帧（命令-字段-...），命令按 useAlias 取别名或全名；
 * parseResponse 解析应答的数据帧（不含命令）。
 */
public abstract class ClientBaseRequest {
	/** Set by HttpClient before toRequest: true sends getAlias(), false getName(). */
	protected boolean useAlias;

	public void setUseAlias(boolean useAlias) {
		this.useAlias = useAlias;
	}

	public abstract void parseResponse(String response) throws Exception;

	public abstract String toRequest();

	public abstract String getAlias();

	public abstract String getName();
}
