package com.GalnoZa;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;

/* 
 * 注意区分UserName，UserID与发送消息中的s1，s2 
 */
public class GalnoZa extends Thread{

	public static String PAYSUCCESS = "PaySuccess";
	public static String DEFINED = "Defined";
	
	public static Activity sActivity = null;
	
	public static Boolean isUIData = true;
	public static volatile Thread current = null;
	
	// 初始化统计sdk
	public static void UIDataInit(Activity context){
		
		// This must be set before the worker starts, since the config load and every log-file path
		// read it.
		sActivity = context;
		
			// GameOver and API join this thread, so they run only after the config load, base
			// message and Delaytask.main have returned. current is set before it starts.
			current = new Thread(new Runnable() {
				@Override
				public void run() {
					if(isUIData == true)
					{
						UIDataTool.loadChannelConfig();
						GetAllMsg.GetBaseMsg(10000, sActivity);	
						Delaytask.main();
					}
				}
			});
			current.start();
	}
	
	// 游戏退出发送信息
	public static void GameOver(){

			new Thread(new Runnable() {
				@Override
				public void run() {	
					if(isUIData == true)
					{
						try {
							current.join();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						
						GetAllMsg.GetBaseMsg(10001, sActivity);
					}
				}
			}).start();
	}
	
	/**
	 * name is a simple class name in com.GalnoZa that implements GalnoZaInterface and has
	 * a public no-arg constructor, e.g. PAYSUCCESS gives com.GalnoZa.PaySuccess. Keys s1 to
	 * s10 that are missing from jsonData become "".
	 */
	public static void API(final String name, final int Type, final JsonObject jsonData, final int... param){
		
					new Thread(new Runnable() {
						@Override
						public void run() {
							
							if(isUIData == true)
							{
								try {
									current.join();
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								
								String mString_null = "";
								
								try {
									final String s1 = UIDataTool.GetJsonVal(jsonData, "s1",mString_null);
									final String s2 = UIDataTool.GetJsonVal(jsonData, "s2",mString_null);
									final String s3 = UIDataTool.GetJsonVal(jsonData, "s3",mString_null);
									final String s4 = UIDataTool.GetJsonVal(jsonData, "s4",mString_null);
									final String s5 = UIDataTool.GetJsonVal(jsonData, "s5",mString_null);
									final String s6 = UIDataTool.GetJsonVal(jsonData, "s6",mString_null);
									final String s7 = UIDataTool.GetJsonVal(jsonData, "s7",mString_null);
									final String s8 = UIDataTool.GetJsonVal(jsonData, "s8",mString_null);
									final String s9 = UIDataTool.GetJsonVal(jsonData, "s9",mString_null);
									final String s10 = UIDataTool.GetJsonVal(jsonData, "s10",mString_null);
									
									GalnoZaInterface Interface = (GalnoZaInterface) Class.forName("com.GalnoZa." + name).newInstance();
									
									Interface.UserDefined(Type,s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,param);
									
									} catch (InstantiationException e) {
										e.printStackTrace();
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									}
							}
							}				
					}).start();
		}
	

}
