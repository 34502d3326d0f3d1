/*
 * Dialog that offers two ways to place a custom order for one store. Tapping the top view opens
 * the text-order screen, and tapping the customize area opens the customize-order screen and then
 * closes the dialog. Both use RC_PHARM as the order type when the store is a dispensary, and
 * RC_OTHER otherwise. The card's title and image URL come from the arguments and are shown with a
 * TextView and Glide.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;

import com.bumptech.glide.Glide;

public class CustomizeOrderBottomSheetFragment extends DialogFragment {
    /**
     * textUsYourOrder is the top view, which leads to the text order; clCustomizeOrder leads to
     * the customize order.
     */
    ConstraintLayout clCustomizeOrder, textUsYourOrder;
    /**
     * Set by newInstance, and again from the host in onCreate, so that a recreated fragment
     * launches from the activity that now shows it.
     */
    private Activity activity;
    /**
     * These fields are copied from the arguments in onCreate and read by both click handlers.
     */
    boolean isDispensary = false;
    String dispensaryName;
    String dispensaryId;
    String customOrderTabTitle, customOrderTabImage;

    public CustomizeOrderBottomSheetFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance; without arguments, getArguments()
        // returns null and these reads throw.
        this.isDispensary = getArguments().getBoolean("isDispensary");
        this.dispensaryId = getArguments().getString("dispensaryId");
        this.dispensaryName = getArguments().getString("dispensaryName");
        this.customOrderTabTitle= getArguments().getString("customOrderTabTitle");
        this.customOrderTabImage= getArguments().getString("customOrderTabImage");
        this.activity = getActivity();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A transparent window background lets only the shapes drawn in the layout show around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_custom_order_options, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textUsYourOrder = view.findViewById(R.id.top_view);
        clCustomizeOrder = view.findViewById(R.id.clCustomizeOrder);
        textUsYourOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the customize option, this handler does not dismiss the dialog after
                // launching.
                int orderType = CustomizeOrderBottomSheetFragment.this.isDispensary ? Constants.RC_PHARM : Constants.RC_OTHER;
                String dispensaryId = CustomizeOrderBottomSheetFragment.this.dispensaryId;
                String dispensaryName = CustomizeOrderBottomSheetFragment.this.dispensaryName;
                Util.launchTextOrderActivity(activity, orderType, dispensaryId, dispensaryName);

            }
        });

        TextView tvCustomizeOrder = view.findViewById(R.id.tv_customize_order);
        ImageView customizeOrderImage = view.findViewById(R.id.placeholder_customize_order);

        // The image is loaded with the image view's own context, and dontAnimate shows it without
        // Glide's default transition.
        Glide.with(customizeOrderImage.getContext())
                .load(customOrderTabImage)
                .dontAnimate()

                .into(customizeOrderImage);

        tvCustomizeOrder.setText(customOrderTabTitle);

        clCustomizeOrder.setOnClickListener(v -> {
            int orderType = CustomizeOrderBottomSheetFragment.this.isDispensary ? Constants.RC_PHARM : Constants.RC_OTHER;
            String dispensaryId = CustomizeOrderBottomSheetFragment.this.dispensaryId;
            String dispensaryName = CustomizeOrderBottomSheetFragment.this.dispensaryName;
            Util.launchCustomizeOrderActivity(activity, orderType, dispensaryId, dispensaryName);
            // Dismissing after the launch removes the dialog from the screen left behind.
            CustomizeOrderBottomSheetFragment.this.dismiss();
        });
    }

    /**
     * Everything except the Activity goes into arguments, which survive recreation. The Activity
     * is kept in the field instead.
     */
    public static CustomizeOrderBottomSheetFragment newInstance(String customOrderTabTitle, String customOrderTabImage, boolean isDispensary, String dispensaryId, String dispensaryName, Activity mActivity) {
        CustomizeOrderBottomSheetFragment fragment = new CustomizeOrderBottomSheetFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDispensary", isDispensary);
        args.putString("dispensaryId", dispensaryId);
        args.putString("dispensaryName", dispensaryName);
        args.putString("customOrderTabTitle", customOrderTabTitle);
        args.putString("customOrderTabImage", customOrderTabImage);
        fragment.setArguments(args);
        fragment.activity = mActivity;
        return fragment;
    }
}
