package com.GalnoZa;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for the local record file GalnoZa.txt: WriteLog appends, ReadsendLog sends
 * the oldest record and drains the file, RefreshLog re-appends, DeleteLog truncates.
 */
public class OpenFileOutput {

	public static String FirstString = "";
	public static long Time;
	/**把消息写入本地文件
	 * @param SendLog
	 * */
	public static synchronized void WriteLog(String SendLog){
			try{
					File sdDir = null; 
		            sdDir = appFilesDir();//获取应用私有目录 
		            
		            String SdDir = sdDir.toString();
		            String path = SdDir + "/GalnoZa.txt";
				   //创建日志文件对象
				   File logFile =new File(path); 
				   if (!logFile.exists()) {
					   logFile.createNewFile();
					}
				//获取当前系统时间
			   	   SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");   //用于取当前系统时间
				
				   //得到文件输出流
				   FileOutputStream outStream = new FileOutputStream(logFile,true);
				   
				   //将要写入的字符串转换为byte数组
				   StringBuffer strbuff = new StringBuffer();
					  //输入信息格式
				   strbuff.append(SendLog+"@"+sdf.format(new Date())+"#"+"\n");
				   
				   // Each record is written as message@yyyyMMddHHmmss#, e.g. "abc@" + 14 time
				   // digits + "#". ReadsendLog splits only at that '@' and '#', so a message may
				   // hold either.
				   outStream.write(strbuff.toString().getBytes("utf-8"));
				   
				   outStream.close();
			}catch(IOException ex){
				  Log.d("caocaocao", "ex is :"+ex);
				  System.out.println(ex.getStackTrace());
			}
	}
	
	/**将日志文件读取，并发送给服务器
	 */
	public static synchronized String ReadsendLog(){
			StringBuffer  strbuff = new StringBuffer();
		try {
				File sdDir = null; 
	            sdDir = appFilesDir();//获取应用私有目录 
	            
	            String SdDir = sdDir.toString();
	            String path = SdDir + "/GalnoZa.txt";
			   	//创建日志文件对象
			   	File logFile =new File(path); 
			   	if (!logFile.exists()) {
			   		// A missing file ends in the IOException catch below, so the call returns "".
			   		throw new FileNotFoundException();
			   	}
			   	
			   	//得到文件流
			   	FileInputStream fis = new FileInputStream(logFile);
			   	BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			   	String tempstr = "";
			   	
			   	// readLine drops the newlines, so records are joined and told apart only by the '#'
			   	// after each time.
			   	while( (tempstr = br.readLine()) != null ){
			   		strbuff.append(tempstr);
			   	}
			   	br.close();
			   	
			   	//获取当前系统时间
			   	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			   	// The time is the yyyyMMddHHmmss digits read as one long; the age below is parsed
			   	// back from such digits, so it holds across a month's end.
			   	long Localtime = Long.parseLong(sdf.format(new Date()));
			   	
			   	String AllLog = strbuff.toString();
		
			   	// A record ends at the '#' after its "@" and 14 time digits, so '@' and '#' may
			   	// stand in its message.
			   	String[] sourceStrArray = AllLog.split("(?<=@[0-9]{14})#"); 
			   	
			   	String[] NOTimeString = sourceStrArray[0].split("@(?=[0-9]{14}$)");
			   	// FirstString holds only the message part of the oldest record. An empty file
			   	// splits to [""], so nothing is sent and "" is returned below.
			   	FirstString = NOTimeString[0];
			   	if(NOTimeString.length >1){
			   		// A record without its '@' and time leaves Time at the value from an earlier call.
			   		Time = Long.parseLong(NOTimeString[1]);
			   	}
			   	
			   	int NumofLog = sourceStrArray.length;
			   	
			   	if(FirstString == null || FirstString.isEmpty()){
				   	return sourceStrArray[0];
			   	}
			   //发送到服务器
	   			String result = HttpRequest.sendPost(UIDataTool.URL, FirstString);
	   			//重新写文件
	   			DeleteLog();
	   			// Rewritten records keep their "@time" part, because only '#' was split off.
	   			for(int i = 1;i < NumofLog;i++){
	   				RefreshLog(sourceStrArray[i]);
	   			}
	   			if(result.equals("ok!") != true){
	   				// A refused record moves to the end of the file, and is dropped once it is two
	   				// days old.
	   				if(sdf.parse(String.valueOf(Localtime)).getTime() - sdf.parse(String.valueOf(Time)).getTime() < 2 * 24 * 3600 * 1000L){
		   				RefreshLog(sourceStrArray[0]);
	   				}
	   			} else if (result.equals("ok!")){
	   				// Each "ok!" answer recurses once for the next record, so one call drains the
	   				// whole file while the server keeps accepting. Recursion depth grows with the
	   				// record count.
	   				ReadsendLog();
	   			}

		   }catch(IOException | ParseException ex){
			  System.out.println(ex.getStackTrace());
		  	  Log.d("caocaocao", "ex is :"+ex);
		   }
		   return strbuff.toString();
	}
	
	/**	
	 * 读取完日志 刷新日志
	 * @param record
	*/ 
	public static void RefreshLog(String record){
		try{
			File sdDir = null; 
            sdDir = appFilesDir();//获取应用私有目录 
            
            String SdDir = sdDir.toString();
            String path = SdDir + "/GalnoZa.txt";
		   //创建日志文件对象
		   File logFile =new File(path); 
		   if (!logFile.exists()) {
			   logFile.createNewFile();
			}
		   //得到文件输出流
		   FileOutputStream outStream = new FileOutputStream(logFile,true);
		   
		   //将要写入的字符串转换为byte数组
		   StringBuffer strbuff = new StringBuffer();
		   // The input is one record without its '#', e.g. "abc@time"; the terminator is added
		   // back here.
		   strbuff.append(record+"#"+"\n");
				   
		   outStream.write(strbuff.toString().getBytes("utf-8"));
		   
		   outStream.close();
	}catch(IOException ex){
			  Log.d("caocaocao", "ex is :"+ex);
			  System.out.println(ex.getStackTrace());
	}
	}
	
	/**	 
	 * 将日志文件清空
	*/ 
	public static void DeleteLog(){
		try{
			File sdDir = null; 
            sdDir = appFilesDir();//获取应用私有目录 
            
            String SdDir = sdDir.toString();
            String path = SdDir + "/GalnoZa.txt";
		   //创建日志文件对象
		   File logFile =new File(path); 
		   if (!logFile.exists()) {
			   logFile.createNewFile();
			}
		   //得到文件输出流（覆盖写入）
		   FileOutputStream outStream = new FileOutputStream(logFile,false);
		   
		   //将要写入的字符串转换为byte数组
		   StringBuffer strbuff = new StringBuffer();
		   String DeleteString = "";
		   strbuff.append(DeleteString);
				   
		   outStream.write(strbuff.toString().getBytes("utf-8"));
		   
		   outStream.close();
		}catch(IOException ex){
			  Log.d("caocaocao", "ex is :"+ex);
			  System.out.println(ex.getStackTrace());
		}
		
	}

	/**
	 * The directory comes from the activity stored by UIDataInit. Before that, every file method
	 * here ends in a caught FileNotFoundException and its write or read is dropped.
	 */
	private static File appFilesDir() throws FileNotFoundException {
		if (GalnoZa.sActivity == null) {
			throw new FileNotFoundException("GalnoZa.txt");
		}
		return GalnoZa.sActivity.getFilesDir();
	}

	public static void main(String[] args) {
		OpenFileOutput.WriteLog("this is a test log");
		OpenFileOutput.WriteLog("中文测试看看");
		System.out.println(ReadsendLog());
	}
}
