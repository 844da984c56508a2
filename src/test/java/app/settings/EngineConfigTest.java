package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlebex.sdk.api.structure.AppUtils;
import com.dorlebex.sdk.api.structure.DorlebexSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.text.AdConfig;

// The game's engine config (DorlebexSDK.setEngineConfig) becomes the settings the next start reads, and AdConfig's
// switches are read from them. Every setting's name is hidden, so all are "" here and one value stands for all.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineConfigTest {

    @Test
    public void engineConfigSetsTheSwitchesOfThisAndTheNextStart() {
        ReflectionHelpers.setStaticField(app.core2.AppUtils.class, "prefsCache", null); // a fresh process
        AppUtils.setApplication(RuntimeEnvironment.getApplication());
        ConfigManager.getInstance().init();
        assertFalse(AdConfig.isSelteRaEnabled());

        DorlebexSDK.getInstance().setEngineConfig("{\"\":\"1\"}");
        assertTrue(AdConfig.isSelteRaEnabled());
        assertTrue(AdConfig.isMiscSdkEnabled());

        ConfigManager.getInstance().getSettings().clear();
        ConfigManager.getInstance().init(); // the next start
        assertTrue(AdConfig.isNativeEnabled());
        assertEquals("1", ConfigManager.getInstance().getHost());

        DorlebexSDK.getInstance().setEngineConfig("{\"\":\"true\"}");
        assertTrue(AdConfig.isTrackingEnabled());
        DorlebexSDK.getInstance().setEngineConfig("{\"\":\"0\"}");
        assertFalse(AdConfig.isTrackingEnabled());
        assertEquals("0", AdConfig.getEventPrefix());

        DorlebexSDK.getInstance().setEngineConfig(""); // the game clears its config
        ConfigManager.getInstance().init();
        assertFalse(AdConfig.isExtendedModeEnabled());
        assertEquals("", AdConfig.getSelteRaParam());
    }
}
