/*
 * Opens the tutorial screen the way the selection screen does, from the third picture of group 0,
 * then checks its paging, source credits, banner and share. Images load through Fresco off the
 * main thread, so the image check polls. Sharing must write a PNG under the cache's images folder
 * and pass it by a content URI from the app's file provider.
 */
package com.obtanix.howtodrawanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.samples.zoomable.ZoomableDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class TutorialActivityTest extends AppTestBase {
    /** Opens the Tutorial screen as the Selection screen does when its third picture is tapped. */
    private TutorialActivity openThirdPicture() {
        SelectionActivity selection = selection(0).get();
        // Idles so the selection pager's fragments exist before one is clicked.
        idle();
        // The first fragment is taken to be the first page; tag 2 is its third picture.
        selection.getSupportFragmentManager().getFragments().get(0).getView().findViewWithTag(2).performClick();
        Intent intent = shadowOf(selection).getNextStartedActivity();
        // "i" carries the picture's index, 2 here, and the same intent then starts the tutorial.
        assertEquals(2, intent.getIntExtra("i", -1));
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTutorialPagesWithTheirImages() throws InterruptedException {
        TutorialActivity activity = openThirdPicture();
        assertEquals("1/2", text(activity, R.id.navigationText));
        // Source credits appear only on a tutorial's last page.
        assertEquals(View.GONE, activity.findViewById(R.id.sourceLayout).getVisibility());
        assertEquals("G", rating(activity.findViewById(R.id.adView)));

        idle();
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(0, ((TutorialFragment) first).pageI);
        ZoomableDraweeView image = first.getView().findViewById(R.id.image);
        // Decoding runs on Fresco's worker threads: up to 200 tries 50 ms apart wait about ten
        // seconds, idling each time so results posted to the main thread are applied.
        for (int tries = 0; tries < 200 && !image.getHierarchy().hasImage(); tries++) {
            Thread.sleep(50);
            idle();
        }
        // "0/2" names group 0, picture 2.
        assertTrue("page 1 of tutorial 0/2 is fetched and decoded", image.getHierarchy().hasImage());

        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("2/2", text(activity, R.id.navigationText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sourceLayout).getVisibility());
        assertEquals(app.getString(R.string.source_0_2_author), text(activity, R.id.sourceAuthor));
        // The link shows the fixed text "LINK" rather than an address.
        assertEquals("LINK", text(activity, R.id.sourceLink));
        activity.findViewById(R.id.buttonNext).performClick();
        // Next on the last page stays there.
        assertEquals("2/2", text(activity, R.id.navigationText));

        activity.findViewById(R.id.buttonPrev).performClick();
        assertEquals("1/2", text(activity, R.id.navigationText));
        assertEquals(View.GONE, activity.findViewById(R.id.sourceLayout).getVisibility());
        activity.findViewById(R.id.buttonHome).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() {
        TutorialActivity activity = openThirdPicture();
        activity.findViewById(R.id.buttonShare).performClick();

        File[] written = new File(activity.getCacheDir(), "images").listFiles();
        // Exactly one file: the share writes a single picture, which must decode as a bitmap.
        assertEquals(1, written.length);
        assertNotNull(BitmapFactory.decodeFile(written[0].getPath()));

        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // A content URI under the package name plus ".fileprovider", so the receiver reads the
        // picture through the provider rather than by file path.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertEquals("image/png", share.getType());
        // The text is share_body, a space, then this app's market link.
        assertEquals(app.getString(R.string.share_body) + " " + app.getString(R.string.market_url_details_prefix)
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
