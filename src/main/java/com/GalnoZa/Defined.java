package com.GalnoZa;

/**
 * 自定义事件
 */
public class Defined implements GalnoZaInterface {

	@Override
	public void UserDefined(final int Type, final String s1, final String s2,final String s3,final String s4
					   ,final String s5,final String s6,final String s7,final String s8,final String s9
					   ,final String s10,final int... param){
					
				// s1 to s10 and param are all forwarded. The work runs on a new thread, so the
				// caller is not blocked.
				new Thread(new Runnable() {
					@Override
					public void run() {
						GetAllMsg.SimParam(Type,s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,param);
					}
				}).start();
	}
}
