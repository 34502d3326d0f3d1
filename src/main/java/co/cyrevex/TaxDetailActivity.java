/*
 * Builds the tax breakdown list from one of three sources, which getAdapter picks in a fixed
 * priority: first a tip, then an order's product list sent as JSON, then the live cart. Each
 * branch fills only its own TaxDetailAdapter arguments and passes null, 0 or false for the rest.
 * The payment method is read once and goes to every branch unchanged.
 */
package co.cyrevex;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.TaxDetailAdapter;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.Product;
import co.cyrevex.delivery.models.Variant;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Tax breakdown. Extras: "hastip" (one tip row from "tipvalue", "tippercent" and "flatvalue"),
 * else "item_list" (an order's products as Gson JSON), else the variants in the cart; the tax rate
 * follows "paymentmethod".
 */
public class TaxDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_detail);

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView rvTaxDetail = findViewById(R.id.rvTaxDetail);
        rvTaxDetail.setLayoutManager(new LinearLayoutManager(this));
        rvTaxDetail.setAdapter(getAdapter());
    }

    private TaxDetailAdapter getAdapter() {
        // Is -1 when the caller gives no payment method.
        int paymentMethod = getIntent().getIntExtra("paymentmethod", -1);
        // The tip branch wins even when item_list is also present. Missing tip values default to
        // 0, and flatvalue defaults to false.
        if (getIntent().getBooleanExtra("hastip", false)) {
            return new TaxDetailAdapter(this, null, paymentMethod, null,
                    getIntent().getDoubleExtra("tipvalue", 0), getIntent().getDoubleExtra("tippercent", 0),
                    getIntent().getBooleanExtra("flatvalue", false));
        }
        String itemList = getIntent().getStringExtra("item_list");
        if (itemList != null) {
            // The TypeToken keeps the generic element type, so Gson builds Product objects rather
            // than plain maps.
            ArrayList<Product> products = new Gson().fromJson(itemList, new TypeToken<ArrayList<Product>>() {
            }.getType());
            // A null result from Gson is replaced by an empty list, so this branch always hands
            // the adapter a list.
            return new TaxDetailAdapter(this, null, paymentMethod,
                    products == null ? new ArrayList<Product>() : products, 0, 0, false);
        }
        ArrayList<Variant> variants = new ArrayList<>();
        // Merges every store's variants from the cart into one list. Stores whose variant list is
        // null are skipped.
        for (DispensaryOrder dispensaryOrder : Cart.getCart().values()) {
            if (dispensaryOrder.getVariantsInCart() != null)
                variants.addAll(dispensaryOrder.getVariantsInCart());
        }
        return new TaxDetailAdapter(this, variants, paymentMethod, null, 0, 0, false);
    }
}
