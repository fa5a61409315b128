/*
 * Handles the pay-success event: UserDefined starts a new thread that passes Type, s1, s2 and
 * param to GetAllMsg.SimParam, with empty strings in place of s3 to s10.
 */
package com.GalnoZa;

/**
 * 支付成功
 */
public class PaySuccess implements GalnoZaInterface {

	@Override
	public void UserDefined(final int Type, final String s1, final String s2,final String s3,final String s4
					   ,final String s5,final String s6,final String s7,final String s8,final String s9
					   ,final String s10,final int... param){
					
				new Thread(new Runnable() {
					@Override
					public void run() {
						String mString_null = "";
						
						GetAllMsg.SimParam(Type,s1,s2,mString_null,mString_null,mString_null,mString_null,
				   		mString_null,mString_null,mString_null,mString_null,param);
					}
				}).start();
	}
}
