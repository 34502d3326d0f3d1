/*
 * Shows the delivery options carried in the intent's DeliveryTimingModel and returns the user's
 * choice to the caller as an activity result. A business_type of 1 fills a slot list through
 * DeliverySlotTimingAdapter, passing the previously chosen positions. A business_type of 0 shows
 * two nationwide choices, overnight and business-days delivery, priced from the model. A
 * nationwide choice returns EXTRA_POS_1 (0 or 1) with its label as "str", while selectDeliverySlot
 * returns a parent and a child position; either way the screen then finishes.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.DeliverySlotTimingAdapter;
import co.cyrevex.delivery.Interfaces.ListClickListener;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.DeliveryTimingModel;

public class DeliveryTimesActivity extends AppCompatActivity implements ListClickListener, View.OnClickListener {

    private RecyclerView rvDeliverySlots;
    private TextView tvTitle, tvOvernightDelivery, tvBusinessDaysDelivery;
    private ViewGroup layoutNationwideDelivery;
    private ImageView ivSelectedTickOvernight, ivSelectedTickBusinessDays, ivBack;


    //Set Typeface for app
    private Typeface spartanMBTypeface, spartanMBBoldTypeface, semiBoldspartanMBTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_times);

        initViews();

        handleIntent(getIntent());
    }

    /**
     * Rebinds from the new intent before calling super. getIntent() still returns the earlier
     * intent, since setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        }
    }

    /**
     * The nationwide layout and both ticks start hidden; handleIntent reveals what the model's
     * business type calls for.
     */
    private void initViews() {

        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rvDeliverySlots = findViewById(R.id.rvDeliverySlots);
        rvDeliverySlots.setLayoutManager(new LinearLayoutManager(this));
        layoutNationwideDelivery = findViewById(R.id.layoutNationwideDelivery);
        layoutNationwideDelivery.setVisibility(View.GONE);
        tvOvernightDelivery = findViewById(R.id.tvOvernightDelivery);
        // Returns position 0 and the displayed overnight label, including its charge, to the
        // caller.
        tvOvernightDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(Constants.EXTRA_POS_1, 0);
                intent.putExtra("str", tvOvernightDelivery.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tvBusinessDaysDelivery = findViewById(R.id.tvThreeFiveDaysDelivery);
        // Returns position 1 and the displayed business-days label in the same way.
        tvBusinessDaysDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(Constants.EXTRA_POS_1, 1);
                intent.putExtra("str", tvBusinessDaysDelivery.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ivSelectedTickOvernight = findViewById(R.id.ivSelectedTickOvernight);
        ivSelectedTickOvernight.setVisibility(View.GONE);
        ivSelectedTickBusinessDays = findViewById(R.id.ivSelectedTickBusinessDays);
        ivSelectedTickBusinessDays.setVisibility(View.GONE);
        setTypeFace();

    }

    /**
     * Both positions default to 0 when absent, so without EXTRA_POS_1 the overnight tick shows,
     * and a value of -1 shows no tick. A missing model or detail dictionary throws, and the catch
     * logs it, leaving no options on screen. Business types other than 0 and 1 also show nothing.
     */
    private void handleIntent(Intent intent) {
        try {

            DeliveryTimingModel model = intent.getParcelableExtra(Constants.EXTRA_DELIVERY_TIMINGS_MODEL);
            int pos1 = intent.getIntExtra(Constants.EXTRA_POS_1, 0);
            int pos2 = intent.getIntExtra(Constants.EXTRA_POS_2, 0);
            if (model.getDetail_dictionary().getBusiness_type() == 1) {
                rvDeliverySlots.setAdapter(new DeliverySlotTimingAdapter(this,
                        model.getDetail_dictionary().getDelivery_slot_list(),
                        this, pos1, pos2));
            } else if (model.getDetail_dictionary().getBusiness_type() == 0) {
                layoutNationwideDelivery.setVisibility(View.VISIBLE);
                tvOvernightDelivery.setText(getResources().getString(
                        R.string.str_overnight_delivery,
                        model.getDetail_dictionary().getOver_night_charges()));
                tvBusinessDaysDelivery.setText(getResources().getString(
                        R.string.str_business_days_delivery,
                        model.getDetail_dictionary().getDays_charges()));
                if (pos1 > -1) {
                    if (pos1 == 0) {
                        ivSelectedTickOvernight.setVisibility(View.VISIBLE);
                    } else if (pos1 == 1) {
                        ivSelectedTickBusinessDays.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("cyrevex.delivery", "handleIntent: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onListClick(int position) {
        //Not use its just implement to use DeliverySlotTimingAdapter
    }

    @Override
    public void onListLongClick(int position) {
        //Not use its just implement to use DeliverySlotTimingAdapter
    }

    /**
     * Returns the chosen slot as a parent and child position. Unlike the nationwide choices, no
     * "str" label is included.
     */
    public void selectDeliverySlot(int parentPos, int childPos) {
        Intent intent = new Intent();
        intent.putExtra(Constants.EXTRA_POS_1, parentPos);
        intent.putExtra(Constants.EXTRA_POS_2, childPos);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each typeface is loaded from assets only the first time and reused on later calls. The title
     * gets the bold face and both nationwide options the regular one.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }

        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }

        if (semiBoldspartanMBTypeface == null) {
            semiBoldspartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }

        tvTitle.setTypeface(spartanMBBoldTypeface);
        tvOvernightDelivery.setTypeface(spartanMBTypeface);
        tvBusinessDaysDelivery.setTypeface(spartanMBTypeface);

    }


}
