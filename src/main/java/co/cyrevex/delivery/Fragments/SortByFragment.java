/*
 * Presents four sort choices, marks the one held in StoreFragment.sortBy with a bold label and a
 * tick, and reports a tap back to the fragment that opened it. init binds the views and then runs
 * the setup steps in an order that matters: the regular font is set before the selected label
 * turns bold, and the arrow is sized from the A-to-Z label's font after that font is applied. A
 * tap pops this fragment off the back stack and passes the chosen index, 0 to 3, to the target
 * fragment's onActivityResult under Constants.EXTRA_SORT_BY.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;

public class SortByFragment extends Fragment {
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;

    private FragmentActivity mActivity;
    private TextView tvNearby, tvAtoZ, tvRecentUpdated, tvMostPopular;
    private ImageView ivTick;
    private RelativeLayout layoutNearBy, layoutAtoZ, layoutRecentUpdated,
    layoutMostPopular;

    /**
     * Reused for every tap; putExtra overwrites the same key, so only the latest choice is sent.
     */
    private Intent resultIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sort_by, container,
                false);
        init(rootView);

        return rootView;
    }

    private void init(View parentView) {
        mActivity = getActivity();
        resultIntent = new Intent();

        // bind views
        layoutNearBy = (RelativeLayout) parentView
                .findViewById(R.id.layoutNearBy);
        layoutAtoZ = (RelativeLayout) parentView.findViewById(R.id.layoutAZ);
        layoutRecentUpdated = (RelativeLayout) parentView
                .findViewById(R.id.layoutRecentUpdated);
        layoutMostPopular = (RelativeLayout) parentView
                .findViewById(R.id.layoutMostPopular);

        tvNearby = (TextView) parentView.findViewById(R.id.tvNearBy);
        tvAtoZ = (TextView) parentView.findViewById(R.id.tvAtoZ);
        tvRecentUpdated = (TextView) parentView
                .findViewById(R.id.tvRecentUpdated);
        tvMostPopular = (TextView) parentView.findViewById(R.id.tvMostPopular);

        ivTick = (ImageView) parentView.findViewById(R.id.ivTick);

        setupListeners();
        // setTypeface must run before setupSortByView, whose bold font would otherwise be
        // overwritten by the regular one, and before setArrowImageSpan, which measures the A-to-Z
        // label's font.
        setTypeface();
        setupSortByView();
        setArrowImageSpan();
    }

    private void setupListeners() {
        // Indexes 0 to 3 map to near-by, A to Z, recently updated and most popular, the same
        // values setupSortByView reads.
        layoutNearBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(0);
            }
        });

        layoutAtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(1);
            }
        });

        layoutRecentUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(2);
            }
        });

        layoutMostPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(3);
            }
        });
    }

    private void setupSortByView() {
        TextView tvSelected = null;
        RelativeLayout layoutSelected = null;
        switch (StoreFragment.sortBy) {
            case 0:
                tvSelected = tvNearby;
                layoutSelected = layoutNearBy;
                break;

            case 1:
                tvSelected = tvAtoZ;
                layoutSelected = layoutAtoZ;
                break;

            case 2:
                tvSelected = tvRecentUpdated;
                layoutSelected = layoutRecentUpdated;
                break;

            case 3:
                tvSelected = tvMostPopular;
                layoutSelected = layoutMostPopular;
                break;

            // A value outside 0 to 3 leaves both null: no label turns bold and the tick stays
            // where the layout placed it.
            default:
                break;
        }

        // bold view
        if (tvSelected != null) {
            tvSelected.setTypeface(spartanMBBoldTypeface);
        }

        // shift tick to current selection
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ivTick
                .getLayoutParams();
        // These rules place the tick at the right, centred vertically, inside whichever
        // RelativeLayout it joins.
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        ivTick.setLayoutParams(param);

        if (layoutSelected != null) {
            // A view can have only one parent, so it must be detached before addView, which
            // otherwise throws IllegalStateException.
            if (ivTick.getParent() != null) {
                ((ViewGroup) ivTick.getParent()).removeView(ivTick);
            }
            layoutSelected.addView(ivTick);
        }
    }

    private void setArrowImageSpan() {
        Drawable d = ContextCompat.getDrawable(mActivity, R.drawable.ic_name_a_to_z_arrow);
        // Ascent is negative above the baseline, so negating it gives the text height in pixels.
        // For example, ascent -40 gives h 40, l 20 and w 28, so the arrow is 28 by 20; an ascent
        // of 20 or less gives zero or negative height.
        int h = (int) -(tvAtoZ.getPaint().getFontMetrics()).ascent;
        int l = h - 20;
        double w = l * 1.40;
        d.setBounds(0, 0, (int) w, l);

        // the '*' placeholder is replaced by the arrow image
        SpannableString ss = new SpannableString("Name A*B");
        ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        // Indexes 6 to 7 cover exactly the '*' in "Name A*B".
        ss.setSpan(is, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAtoZ.setText(ss );
    }

    private void applySortBy(int sortByValue) {
        // Requires a target fragment set by the opener, because getTargetFragment is called right
        // after this to deliver the result.
        mActivity.getSupportFragmentManager().popBackStack();
        resultIntent.putExtra(Constants.EXTRA_SORT_BY, sortByValue);
        getTargetFragment().onActivityResult(getTargetRequestCode(),
                Activity.RESULT_OK, resultIntent);
    }

    private void setTypeface() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(mActivity.getAssets(),
                    Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(
                    mActivity.getAssets(), Constants.BOLD_FONT_PATH);
        }

        tvNearby.setTypeface(spartanMBTypeface);
        tvAtoZ.setTypeface(spartanMBTypeface);
        tvRecentUpdated.setTypeface(spartanMBTypeface);
        tvMostPopular.setTypeface(spartanMBTypeface);
    }
}
