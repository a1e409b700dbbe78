/*
 * Checks under Robolectric that resource ids from several modules' R classes find the expected
 * entries in the test app's resources. Each test reads Resources from the application context and
 * asserts, by id, an entry's name and type, a raw file's first bytes, formatted strings and
 * plurals, or that a font loads.
 */
package resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import androidx.test.core.app.ApplicationProvider;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources that aapt builds carry the ids that the committed R classes hold. */
@RunWith(RobolectricTestRunner.class)
public class CommittedResourceIdsTest {

    @Test
    public void committedIdsNameTheirResources() throws Exception {
        Resources res = ApplicationProvider.<Context>getApplicationContext().getResources();
        // An id that pointed at the wrong entry would return a different name here, or throw
        // Resources.NotFoundException.
        assertEquals("ic_baseline_error_24", res.getResourceEntryName(com.dalralix.assetloader.R.drawable.ic_baseline_error_24));
        assertEquals("drawable", res.getResourceTypeName(com.dalralix.assetloader.R.drawable.ic_baseline_error_24));
        assertEquals("anim", res.getResourceTypeName(com.selbevo.uitheme.R.anim.slide_in_left));
        // try-with-resources closes the raw stream even when an assertion inside it fails.
        try (InputStream beep = res.openRawResource(com.dalralix.activeRun.R.raw.beep)) {
            byte[] head = new byte[4];
            // read returns the number of bytes it actually read, so 4 shows the entry holds at
            // least a full four-byte header.
            assertEquals(4, beep.read(head));
            // WAV audio begins with the ASCII bytes RIFF, so this shows the raw entry is an audio
            // file and not some other resource.
            assertArrayEquals("RIFF".getBytes("US-ASCII"), head);
        }
    }

    @Test
    public void uiThemeTextAndFontResolveByTheirCommittedIds() {
        Resources res = ApplicationProvider.<Context>getApplicationContext().getResources();
        assertEquals("Logged in as runner", res.getString(com.selbevo.uitheme.R.string.zl_loggedInAs_format, "runner"));
        // The first 2 picks the plural form and the second fills the format's number.
        assertEquals("2 episodes", res.getQuantityString(com.selbevo.uitheme.R.plurals.ep_count, 2, 2));
        assertNotNull(res.getFont(com.selbevo.uitheme.R.font.carter_one_regular));
    }
}
