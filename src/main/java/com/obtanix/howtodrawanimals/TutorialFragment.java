/*
 * Shows one zoomable tutorial image that is downloaded from a URL built out of three integer
 * indices. newInstance stores the indices in the fragment's argument Bundle, onCreate copies them
 * into fields, and onCreateView uses them to build the URL and configure a Fresco controller and
 * hierarchy on the layout's image view. Keeping the indices in arguments rather than only in
 * fields lets a fragment that the system recreates read them again.
 */
package com.obtanix.howtodrawanimals;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.samples.zoomable.ZoomableDraweeView;

public class TutorialFragment extends Fragment {

    int groupI;
    int tutorialI;
    int pageI;


    /**
     * The three keys written here must match the keys read back in onCreate.
     */
    static TutorialFragment newInstance(int groupI, int tutorialI, int pageI) {
        TutorialFragment tutorialFragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("tutorialI", tutorialI);
        args.putInt("pageI", pageI);
        args.putInt("groupI", groupI);
        tutorialFragment.setArguments(args);
        return tutorialFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set through newInstance, since getArguments() is read without a null
        // check.
        groupI = getArguments().getInt("groupI");
        tutorialI = getArguments().getInt("tutorialI");
        pageI = getArguments().getInt("pageI");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.tutorial_fragment, null);

        ZoomableDraweeView draweeView = (ZoomableDraweeView) view.findViewById(R.id.image);
        // pageI is zero-based while image files are numbered from one. For example, groupI 2,
        // tutorialI 5 and pageI 0 give the prefix followed by "2/5/1.png".
        Uri uri = Uri.parse(getString(R.string.url_prefix)+Integer.toString(groupI)+"/"+Integer.toString(tutorialI)+"/"+Integer.toString(pageI+1)+".png");

        // Tap-to-retry lets the user tap a failed image to request it again.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)
                .build();

        ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
        progressBarDrawable.setColor(Color.parseColor("#cccccc"));

        // FIT_CENTER keeps the aspect ratio and shows the whole image, and the grey progress bar
        // is drawn while the download runs.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(progressBarDrawable)
                .build();

        draweeView.setController(controller);
        draweeView.setHierarchy(hierarchy);

        return view;
    }


}
