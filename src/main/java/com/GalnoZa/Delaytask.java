package com.GalnoZa;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时发送本地日志：有网络时把 GalnoZa.txt 里的记录发给服务器
 */
public class Delaytask {

	// main returns at once: GameOver and API join the thread that calls it.
	public static void main(){
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				if(UIDataTool.checkNetworkAvailable(GalnoZa.sActivity)){
					OpenFileOutput.ReadsendLog();
				}
			}
		}, 1000, 3000);
	}
}
