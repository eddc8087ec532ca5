/*
 * Building the launch activity through setup must start the home screen and send a start report to
 * the stub API; the first recorded report names the count path, the init action and channel 169.
 */
package com.pelrero;

import android.content.Intent;

import com.pelrero.activity.LunchActivity;
import com.pelrero.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    @Test
    public void launchReportsTheStartAndOpensTheHomeScreen() throws Exception {
        Robolectric.buildActivity(LunchActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Map<String, String> report = api.reports().get(0);
        assertEquals("/mobileCount", report.get("path"));
        assertEquals("andInit", report.get("tact"));
        assertEquals("169", report.get("channel"));
    }
}
