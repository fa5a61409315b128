/*
 * Runs the SDK under Robolectric and checks the records it writes to GalnoZa.txt in the activity's
 * files directory, together with the helper methods that build those records. Each record is a
 * query-string line of quoted fields, such as &Type="21"&s1="a". Events are written on other
 * threads, so tests read the file through log and poll it with awaitLog. Tests that count records
 * empty the file first with OpenFileOutput.DeleteLog.
 */
package com.GalnoZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Needs stubs/CollectServer.java on 127.0.0.1:8765, as the README says. */
@RunWith(RobolectricTestRunner.class)
public class GalnoZaTest {

	private Activity activity;
	/**
	 * Lets a test switch the default network and the state of each network type, which
	 * UIDataTool.checkNetworkAvailable reads.
	 */
	private ShadowConnectivityManager network;

	// Each test starts the SDK as a game does. The network is off, so that no timer sends behind
	// a test's back; a test that needs it turns it on.
	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setDefaultNetworkActive(false);
		GalnoZa.UIDataInit(activity);
		// Waits for the start thread, so the start record is already in the file when a test first
		// reads it.
		GalnoZa.current.join();
	}

	/**
	 * Gives "" both when the file is missing and when it is empty, so a fully drained log and a
	 * log never written compare the same.
	 */
	private String log() throws Exception {
		File file = new File(activity.getFilesDir(), "GalnoZa.txt");
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	// Waits up to ten seconds for the record file to hold part.
	private boolean awaitLog(String part) throws Exception {
		for (int i = 0; i < 100 && !log().contains(part); i++) {
			Thread.sleep(100);
		}
		// Checks once more after the loop, so a write in the last pause still counts; on timeout
		// it gives false and the caller's assertTrue fails.
		return log().contains(part);
	}

	private void setNetwork(int type, NetworkInfo.State state) {
		// Replaces the info for that one network type only, marking it available with the given
		// state.
		network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void startRecordsBaseMessageThatTheTimerSends() throws Exception {
		String log = log();
		assertTrue(log, log.startsWith("DbId=7&AppId=\"1001\"&Version=\"1.2\""));
		assertTrue(log, log.contains("&ChannelId=\"1\"&CreateTime=\"20"));
		assertTrue(log, log.contains("&CreateIp=\"127.0.0.1\"&Type=\"10000\"&s1=\""));
		// s2 is the network check made at start, which is false because start turned the network
		// off.
		assertTrue(log, log.contains("&s2=\"false\"&s3=\""));
		// With the network on, Delaytask's timer sends the start record; the stub accepts it
		// because it begins with DbId= and holds &Type=, so the file drains to "".
		network.setDefaultNetworkActive(true);
		for (int i = 0; i < 100 && !log().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("", log());
	}

	@Test
	public void gameOverRecordsExitMessage() throws Exception {
		GalnoZa.GameOver();
		// 10001 is the exit code; GameOver writes on another thread, hence the wait.
		assertTrue(awaitLog("&Type=\"10001\"&s1=\""));
	}

	@Test
	public void apiForwardsEventsByClassName() throws Exception {
		JsonObject json = new JsonObject().add("s1", "a").add("s2", "b").add("s3", "c");
		GalnoZa.API("NoSuchEvent", 20, json);
		GalnoZa.API(GalnoZa.PAYSUCCESS, 21, json, 7, 8);
		GalnoZa.API(GalnoZa.DEFINED, 22, json, 9);
		// PAYSUCCESS forwards only s1 and s2: s3 is empty although the JSON holds "c".
		assertTrue(awaitLog("&Type=\"21\"&s1=\"a\"&s2=\"b\"&s3=\"\"&s4=\"\""));
		assertTrue(awaitLog("&Type=\"22\"&s1=\"a\"&s2=\"b\"&s3=\"c\"&s4=\"\""));
		// SimParam pads the ints to ten with zeros, so 7 and 8 are followed by 0.
		assertTrue(log().contains("&i1=\"7\"&i2=\"8\"&i3=\"0\""));
		assertTrue(log().contains("&i1=\"9\"&i2=\"0\""));
		// No class has that name, so no record of type 20 is written.
		assertFalse(log().contains("&Type=\"20\""));
	}

	@Test
	public void userGoesIntoLaterRecords() throws Exception {
		UIDataTool.GetUserMsg("u7", "Tom");
		GalnoZa.GameOver();
		assertTrue(awaitLog("&UserId=\"u7\"&UserName=\"Tom\"&ChannelId=\"1\""));
	}

	// The server takes records oldest first while it answers "ok!", '@' and '#' in a name
	// included; a refused one moves to the end once, or goes if it is two days old.
	@Test
	public void sendDrainsAcceptedRecordsAndKeepsRefusedOne() throws Exception {
		OpenFileOutput.DeleteLog();
		// Sending from an empty log gives "".
		assertEquals("", OpenFileOutput.ReadsendLog());
		OpenFileOutput.RefreshLog("old@20261201120000");
		OpenFileOutput.ReadsendLog();
		OpenFileOutput.WriteLog("DbId=7&UserName=\"a@b#c\"&Type=\"1\"");
		OpenFileOutput.main(null);
		String log = log();
		// Only two lines remain, each stored as text, '@', a 14-digit stamp, '#' and a newline;
		// the stub refuses both because they lack the DbId= prefix, while the old record and the
		// a@b#c record are gone.
		assertTrue(log, log.matches("中文测试看看@[0-9]{14}#\nthis is a test log@[0-9]{14}#\n"));
	}

	// A record written while a send is under way is not lost.
	@Test
	public void recordsWrittenDuringSendAreKept() throws Exception {
		OpenFileOutput.DeleteLog();
		for (int i = 0; i < 5; i++) {
			OpenFileOutput.WriteLog("DbId=7&Type=\"1\"");
		}
		Thread send = new Thread(OpenFileOutput::ReadsendLog);
		send.start();
		int written = 0;
		// Writes at least once and keeps writing while the send runs; if three are written, split
		// gives four pieces and the count is 3.
		for (; send.isAlive() || written == 0; written++) {
			OpenFileOutput.WriteLog("kept");
		}
		send.join();
		assertEquals(written, log().split("kept@").length - 1);
	}

	@Test
	public void providersNameFollowsSimPrefix() {
		// Called before the loop; getProvidersName then reads the subscriber id of each case.
		UIDataTool.SIMCardInfo(activity);
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		String[][] cases = {{"460070000000000", "CMCC", "1"}, {"460060000000000", "CMGC", "2"},
				{"460050000000000", "CTCC", "3"}, {"310260000000000", "\"UNKNOWN(DEFAULT CMCC)\"", "1"},
				{null, "没卡", "-1"}};
		for (String[] c : cases) {
			sim.setSubscriberId(c[0]);
			assertEquals(c[1], UIDataTool.getProvidersName(activity));
			// getProvidersName also sets cardType, so the code is checked after each call.
			assertEquals(Integer.parseInt(c[2]), UIDataTool.cardType);
		}
	}

	@Test
	public void networkCountsOnlyConnectedWifiOrMobile() {
		assertFalse(UIDataTool.checkNetworkAvailable(activity));
		network.setDefaultNetworkActive(true);
		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertTrue(UIDataTool.checkNetworkAvailable(activity));
		setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		setNetwork(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED);
		// A connected ethernet network does not count: only wifi or mobile does.
		assertFalse(UIDataTool.checkNetworkAvailable(activity));
		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertTrue(UIDataTool.checkNetworkAvailable(activity));
	}

	@Test
	public void signInfoIsMd5OfFirstSignatureInGroupsOfFour() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", UIDataTool.stringToMD5("abc"));
		// Cuts into groups of four joined by "-"; the leftover "ij" is dropped.
		assertEquals("abcd-efgh", UIDataTool.getSplitString("abcdefghij", "-", 4));
		assertEquals("", UIDataTool.getSingInfo(activity));
		Signature sign = new Signature("0a0b0c");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.signatures = new Signature[] {sign};
		byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(sign.hashCode()).getBytes("UTF-8"));
		String hex = String.format("%032x", new BigInteger(1, md5));
		// Expects the MD5 of the first signature's hashCode in decimal, as 32 hex digits with
		// leading zeros, with '-' after every four digits: eight groups.
		assertEquals(hex.replaceAll("(.{4})(?!$)", "$1-"), UIDataTool.getSingInfo(activity));
	}

	@Test
	public void paramforHttpQuotesOnlyLettersColonOrDot() {
		assertEquals("\"\"", UIDataTool.ParamforHttp(null));
		assertEquals("\"\"", UIDataTool.ParamforHttp(""));
		// A value made only of digits stays unquoted; any letter, colon or dot gets quotes.
		assertEquals("123", UIDataTool.ParamforHttp("123"));
		assertEquals("\"9a\"", UIDataTool.ParamforHttp("9a"));
		assertEquals("\"Z\"", UIDataTool.ParamforHttp("Z"));
		assertEquals("\"12:30\"", UIDataTool.ParamforHttp("12:30"));
		assertEquals("\"1.5\"", UIDataTool.ParamforHttp("1.5"));
	}

	@Test
	public void jsonValGivesDefaultForAbsentOrNullAndTextOtherwise() {
		JsonObject json = new JsonObject().add("s", "x").add("n", 5).add("b", true).add("z", Json.NULL);
		assertEquals("d", UIDataTool.GetJsonVal(json, "absent", "d"));
		assertEquals("d", UIDataTool.GetJsonVal(json, "z", "d"));
		assertEquals("x", UIDataTool.GetJsonVal(json, "s", "d"));
		assertEquals("5", UIDataTool.GetJsonVal(json, "n", "d"));
		// Numbers and booleans give their text, and strings give their text without JSON quotes.
		assertEquals("true", UIDataTool.GetJsonVal(json, "b", "d"));
	}
}
