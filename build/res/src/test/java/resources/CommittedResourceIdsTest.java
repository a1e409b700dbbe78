package resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
        assertEquals("ic_baseline_error_24", res.getResourceEntryName(com.dalralix.assetloader.R.drawable.ic_baseline_error_24));
        assertEquals("drawable", res.getResourceTypeName(com.dalralix.assetloader.R.drawable.ic_baseline_error_24));
        try (InputStream beep = res.openRawResource(com.dalralix.activeRun.R.raw.beep)) {
            byte[] head = new byte[4];
            assertEquals(4, beep.read(head));
            assertArrayEquals("RIFF".getBytes("US-ASCII"), head);
        }
    }
}
