package com.GalnoZa;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An example, not a test: a game's activity that uses the SDK, run under Robolectric.
 * Start stubs/CollectServer.java first, then: mvn -q test -Dtest=GalnoZaExample
 */
@RunWith(RobolectricTestRunner.class)
public class GalnoZaExample {

	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GalnoZa.UIDataInit(activity);
		UIDataTool.GetUserMsg("10086", "Player1");
		GalnoZa.API(GalnoZa.PAYSUCCESS, 1, new JsonObject().add("s1", "order42").add("s2", "6.00"), 600);
		GalnoZa.API(GalnoZa.DEFINED, 2, new JsonObject().add("s1", "level").add("s2", "3").add("s3", "boss"), 3, 120);
		GalnoZa.GameOver();
		// Delaytask's timer sends the stored records every few seconds.
		Thread.sleep(10000);
	}
}
