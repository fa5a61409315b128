package com.GalnoZa;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 封装消息：用户、时间、IP，以及启动和退出时的设备信息
 */
public class GetAllMsg {

	public static String UserName = "";
	public static String UserId = "";
	public static String timestamp = "";
	public static String IP = "";

	/**
	 * Writes one record. The ints beyond ten are dropped and missing ones are 0.
	 */
	public static void SimParam(int Type, String s1, String s2, String s3, String s4, String s5,
								String s6, String s7, String s8, String s9, String s10, int... param){
		timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		int[] I = new int[10];
		System.arraycopy(param, 0, I, 0, Math.min(param.length, I.length));
		UIDataTool.StringfotHttp(Type, new String[]{s1,s2,s3,s4,s5,s6,s7,s8,s9,s10}, I);
	}

	/**
	 * 基础消息：启动(10000)和退出(10001)。s1 运营商，s2 网络，s3 CPU 名，s4 s5 CPU 信息，
	 * s6 签名；i1 核数，i2 卡类型。
	 */
	public static void GetBaseMsg(int Type, Activity context){
		IP = UIDataTool.getNetIp();
		String[] cpuInfo = UIDataTool.getCpuInfo();
		if(cpuInfo == null){
			cpuInfo = new String[]{"",""};
		}
		// getProvidersName sets cardType, so it comes first.
		String ProvidersName = UIDataTool.getProvidersName(context);
		SimParam(Type, ProvidersName, String.valueOf(UIDataTool.checkNetworkAvailable(context)),
				UIDataTool.getCpuName(), cpuInfo[0], cpuInfo[1], UIDataTool.getSingInfo(context),
				"", "", "", "", UIDataTool.getNumCores(), UIDataTool.cardType);
	}
}
