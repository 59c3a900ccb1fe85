package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.tech.muipro.utils.JSLPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
    @Test public void prefs() {
        JSLPrefUtils.putString(RuntimeEnvironment.getApplication(), "k", "v");
        assertEquals("v", JSLPrefUtils.getString(RuntimeEnvironment.getApplication(), "k", ""));
        assertEquals("muipro", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
