/*
 * Collects device facts and builds the analytics records. loadChannelConfig reads cConfig.json
 * from the assets and sets URL, AppId and ChannelId. StringfotHttp joins those with GetAllMsg's
 * user fields, ten strings and ten ints into one query-style record, and only queues it with
 * OpenFileOutput.WriteLog. The probes report the carrier from the IMSI prefix, network state,
 * public IP, CPU details and core count, and a digest of the signing certificate. They log their
 * failures and return null, "" or a default instead of throwing. These static fields are shared,
 * so StringfotHttp writes empty AppId and ChannelId unless loadChannelConfig ran first.
 */
package com.GalnoZa;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class UIDataTool {

	public static String configFileName = "cConfig.json";
	public static String sdkJavaName = null;
	/**
	 * Holds the parsed config; stays null if the asset cannot be read or parsed.
	 */
	public static JsonObject sConfigJsonObject = null;
	public static  String AppId = "";
	public static  String ChannelId = "";
	/**
	 * OpenFileOutput.ReadsendLog posts records here; it stays "" until loadChannelConfig succeeds.
	 */
	public static  String URL = "";
	public static int sendtime = 0;
	static String NetType = "";
	
	private static TelephonyManager telephonyManager = null;
	/**
	 * getProvidersName sets this to -1 when there is no subscriber ID, otherwise to one of the
	 * constants below.
	 */
	public static int cardType;
	public static int CardType_NO = 0; //无卡
	public static int CardType_YD = 1; //中国移动
	public static int CardType_LT = 2; //中国联通
	public static int CardType_DX = 3; //中国电信
	/**获取SIMCard 信息*/public static void SIMCardInfo(Context context)
	{
		// Cached on first use; getProvidersName calls this only while the field is still null.
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	private static  String IMSI;
	/**检查运营商*/public static String getProvidersName(Context context) 
	{
		if(telephonyManager == null)
		{
			SIMCardInfo(context);
		}
		String ProvidersName = "";
		IMSI = telephonyManager.getSubscriberId();
		
		if(IMSI == null)
		{
			cardType = -1;  //没卡
			ProvidersName = "没卡";
		}
		else if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) 
		{
			ProvidersName = "CMCC";  //中国移动
			cardType = CardType_YD;
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) 
		{
			ProvidersName = "CMGC";  //中国联通
			cardType = CardType_LT;
		} else if (IMSI.startsWith("46003")  || IMSI.startsWith("46011") || IMSI.startsWith("46005"))
	    {
			ProvidersName = "CTCC";  //中国电信
			cardType = CardType_DX;
		}
		else
		{
			// Any other prefix, foreign networks included, returns this quoted text and counts as
			// CardType_YD.
			ProvidersName = "\"UNKNOWN(DEFAULT CMCC)\"";
			cardType = CardType_YD;
		}

		return ProvidersName;
	}
	
		/**检测网络***/public static boolean checkNetworkAvailable(Context context) {
			
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
			// Returns true at the first connected Wi-Fi or mobile network. Other connected types
			// are ignored, and the result is false when no service or network info exists.
			NetworkInfo info[] = connectivity.getAllNetworkInfo();
			if (info != null) {
			for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				
				if(info[i].getType() == ConnectivityManager.TYPE_WIFI)
				{
					return true;
					}
				else if(info[i].getType() == ConnectivityManager.TYPE_MOBILE)
				{
					return true;
				
					}
								}
							}

					}
				}
				return false;

			}
		
		public static String getNetIp() 
		{
			URL infoUrl = null;
			InputStream inStream = null;
			String ip = null;
			
			try 
			{
				// Returns null when the response code is not 200 or on a URL or I/O error.
				infoUrl = new URL("http://1111.ip138.com/ic.asp");
				URLConnection connection = infoUrl.openConnection();
				
				
				HttpURLConnection httpconn = (HttpURLConnection) connection;
				int responseCode = httpconn.getResponseCode();
				
				if (responseCode == HttpURLConnection.HTTP_OK) 
				{				
					inStream = httpconn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "gb2312"));
					StringBuilder strber = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
						strber.append(line + "\n");
						// The while loop's body is only the append, so this close and the lines
						// below run once, after all lines are read.
						inStream.close();

						System.out.println("net-result----->" + strber);
						
						//取方括号中的IP
						int start = strber.indexOf("[");
					    int end = strber.indexOf("]", start + 1);
					    ip = strber.substring(start + 1, end);
					    
						}
				
					
				
		
				} catch (MalformedURLException e){
						e.printStackTrace();
						} 
			catch (IOException e){
						e.printStackTrace();
						} 
			return ip;
				
				}
	
	public static String[] getCpuInfo(){		 
		String[] cpuInfo={"",""};		 
		try{			
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			// The first line is split on whitespace and the words from index 2 are joined with
			// spaces, e.g. "Processor : ARMv7 rev 0" gives "ARMv7 rev 0 ". The second line
			// contributes its third word, e.g. "BogoMIPS : 38.40" gives "38.40".
			String[] words = reader.readLine().split("\\s+");
			for (int i = 2; i < words.length; i++) {
				cpuInfo[0] = cpuInfo[0] + words[i] + " ";
				}
			
			words = reader.readLine().split("\\s+");
			cpuInfo[1] += words[2];
			reader.close();
			}catch (IOException e) {			
				return null;
		}		
		Log.i("caocaocao", "cpuinfo:" + cpuInfo[0] + " " + cpuInfo[1]);
		return cpuInfo;	
		}
	
	public static int getNumCores() {
        try {
        	 // Private Class to display only CPU devices in the directory listing
        	class CpuFilter implements FileFilter {
        		@Override
        		public boolean accept(File pathname) {
        			// Check if filename is "cpu", followed by a single digit number
        			if(Pattern.matches("cpu[0-9]", pathname.getName())) {
        				return true;
        			}
        			return false;
        		}
        	}
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            Log.d("caocaocao", "CPU Count: "+files.length);
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
        	//Print exception
            Log.d("caocaocao", "CPU Count: Failed.");
            e.printStackTrace();
            //Default to return 1 core
            return 1;
        }
    }
	
	public static String getCpuName() {   
        try {     
            FileReader fr = new FileReader("/proc/cpuinfo");     
            BufferedReader br = new BufferedReader(fr);     
            String text = br.readLine();     
            br.close();
            // A limit of 2 keeps later colons in the value, e.g. "Processor\t: ARMv7 rev 1 (v7l)"
            // gives "ARMv7 rev 1 (v7l)". The colon must be followed by whitespace.
            String[] array = text.split(":\\s+", 2);     
            return array[1];     
        } catch (FileNotFoundException e) {     
            e.printStackTrace();     
        } catch (IOException e) {     
            e.printStackTrace();     
        }     
        return null;     
    }
	
	/**
	 * Quotes the value when it holds any ASCII letter, ':' or '.', and otherwise returns it
	 * unchanged: "12.5" gives "\"12.5\"", "125" stays "125", and null or empty gives "\"\"". A log
	 * line is written for each character checked before the first match.
	 */
	public static String ParamforHttp(String mString){
		if(mString == null || mString.isEmpty()){
			return "\"\"";
		}else{
			char[] p = mString.toCharArray();
			for(char q : p){
				if(q >= 'a' && q <= 'z'){
					mString = add(mString);
					break;
				}else if(q >= 'A' && q <= 'Z'){
					mString = add(mString);
					break;
				}else if(q == ':'){
					mString = add(mString);
					break;
				}else if(q == '.'){
					mString = add(mString);
					break;
				}
				else{
					Log.d("caocaocao","String have no ABC");
				}
			}
			return mString;
		}
	}
	public static String add(String mString){
		String result = "\"" + mString + "\"";
		return result;
	}
	
	public static void GetUserMsg(String uid, String uName){
		
		GetAllMsg.UserName = uName;
		GetAllMsg.UserId = uid;
	}
	
	public static String StringfotHttp(final int Type, final String[] S , final int[] I){
		
		Lock lock = new ReentrantLock();
        lock.lock();
		 String result = "";
		 		//封装Base信息
			try {
				String baseString = "DbId=7&AppId=\"" +AppId+"\"&Version=\"1.2\"&UserId=\"" + GetAllMsg.UserId
						+ "\"&UserName=\"" + GetAllMsg.UserName + "\"&ChannelId=\"" + ChannelId 
						+ "\"&CreateTime=\"" + GetAllMsg.timestamp + "\"&CreateIp=\"" + GetAllMsg.IP ;

				String paramString = "\"&Type=\"" + Type +"\"&s1=\"" + S[0] + "\"&s2=\"" 
						+ S[1] + "\"&s3=\"" + S[2]+ "\"&s4=\"" + S[3] + "\"&s5=\"" 
						+ S[4] + "\"&s6=\"" + S[5] + "\"&s7=\"" + S[6] + "\"&s8=\"" 
						+ S[7] + "\"&s9=\"" + S[8] + "\"&s10=\"" + S[9] + "\"&i1=\"" 
						+ I[0] + "\"&i2=\"" + I[1] + "\"&i3=\"" + I[2]+ "\"&i4=\"" 
						+ I[3] + "\"&i5=\"" + I[4] + "\"&i6=\"" + I[5] + "\"&i7=\"" 
						+ I[6] + "\"&i8=\"" + I[7] + "\"&i9=\"" + I[8] + "\"&i10=\"" 
						+ I[9] + "\"";
					 String URLparam = baseString + paramString;
					 // The record is only appended to the local file; OpenFileOutput.ReadsendLog
					 // posts it later.
					 OpenFileOutput.WriteLog(URLparam);
		} catch (Exception e) {
			e.printStackTrace();
		}
			lock.unlock();
			return result;
	}
	
	
	/**
	 * A missing key or JSON null returns defVal. Strings are returned without quotes, and other
	 * values as JSON text, e.g. 5 gives "5" and true gives "true". jsonObject must not be null.
	 */
	public static String GetJsonVal(JsonObject jsonObject, String key, String defVal){
		JsonValue _jsonVal = jsonObject.get(key);

		if(_jsonVal != null && _jsonVal.isNull() == false)
		{
			if(_jsonVal.isString() == false)
			{
				defVal = _jsonVal.toString();
			}
			else
			{
				defVal = _jsonVal.asString();
			}
		}

		return defVal;
	}
	
	public static void loadChannelConfig()
	{
		try
		{
			// The asset is decoded as GBK. On any failure the exception is logged and URL, AppId
			// and ChannelId keep their previous values.
			InputStreamReader inputReader = new InputStreamReader(GalnoZa.sActivity.getResources().getAssets().open(configFileName), "GBK");
			
			sConfigJsonObject = JsonObject.readFrom(inputReader);
			inputReader.close();
			URL = UIDataTool.GetJsonVal(sConfigJsonObject, "GalnoZaURL", "");
			AppId = UIDataTool.GetJsonVal(sConfigJsonObject, "appid", "");
			ChannelId = UIDataTool.GetJsonVal(sConfigJsonObject, "channelId", "");
		}
		catch (Exception e) {
			Log.e("caocaocao", "not find cConfig.json ERROR::::" + e.toString());
		}
	}
	
	/**
	 * Inserts split after every length characters, then keeps only the groups of exactly that
	 * length, joined by split. A trailing shorter group is dropped, e.g. "abcdefghij" with "-" and
	 * 4 gives "abcd-efgh". The final substring removes one character, so split is expected to be
	 * one character long.
	 */
	protected static String getSplitString(String str,String split,int length){
		int len = str.length();
		StringBuilder temp = new StringBuilder();
		for(int i =0;i<len;i++){
			if(i%length == 0 && i > 0){
				temp.append(split);
			}
			temp.append(str.charAt(i));
		}
		String[] attrs = temp.toString().split(split);
		StringBuilder finalMachineCode = new StringBuilder();
		for(String attr : attrs){
			if(attr.length() == length){
				finalMachineCode.append(attr).append(split);
			}
		}
		String result = finalMachineCode.toString().substring(0,finalMachineCode.toString().length() -1);
		return result;
	}
	
	public static String getSingInfo(Activity _self){
		
		String resultsign ="";
        try {
            PackageInfo packageInfo = _self
                    .getPackageManager()
                    .getPackageInfo(
                            _self.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Only the first signature is used. Its hashCode is turned into text, hashed with MD5
            // and grouped, so the result has eight 4-digit groups with dashes, 39 characters. Any
            // failure returns "".
            Signature sign = packageInfo.signatures[0];
            String signString = String.valueOf(sign.hashCode());
            resultsign = getSplitString(stringToMD5(signString),"-",4);
            
            Log.d("CommonTool","sign:    "+sign);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return resultsign;
		
	}
	public static String stringToMD5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	        return null;
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	        return null;
	    }
	    // Bytes below 0x10 get a leading zero so each byte gives two hex digits, e.g. 0x0a gives
	    // "0a", and 16 MD5 bytes give 32 characters.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        if ((b & 0xFF) < 0x10) {
	            hex.append("0");
	        }
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	
}
