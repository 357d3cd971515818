/*
 * Public code, message and money amount describing a payment failure.
 */
package com.ky.com.usdk.model;

public class PaymentErrorMsg {
	public int code;
	
	public String msg;
	
	public double money;
}
