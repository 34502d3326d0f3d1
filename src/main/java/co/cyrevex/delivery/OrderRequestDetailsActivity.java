/*
 * Loads one order's details through OrderRequestViewModel and binds the reply to the layout. The
 * loader is shown and the details hidden until the observer fires. A null reply hides the loader,
 * shows an error toast and leaves the details hidden. The request goes out once, at the end of
 * onCreate, after the observer has been attached.
 */
package co.cyrevex.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.viewmodels.OrderRequestViewModel;

import com.cyrevex.delivery.databinding.ActivityOrderRequestDetailsBinding;

/**
 * Shows the order an order request turned into: items, returns and totals. Started by
 * Util.startOrderRequestDetailsActivity with the order id (String) under "order_id".
 */
public class OrderRequestDetailsActivity extends AppCompatActivity {

    ActivityOrderRequestDetailsBinding binding;
    OrderRequestViewModel orderRequestViewModel;
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_request_details);
        // Read as a String, so it is null when the extra is missing or was put as another type.
        orderId = getIntent().getStringExtra("order_id");

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The details stay hidden behind the loader until the reply is bound.
        binding.detailsView.setVisibility(View.GONE);
        binding.loader.setVisibility(View.VISIBLE);

        orderRequestViewModel = ViewModelProviders.of(this).get(OrderRequestViewModel.class);
        orderRequestViewModel.getOrderRequestDetailsResponseLiveData().observe(this, response -> {
            binding.loader.setVisibility(View.GONE);
            if (response != null) {
                // Hands the reply to the layout's data-binding variable, from which the bound
                // views take their values.
                binding.setOrderRequestDetails(response);
                binding.detailsView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(OrderRequestDetailsActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });
        orderRequestViewModel.getOrderRequestDetails(this, orderId);
    }
}
