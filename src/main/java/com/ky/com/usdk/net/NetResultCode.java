/*
 * Holder for a code, a message and data; toString prints all three.
 */
package com.ky.com.usdk.net;

public class NetResultCode {

	public  int code;
	public String msg;
	public String data;
	
	public String toString(){
		return "[ code:"+code+" msg:"+msg+" data:"+data+"]";
	}
	
	
}
