/*
 * Pages through one group's drawing items, four per page, with a final extra page, and launches a
 * tutorial when an item image is tapped. The group comes from the "group" intent extra, and the
 * page count comes from a string resource named after it. The pager adapter builds a
 * SelectionFragment for each page and flags the last one. The "k/N" label is refreshed after
 * prev/next taps and swipes. The activity also hosts a two-step rating dialog, sharing, store
 * links and the same banner-plus-interstitial scheme as the group screen, here on every second
 * start.
 */
package com.obtanix.howtodrawanimals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SelectionActivity extends FragmentActivity {
    ViewPager pager;
    PagerAdapter pagerAdapter;

    InterstitialAd mInterstitialAd;

    /**
     * With the counter starting at 0, the first onStart gives 1 and shows nothing; the second,
     * e.g. after returning from a tutorial, gives 2 and shows the interstitial if one is loaded.
     */
    final static int SHOW_AD_FREQ = 2;
    private int showAdCounter = 0;

    int group;
    int pagesN;

    private void initAds() {
        if (((MyApplication) getApplication()).getShowAds()) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = ((MyApplication) getApplication()).getAdRequest();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = ((MyApplication) getApplication()).getAdRequest();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        // Bundle.getInt returns 0 when the "group" key is missing.
        group = getIntent().getExtras().getInt("group");
        // For group 2 this looks up the string group_2_pages_n. getIdentifier returns 0 when no
        // such string exists, which makes getString throw Resources.NotFoundException, and the
        // value must parse as an int.
        pagesN = Integer.parseInt(getString(getResources().getIdentifier("group_" + Integer.toString(group) + "_pages_n", "string", getPackageName())));

        // The pager must exist before initNavigation reads its current item.
        initPager();
        initNavigation();

        initAds();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (((MyApplication) getApplication()).getShowAds()) {
            showAdCounter++;
            if (showAdCounter % SHOW_AD_FREQ == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    // Undoing the increment makes the next onStart land on the multiple again, so
                    // the ad is retried rather than skipped for a full cycle.
                    showAdCounter--;
                }
            }
        }
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            boolean isLast = false;
            // E.g. with pagesN 3, positions 0 and 1 get item grids and position 2 gets the
            // last-page layout.
            if (pos == pagesN - 1) {
                isLast = true;
            }

            return SelectionFragment.newInstance(group, pos, isLast);
        }

        @Override
        public int getCount() {
            return pagesN;
        }
    }

    private void initPager() {
        pager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                  @Override
                  public void onPageScrolled(int i, float v, int i2) {

                  }

                  @Override
                  public void onPageSelected(int i) {
                      // Keeps the label in step with swipes, not only button taps.
                      initNavigation();
                  }

                  @Override
                  public void onPageScrollStateChanged(int i) {

                  }
                }
        );
    }

    private void initNavigation() {
        TextView nav = (TextView)findViewById(R.id.navigationText);
        // Shows a 1-based position, e.g. current item 0 of 5 pages gives "1/5".
        nav.setText(Integer.toString(pager.getCurrentItem() + 1) + "/" + Integer.toString(pagesN));
    }

    private void showMail() {
        // Uri.encode escapes the subject and body so that spaces or & in them cannot break the
        // mailto query.
        Uri uri = Uri.parse("mailto:" + getString(R.string.mail_email) +
                "?subject=" + Uri.encode(getString(R.string.mail_subject)) +
                "&body=" + Uri.encode(getString(R.string.mail_body)));

        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(uri);
        startActivity(Intent.createChooser(intent, "Send email"));


    }

    private void showMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // startActivity throws ActivityNotFoundException if no installed app handles market: URIs.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    }

    private void showMarketMore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getString(R.string.market_more_package)));
        startActivity(intent);
    }

    public void onPrevClick(View view) {
        int curi = pager.getCurrentItem();
        if (curi > 0) {
            // The bounds check keeps the index within 0 to pagesN - 1, and at either end the tap
            // only refreshes the label.
            pager.setCurrentItem(curi - 1, true);
        }

        initNavigation();
    }

    public void onNextClick(View view) {
        int curi = pager.getCurrentItem();
        if (curi < pagesN - 1) {
            pager.setCurrentItem(curi + 1, true);
        }

        initNavigation();
    }

    public void onImageClick(View view) {
        Intent intent = new Intent(this, TutorialActivity.class);

        intent.putExtra("group", group);
        // The tag is the Integer item index that SelectionFragment stored on the button (page * 4
        // + slot), which TutorialActivity combines with the group to find its resources.
        intent.putExtra("i", (int) view.getTag());

        startActivity(intent);
    }

    public void onRateClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Two-step dialog: answering no offers feedback by e-mail, and answering yes offers a
        // store rating; each outer choice shows the follow-up dialog before dismissing itself.
        builder.setMessage(R.string.rate_like);
        // Add the buttons
        builder.setNegativeButton(R.string.rate_like_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // SelectionActivity.this is required because this inside the listener is the
                // listener, not a Context.
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectionActivity.this);
                builder.setMessage(R.string.rate_mail);
                // Add the buttons
                builder.setNegativeButton(R.string.rate_mail_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.rate_mail_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showMail();

                        dialog.dismiss();
                    }
                });

                builder.create().show();

                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.rate_like_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectionActivity.this);
                builder.setMessage(R.string.rate_market);
                // Add the buttons
                builder.setNegativeButton(R.string.rate_market_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.rate_market_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showMarket();

                        dialog.dismiss();
                    }
                });
                // Create the AlertDialog
                builder.create().show();

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onShareClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String subject = getString(R.string.share_subject);
        // The shared text is the share body, a space, then the store details prefix followed by
        // this package name.
        String message = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + getPackageName();

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    public void onMoreClick(View view) {
        showMarketMore();
    }

    public void onBackClick(View v) {
        finish();
    }
}
