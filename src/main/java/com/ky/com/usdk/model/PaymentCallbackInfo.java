/*
 * Public money amount and message describing a payment result.
 */
package com.ky.com.usdk.model;

public class PaymentCallbackInfo {
	
	public double money;
	
	public String msg;
}
