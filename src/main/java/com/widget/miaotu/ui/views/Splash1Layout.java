package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.HomeActivity;

/**
 * One page of the first-run guide (page 1, 2 or 3). As the guide is swiped, the page that leaves
 * shrinks and fades while the page that comes grows into place: the scale methods take the
 * swipe's progress, 0 to 1. The last page's button enters the app: it opens HomeActivity and
 * closes the guide's activity.
 */
public class Splash1Layout extends Fragment {

    private static final String ARG_PAGE = "page";
    private static final float MIN_SCALE = 0.5f;
    private static final int[] PICTURES = {
            R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private ImageView imageView;

    /** For the framework, which recreates the page from its arguments. */
    public Splash1Layout() {
    }

    public Splash1Layout(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash1_layout, container, false);
        imageView = (ImageView) view.findViewById(R.id.splash1_image);
        int page = getArguments() == null ? 1 : getArguments().getInt(ARG_PAGE, 1);
        imageView.setImageResource(PICTURES[Math.max(0, Math.min(PICTURES.length, page) - 1)]);
        if (page >= PICTURES.length) {
            View enter = view.findViewById(R.id.splash1_enter);
            enter.setVisibility(View.VISIBLE);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                }
            });
        }
        return view;
    }

    /** The first page leaves: it shrinks and fades as the swipe goes on. */
    public void scaleFirst(float progress) {
        leave(progress);
    }

    /** The second page comes: it grows into place as the swipe goes on. */
    public void scaleSecondIn(float progress) {
        come(progress);
    }

    /** The second page leaves for the third. */
    public void scaleSecondOut(float progress) {
        leave(progress);
    }

    /** The third page comes. */
    public void scaleThirdIn(float progress) {
        come(progress);
    }

    private void leave(float progress) {
        show(1 - progress);
    }

    private void come(float progress) {
        show(progress);
    }

    /** @param presence 0: small and faded, 1: full size and opaque */
    private void show(float presence) {
        if (imageView == null) {
            return;
        }
        presence = Math.max(0, Math.min(1, presence));
        float scale = MIN_SCALE + (1 - MIN_SCALE) * presence;
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        imageView.setAlpha(presence);
    }
}
