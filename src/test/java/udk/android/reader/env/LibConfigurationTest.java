/*
 * Checks that settings saved through LibConfiguration survive a restart: both are saved into a
 * temporary folder, the in-memory store and the fields are reset, and loadSettings must bring the
 * saved values back.
 */
package udk.android.reader.env;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibConfigurationTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void savedSettingIsLoadedInAFreshStart() throws Exception {
		// Points settings storage at the temporary folder for this test only.
		LibConfiguration.customBaseDir = dir.getRoot();
		LibConfiguration.saveSetting(RuntimeEnvironment.getApplication(), SettingKeys.NOTE_LABEL, "My note");
		LibConfiguration.saveSetting(RuntimeEnvironment.getApplication(), SettingKeys.TEXT_SIZE, 17.5f);
		// A fresh start: no settings store in memory, the fields at other values.
		Field store = LibConfiguration.class.getDeclaredField("settingsStore");
		store.setAccessible(true);
		store.set(null, null);
		// Changing the fields first makes sure the asserted values come from loading and not from
		// the earlier saves.
		LibConfiguration.noteLabel = "other";
		LibConfiguration.textSize = 1f;
		LibConfiguration.loadSettings(RuntimeEnvironment.getApplication());
		assertEquals("My note", LibConfiguration.noteLabel);
		assertEquals(17.5f, LibConfiguration.textSize, 0f);
		// Later tests keep their settings with their own files.
		LibConfiguration.customBaseDir = null;
		store.set(null, null);
	}
}
