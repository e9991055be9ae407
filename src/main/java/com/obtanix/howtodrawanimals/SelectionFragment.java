/*
 * One page of the selection pager. newInstance stores the group, page and last-page flag in the
 * arguments bundle, and onCreate reads them back, so they survive fragment recreation. A normal
 * page fills four image buttons with per-item drawables looked up by name and tags each with its
 * item index for SelectionActivity.onImageClick. The last page shows an alternative layout
 * instead.
 */
package com.obtanix.howtodrawanimals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class SelectionFragment extends Fragment {
    final static int ITEMS_PER_PAGE = 4;

    int groupI;
    int pageI;
    boolean isLast;

    static SelectionFragment newInstance(int groupI, int pageI, boolean isLast) {
        SelectionFragment f = new SelectionFragment();

        Bundle args = new Bundle();
        args.putInt("groupI", groupI);
        args.putInt("pageI", pageI);
        args.putBoolean("isLast", isLast);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupI = getArguments().getInt("groupI");
        pageI = getArguments().getInt("pageI");
        isLast = getArguments().getBoolean("isLast");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.selection_fragment, null);

        View normalLayout = v.findViewById(R.id.normalLayout);
        View lastLayout = v.findViewById(R.id.lastLayout);

        if (!isLast) {
            normalLayout.setVisibility(View.VISIBLE);
            lastLayout.setVisibility(View.GONE);

            // Slot i maps to item pageI * 4 + i; e.g. group 1, page 2, slot 3 loads drawable
            // menu_1_11 into button menu3 and tags it 11.
            for (int i = 0; i < ITEMS_PER_PAGE; i++) {
                ImageButton menuButton = (ImageButton)v.findViewById(getResources().getIdentifier("menu" + Integer.toString(i), "id", getActivity().getPackageName()));
                int drawableResourceId = getResources().getIdentifier("menu_" + Integer.toString(groupI) + "_" + Integer.toString(pageI * ITEMS_PER_PAGE + i), "drawable", getActivity().getPackageName());
                // getIdentifier returns 0 for a missing drawable, which happens past the group's
                // last item; INVISIBLE hides the button but keeps its place in the grid.
                if (drawableResourceId > 0) {
                    menuButton.setImageResource(drawableResourceId);
                }
                else {
                    menuButton.setImageResource(R.drawable.menu_dummy);
                    menuButton.setVisibility(View.INVISIBLE);
                }
                menuButton.setTag(pageI * ITEMS_PER_PAGE + i);
            }
        }
        else {
            normalLayout.setVisibility(View.GONE);
            lastLayout.setVisibility(View.VISIBLE);
        }

        return v;
    }
}
