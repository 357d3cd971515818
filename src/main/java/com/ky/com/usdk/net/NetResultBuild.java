/*
 * Holds a code and a message, and on each create call copies them into a new NetResultCode whose
 * data stays null.
 */
package com.ky.com.usdk.net;

public class NetResultBuild {

	public NetResultBuild(int code,String msg){
		this.code=code;
		this.msg=msg;
	}
	
	int code=0;
	String msg=null;

	public NetResultCode  create(){
		NetResultCode code = new NetResultCode();
		
		code.code=this.code;
		code.msg=this.msg;
		
		return code;
	}
	
}
