package com.ky.com.usdk.net;

/**
 * 获取数据接口
 * @param <E> 业务成功回调返回值类型
 * @param <W> 业务失败回调返回值类型
 */
public interface NetCallBack<E,W> {
	
	/**
	 * 业务正常回调
	 * @param data
	 */
	public void onSuccess(E data);
	
	/**
	 * 业务错误返回
	 * @param msg
	 */
	public void onInitFail(W msg);

}
