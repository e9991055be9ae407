/*
 * Shows one drawing tutorial as swipeable pages with a banner ad and a share action. The group and
 * tutorial indices arrive as the "group" and "i" extras and select a string resource holding the
 * page count, and the pager adapter builds one TutorialFragment per page. Page changes refresh
 * both the "k/N" label and the source credit, which only appears on the final page. Sharing writes
 * the tutorial's thumbnail to a cached PNG and hands it to other apps through a FileProvider
 * content URI.
 */
package com.obtanix.howtodrawanimals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TutorialActivity extends FragmentActivity {
    ViewPager pager;
    PagerAdapter pagerAdapter;

    private int groupI;
    private int tutorialI;
    private int pagesN;

    private void initAds() {
        if (((MyApplication) getApplication()).getShowAds()) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = ((MyApplication) getApplication()).getAdRequest();
            mAdView.loadAd(adRequest);
        }
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return TutorialFragment.newInstance(groupI, tutorialI, pos);
        }

        @Override
        public int getCount() {
            return pagesN;
        }
    }

    private void shareBitmap(Bitmap bitmap,String fileName, String text){
        try {
            File file = new File(this.getCacheDir(), "images");
            file.mkdirs();

            FileOutputStream fOut = new FileOutputStream( file + "/" + fileName + ".png");
            // PNG output is lossless, so the quality argument 100 has no effect, and the fixed
            // file name means each share overwrites the previous image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            File imagePath = new File(this.getCacheDir(), "images");
            File newFile = new File(imagePath, fileName + ".png");
            // getUriForFile requires a FileProvider registered under the package name plus
            // ".fileprovider" whose paths include this cache folder; otherwise it throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Grants the receiving app temporary read access to the content URI, since the
                // file lives in this app's private cache.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        } catch(IOException e) {
            // On a write failure the error is only printed and no share chooser is shown.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before the layout is inflated, which is the order the library
        // needs for any of its views in that layout.
        Fresco.initialize(this);
        setContentView(R.layout.activity_tutorial);

        Bundle b = getIntent().getExtras();
        groupI = b.getInt("group");
        tutorialI = b.getInt("i");
        // E.g. group 1, tutorial 4 reads images_n_1_4; a missing name yields id 0, and getString
        // then throws Resources.NotFoundException.
        pagesN = Integer.parseInt(getString(
                getResources().getIdentifier(
                    "images_n_" + Integer.toString(groupI) + "_" + Integer.toString(tutorialI), "string", getPackageName())));

        initPager();
        // Both helpers read the pager, so they must follow initPager.
        initNavigation();
        initSource();
        initAds();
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
                        initNavigation();
                        initSource();
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                }
        );
    }

    private void initNavigation() {
        TextView nav = (TextView)findViewById(R.id.navigationText);
        nav.setText(Integer.toString(pager.getCurrentItem() + 1) + "/" + Integer.toString(pagesN));
    }

    private void initSource() {
        LinearLayout sourceLayout = (LinearLayout)findViewById(R.id.sourceLayout);

        // Only the last page, index pagesN - 1, shows the credit; e.g. with 6 pages only index 5
        // does.
        if (pager.getCurrentItem() < pagesN - 1) {
            sourceLayout.setVisibility(View.GONE);
        }
        else {
            TextView author = (TextView)findViewById(R.id.sourceAuthor);
            author.setText(getString(
                    getResources().getIdentifier(
                            "source_" + Integer.toString(groupI) + "_" + Integer.toString(tutorialI) + "_author", "string", getPackageName())));
            TextView link = (TextView)findViewById(R.id.sourceLink);
            link.setClickable(true);
            link.setMovementMethod(LinkMovementMethod.getInstance());
            // The link string becomes the href of an anchor labelled LINK, and the
            // LinkMovementMethod set above is what makes the anchor respond to taps.
            String text = "<a href='" +
                    getString(
                            getResources().getIdentifier(
                                    "source_" + Integer.toString(groupI) + "_" + Integer.toString(tutorialI) + "_link", "string", getPackageName())) + "'>LINK" + "</a>";
            link.setText(Html.fromHtml(text));

            sourceLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onPrevClick(View view){
        int curi = pager.getCurrentItem();

        if (curi > 0) {
            // No label refresh is needed here: setCurrentItem fires onPageSelected, which updates
            // the label and the source panel.
            pager.setCurrentItem(curi - 1, true);
        }
    }

    public void onNextClick(View view){
        int curi = pager.getCurrentItem();

        if (curi < pagesN - 1) {
            pager.setCurrentItem(curi + 1, true);
        }
    }

    public void onHomeClick(View view){
        finish();
    }

    public void onShareClick(View view){
        String message = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + getPackageName();
        // Uses the same drawable name pattern as the selection grid, menu_<group>_<index>, so the
        // shared image is this tutorial's thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),   getResources().getIdentifier("menu_" + Integer.toString(groupI) + "_" + Integer.toString(tutorialI), "drawable", getPackageName()));

        shareBitmap(bitmap, "Hairstyle", message);
    }
}
