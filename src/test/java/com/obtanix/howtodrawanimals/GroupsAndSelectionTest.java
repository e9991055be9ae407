/*
 * Drives the groups and selection screens through clicks: the group buttons, paging through a
 * group's pictures, and the rate, share and more buttons on the last page. It checks the intents
 * started and the dialogs shown. page finds the current page's view among the pager's fragments,
 * answer clicks through the latest alert dialog, and onLastPage opens a group already on its last
 * page. Each of them idles the main looper so that posted work has run before the checks.
 */
package com.obtanix.howtodrawanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GroupsAndSelectionTest extends AppTestBase {
    /** The view of the selection page that is shown. */
    private static View page(SelectionActivity activity) {
        // Idles first so the pager's fragments are attached and have views.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment is assumed to be a SelectionFragment; pageI ties it to a pager
            // position, since the fragment manager can hold neighbouring pages too.
            if (((SelectionFragment) fragment).pageI == activity.pager.getCurrentItem()) {
                return fragment.getView();
            }
        }
        // Fails the test when no attached fragment matches the current item.
        throw new AssertionError("no page " + activity.pager.getCurrentItem());
    }

    /**
     * Clicks yes (positive) or no (negative) on the dialog shown last, then idles so the next
     * dialog or started intent is in place.
     */
    private static void answer(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private SelectionActivity onLastPage() {
        // Group 1 is assumed to reach its last page, with the rate, share and more buttons, after
        // one Next click.
        SelectionActivity activity = selection(1).get();
        activity.findViewById(R.id.buttonNext).performClick();
        return activity;
    }

    @Test
    public void groupButtonOpensTheSelectionOfItsGroup() {
        GroupsActivity groups = Robolectric.setupActivity(GroupsActivity.class);

        groups.findViewById(R.id.buttonGroup1).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("group", -1));
    }

    @Test
    public void ratePromptShowsOnceItsDaysAndLaunchesAreReached() {
        Robolectric.setupActivity(GroupsActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Back-dates the install by three days and records two launches in AppRate's preference
        // file, so the next start of the groups screen meets the prompt's conditions.
        app.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000)
                .putInt("android_rate_launch_times", 2).commit();
        Robolectric.setupActivity(GroupsActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectionPagesThroughThePicturesToTheLastPage() {
        SelectionActivity activity = selection(0).get();
        // Group 0 spans three pages, counted from 1.
        assertEquals("1/3", text(activity, R.id.navigationText));
        for (int i = 0; i < SelectionFragment.ITEMS_PER_PAGE; i++) {
            View picture = page(activity).findViewWithTag(i);
            assertEquals(View.VISIBLE, picture.getVisibility());
        }
        // Prev on the first page stays there rather than wrapping.
        activity.findViewById(R.id.buttonPrev).performClick();
        assertEquals("1/3", text(activity, R.id.navigationText));

        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("2/3", text(activity, R.id.navigationText));
        // Page 2's slots carry tags 4 to 7; only the first holds a picture, and the empty ones are
        // invisible, not gone, so the grid keeps its layout.
        assertEquals(View.VISIBLE, page(activity).findViewWithTag(4).getVisibility());
        for (int i = 5; i < 8; i++) {
            assertEquals(View.INVISIBLE, page(activity).findViewWithTag(i).getVisibility());
        }

        activity.findViewById(R.id.buttonNext).performClick();
        // The first click reaches page 3; the second shows that Next does nothing there.
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("3/3", text(activity, R.id.navigationText));
        // The last page swaps the picture grid for the rate, share and more buttons.
        assertEquals(View.GONE, page(activity).findViewById(R.id.normalLayout).getVisibility());
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.buttonRate).getVisibility());
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.buttonShare).getVisibility());
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.buttonMore).getVisibility());

        activity.findViewById(R.id.buttonPrev).performClick();
        assertEquals("2/3", text(activity, R.id.navigationText));
        activity.findViewById(R.id.buttonBack).performClick();
        // Back finishes the screen instead of paging.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheMarketOrAMailToUs() {
        SelectionActivity activity = onLastPage();
        page(activity).findViewById(R.id.buttonRate).performClick();
        // Two dialogs in turn: yes to both leads to the market listing of this app.
        answer(true);
        answer(true);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());

        page(activity).findViewById(R.id.buttonRate).performClick();
        // No to the first dialog and yes to the second leads instead to a mail sent through a
        // chooser.
        answer(false);
        answer(true);
        Intent mail = chosen(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Address, subject and body come from string resources, with subject and body URI-encoded
        // into the mailto link.
        assertEquals("mailto:" + app.getString(R.string.mail_email) + "?subject="
                + Uri.encode(app.getString(R.string.mail_subject)) + "&body="
                + Uri.encode(app.getString(R.string.mail_body)), mail.getDataString());
    }

    @Test
    public void shareSendsTheMarketLink() {
        SelectionActivity activity = onLastPage();
        page(activity).findViewById(R.id.buttonShare).performClick();

        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end is fixed: the text may begin with other words but must close with the app's
        // market link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                app.getString(R.string.market_url_details_prefix) + app.getPackageName()));
    }

    @Test
    public void moreOpensTheMarketPageOfMoreApps() {
        SelectionActivity activity = onLastPage();
        page(activity).findViewById(R.id.buttonMore).performClick();

        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Points at the market page of the package named in market_more_package, not at this app.
        assertEquals(Uri.parse("market://details?id=" + app.getString(R.string.market_more_package)), more.getData());
    }
}
