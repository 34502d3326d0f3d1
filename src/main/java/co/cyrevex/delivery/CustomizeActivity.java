/*
 * Lets the user pick modifier, add-on and no-option choices for one product variant, shows a live
 * price, and hands the configured variant back to the calling screen. There are two ways in. When
 * the intent carries "EditVariant", the quantity and selections stored on the passed variant are
 * restored. Otherwise the groups are fetched from the server, the first option of each modifier is
 * preselected, and the price is recomputed. The fields total, modifiers, addonsOptions and
 * oldUniqueId are shared by the quantity buttons, the selection callbacks and the confirm button.
 * Confirming builds an id from the variant id plus every checked option id and returns it through
 * setResult.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import co.cyrevex.delivery.Adapters.AddonsAdapter;
import co.cyrevex.delivery.Adapters.ModifiersAdapter;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Addons;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.Modifier;
import co.cyrevex.delivery.models.NoOptions;
import co.cyrevex.delivery.models.Option;
import co.cyrevex.delivery.models.ModifierOption;
import co.cyrevex.delivery.models.AddonOption;
import co.cyrevex.delivery.models.Variant;
import co.cyrevex.delivery.models.VariantModifiersResponse;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.cyrevex.delivery.databinding.ActivityCustomizeBinding;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the selection listener for both the modifier and add-on adapters, which call back into
 * the price recalculation. It also receives the two dialog button callbacks.
 */
public class CustomizeActivity extends AppCompatActivity implements ModifiersAdapter.ItemClickListener, AddonsAdapter.CheckedChanged, DialogAlertOptionsClickInterface {

    /**
     * Read from the intent and returned in the result under "Product" without being changed here.
     */
    DispensaryFeaturedProduct product;
    /**
     * The variant being configured. It is changed in place (quantity, subtotal, option groups,
     * unique id) and is the object returned to the caller.
     */
    private Variant variant;
    /**
     * Holds an Addons group followed by a NoOptions group, each only when it has options, so it
     * has at most two entries. Readers tell the entries apart with instanceof.
     */
    private List<Object> addonsOptions;
    private Dispensary mDispensary;
    private ActivityCustomizeBinding binding;

    // Price for the whole current quantity, add-ons included
    double total;
    /**
     * Refers to the same list as variant.getModifiers(), so checked flags set through the adapter
     * are visible in both places.
     */
    private List<Modifier> modifiers;
    private CustomDialogues mCustomDialogues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before anything below touches a view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_customize);

        mCustomDialogues = new CustomDialogues(this);

        // The code below dereferences variant unconditionally, so any caller must supply the
        // "Variant" extra.
        if (getIntent().hasExtra("Variant")) {
            variant = getIntent().getParcelableExtra("Variant");
            product = getIntent().getParcelableExtra("Product");
            mDispensary = getIntent().getParcelableExtra(Constants.EXTRA_DISPENSARY);
        }

        Glide.with(this).load(variant.getImage()).into(binding.ivProductImage);
        binding.tvProductName.setText(variant.getProductName());
        binding.tvVariantsName.setText(variant.getOptionName() + " " + variant.getOptionValue());
        // Shows the per-unit base price only. Option prices are shown separately in tvAddonsPrice.
        binding.tvProductPrice.setText("Rs " + Util.priceFormatter(variant.getPrice()));
        // Per-unit sum of selected option prices, used only to fill the add-ons label further
        // down.
        double addonPrice = 0;

        // Edit path: the variant already carries a quantity, a subtotal and checked options from
        // an earlier visit.
        if (getIntent().hasExtra("EditVariant")) {
            total = variant.getSubTotalWithAddons();
            // Recovers the per-unit option cost from the stored subtotal. For example, a subtotal
            // of 900 for quantity 3 with a base price of 250 gives 900/3 − 250 = 50.
            addonPrice = (variant.getSubTotalWithAddons() / variant.getQuantity()) - variant.getPrice();
            // A non-null value switches every price label from "Add" to "Update" and is returned
            // as "OldId".
            oldUniqueId = variant.getUniqueId();

            binding.tvProductCount.setText(String.valueOf(variant.getQuantity()));

            // Checked states come from the stored variant, so no option is preselected on this
            // path.
            if (variant.getModifiers() != null) {
                if (variant.getModifiers().size() > 0) {
                    if (variant.getModifiers() != null) {
                        modifiers = variant.getModifiers();

                        ModifiersAdapter modifiersAdapter = new ModifiersAdapter(this, variant.getModifiers(), this);
                        binding.rvModifiers.setAdapter(modifiersAdapter);
                    }
                }
            }

            // Same grouping as in the fetch path: empty or missing groups are left out, so the
            // adapter only gets sections with choices.
            addonsOptions = new ArrayList<>();

            if (variant.getAddons() != null) {
                if (variant.getAddons().getOptions() != null) {
                    if (variant.getAddons().getOptions().size() > 0) {
                        addonsOptions.add(variant.getAddons());
                    }
                }
            }

            if (variant.getNoOptions() != null) {
                if (variant.getNoOptions().getOptions() != null) {
                    if (variant.getNoOptions().getOptions().size() > 0) {
                        addonsOptions.add(variant.getNoOptions());
                    }
                }
            }

            AddonsAdapter addonsAdapter = new AddonsAdapter(CustomizeActivity.this, addonsOptions, CustomizeActivity.this);
            binding.rvAddons.setAdapter(addonsAdapter);
        } else {
            // New-item path: start at one unit at the base price until the server's option groups
            // are known.
            total = variant.getPrice();
            variant.setQuantity(1);

            binding.progressBar.setVisibility(View.VISIBLE);
            // Confirming is blocked while the request runs, so a variant cannot be returned before
            // its options are loaded.
            binding.tvAddProduct.setEnabled(false);

            GetDataService service;
            // Chooses the development or production Retrofit instance by a case-insensitive
            // comparison of the configured server URL.
            if (Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)) {
                service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
            } else {
                service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
            }

            JsonObject jsonObject = new JsonObject();
            // The request body carries the numeric variant id and the API version.
            jsonObject.addProperty("variant_id", Integer.valueOf(variant.getId()));
            jsonObject.addProperty("version_number", Double.valueOf(Constants.API_VERSION_NUMBER));

            service.getVariantDetails(jsonObject).enqueue(new Callback<VariantModifiersResponse>() {
                @Override
                public void onResponse(Call<VariantModifiersResponse> call, Response<VariantModifiersResponse> response) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.tvAddProduct.setEnabled(true);

                    // An HTTP error or an empty body closes the screen without setting a result.
                    if (!response.isSuccessful() || response.body() == null) {
                        Toast.makeText(CustomizeActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    // The fetched groups are stored on the variant itself, so they travel back to
                    // the caller with it.
                    variant.setAddons(response.body().getAddons());
                    variant.setModifiers(response.body().getModifiers());
                    variant.setNoOptions(response.body().getNoOptions());

                    modifiers = variant.getModifiers();

                    if (modifiers != null) {
                        if (modifiers.size() > 0) {
                            // Preselect the first option of every modifier
                            for (Modifier modifier : modifiers) {
                                ModifierOption option = modifier.getOptions().get(0);
                                option.setChecked(true);
                            }

                            ModifiersAdapter modifiersAdapter = new ModifiersAdapter(CustomizeActivity.this, modifiers, CustomizeActivity.this);
                            binding.rvModifiers.setAdapter(modifiersAdapter);
                        }
                    }

                    // Built only after the response, so the confirm handler and the recalculation
                    // read the fetched groups.
                    addonsOptions = new ArrayList<>();

                    if (variant.getAddons() != null) {
                        if (variant.getAddons().getOptions() != null) {
                            if (variant.getAddons().getOptions().size() > 0) {
                                addonsOptions.add(variant.getAddons());
                            }
                        }
                    }

                    if (variant.getNoOptions() != null) {
                        if (variant.getNoOptions().getOptions() != null) {
                            if (variant.getNoOptions().getOptions().size() > 0) {
                                addonsOptions.add(variant.getNoOptions());
                            }
                        }
                    }

                    AddonsAdapter addonsAdapter = new AddonsAdapter(CustomizeActivity.this, addonsOptions, CustomizeActivity.this);
                    binding.rvAddons.setAdapter(addonsAdapter);

                    // Include the preselected option prices in the total and subtotal.
                    onItemClick();
                }

                @Override
                public void onFailure(Call<VariantModifiersResponse> call, Throwable t) {
                    // A network or parsing failure also closes the screen without a result.
                    binding.progressBar.setVisibility(View.GONE);
                    Toast.makeText(CustomizeActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        // On the fetch path this runs before the response arrives, so it shows the base price
        // until onItemClick refreshes it.
        if (oldUniqueId == null) {
            binding.tvAddProduct.setText("Add - Rs " + Util.priceFormatter(total));
        } else {
            binding.tvAddProduct.setText("Update - Rs " + Util.priceFormatter(total));
        }

        if (addonPrice > 0) {
            binding.tvAddonsPrice.setText("+ Rs " + Util.priceFormatter(addonPrice));
        } else {
            binding.tvAddonsPrice.setText("");
        }

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed count is the single source of quantity; the recalculation methods
                // read it from here too.
                int count = Integer.parseInt(binding.tvProductCount.getText().toString());

                // Works because total always equals count × unit price. For example, 600 at count
                // 2 gives 300 per unit, and count 3 then gives 900.
                total = total / count;

                count++;

                binding.tvProductCount.setText(String.valueOf(count));

                variant.setQuantity(count);
                total = total * count;
                variant.setSubTotalWithAddons(total);

                if (oldUniqueId == null) {
                    binding.tvAddProduct.setText("Add - Rs " + Util.priceFormatter(total));
                } else {
                    binding.tvAddProduct.setText("Update - Rs " + Util.priceFormatter(total));
                }
            }
        });

        binding.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(binding.tvProductCount.getText().toString());

                // Quantity never drops below 1, and tapping at 1 changes nothing.
                if (count > 1) {
                    total = total / count;

                    count--;

                    binding.tvProductCount.setText(String.valueOf(count));

                    variant.setQuantity(count);
                    total = total * count;
                    variant.setSubTotalWithAddons(total);

                    if (oldUniqueId == null) {
                        binding.tvAddProduct.setText("Add - Rs " + Util.priceFormatter(total));
                    } else {
                        binding.tvAddProduct.setText("Update - Rs " + Util.priceFormatter(total));
                    }
                }
            }
        });

        binding.tvAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unique id: variant id followed by the ids of all checked options
                StringBuilder uniqueId = new StringBuilder(String.valueOf(variant.getId()));

                // Options are walked in list order (modifiers, then add-ons, then no-options). For
                // example, variant 12 with options 5 and 9 checked gives "12_5_9", so equal
                // selections always give equal ids.
                if (modifiers != null) {
                    for (Modifier modifier : modifiers) {
                        for (ModifierOption option : modifier.getOptions()) {
                            if (option.isChecked()) {
                                uniqueId.append("_").append(option.getId());
                            }
                        }
                    }
                }

                for (Object object : addonsOptions) {
                    if (object instanceof Addons) {
                        Addons addons = (Addons) object;

                        for (AddonOption option : addons.getOptions()) {
                            if (option.isChecked()) {
                                uniqueId.append("_").append(option.getId());
                            }
                        }
                    } else if (object instanceof NoOptions) {
                        NoOptions noOptions = (NoOptions) object;

                        for (Option option : noOptions.getOptions()) {
                            if (option.isChecked()) {
                                uniqueId.append("_").append(option.getId());
                            }
                        }
                    }
                }

                // The id is stored on the variant so the caller receives it with the object.
                variant.setUniqueId(uniqueId.toString());

                // Returns the configured variant, the product and the previous id. "OldId" is null
                // when a new item was added.
                Intent intent = new Intent();
                intent.putExtra("Variant", variant);
                intent.putExtra("Product", product);
                intent.putExtra("OldId", oldUniqueId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

/**
 * Stays null for a new item and is set only on the edit path. It decides the "Add"/"Update" label
 * wording and is returned as "OldId".
 */
private String oldUniqueId;
    /**
     * Recomputes the price from scratch rather than adjusting it: base price plus every checked
     * option across modifiers, add-ons and no-options, then multiplied by the displayed count. For
     * example, price 200 with options of 30 and 20 checked at count 2 gives (200 + 50) × 2 = 500,
     * with a "+ Rs 50" label.
     */
    @Override
    public void onModifierItemClick() {
        total = variant.getPrice();
        double addonPrice = 0;
        for (Modifier modifier : variant.getModifiers()) {
            for (ModifierOption option : modifier.getOptions()) {
                if (option.isChecked()) {
                    total += option.getPrice();
                    addonPrice += option.getPrice();
                }
            }
        }

        for (Object object : addonsOptions) {
            if (object instanceof Addons) {
                Addons addons = (Addons) object;

                for (AddonOption option : addons.getOptions()) {
                    if (option.isChecked()) {
                        total += option.getPrice();
                        addonPrice += option.getPrice();
                    }
                }
            } else if (object instanceof NoOptions) {
                NoOptions noOptions = (NoOptions) object;

                for (Option option : noOptions.getOptions()) {
                    if (option.isChecked()) {
                        total += option.getPrice();
                        addonPrice += option.getPrice();
                    }
                }
            }
        }

        // Reading the count from the view keeps this result consistent with the plus and minus
        // handlers, which divide total by that same count.
        int count8 = Integer.parseInt(binding.tvProductCount.getText().toString());
        total = total * count8;
        // The stored subtotal includes the quantity. The edit path relies on this when it divides
        // by getQuantity().
        variant.setSubTotalWithAddons(total);

        if (oldUniqueId == null) {
            binding.tvAddProduct.setText("Add - Rs " + Util.priceFormatter(total));
        } else {
            binding.tvAddProduct.setText("Update - Rs " + Util.priceFormatter(total));
        }

        // The add-ons label shows the per-unit extra only and is cleared when no option adds a
        // price.
        if (addonPrice > 0) {
            binding.tvAddonsPrice.setText("+ Rs " + Util.priceFormatter(addonPrice));
        } else {
            binding.tvAddonsPrice.setText("");
        }
    }

    /**
     * Same calculation as onModifierItemClick, except that modifiers are skipped when the variant
     * has none. It is also called once after the fetch so the preselected options are priced.
     */
    @Override
    public void onItemClick() {
        total = variant.getPrice();
        double addonPrice = 0;
        if (variant.getModifiers() != null) {
            for (Modifier modifier : variant.getModifiers()) {
                for (ModifierOption option : modifier.getOptions()) {
                    if (option.isChecked()) {
                        total += option.getPrice();
                        addonPrice += option.getPrice();
                    }
                }
            }
        }
        for (Object object : addonsOptions) {
            if (object instanceof Addons) {
                Addons addons = (Addons) object;

                for (AddonOption option : addons.getOptions()) {
                    if (option.isChecked()) {
                        total += option.getPrice();
                        addonPrice += option.getPrice();
                    }
                }
            } else if (object instanceof NoOptions) {
                NoOptions noOptions = (NoOptions) object;

                for (Option option : noOptions.getOptions()) {
                    if (option.isChecked()) {
                        total += option.getPrice();
                        addonPrice += option.getPrice();
                    }
                }
            }
        }

        // As above, the displayed count scales the per-unit sum.
        int count8 = Integer.parseInt(binding.tvProductCount.getText().toString());
        total = total * count8;
        variant.setSubTotalWithAddons(total);

        if (oldUniqueId == null) {
            binding.tvAddProduct.setText("Add - Rs " + Util.priceFormatter(total));
        } else {
            binding.tvAddProduct.setText("Update - Rs " + Util.priceFormatter(total));
        }

        if (addonPrice > 0) {
            binding.tvAddonsPrice.setText("+ Rs " + Util.priceFormatter(addonPrice));
        } else {
            binding.tvAddonsPrice.setText("");
        }
    }

    /**
     * Empties the cart before adding the product Cart holds as pending, so the pending product
     * ends up alone in the cart. Swapping the two calls would remove it again.
     * Util.sendCartVariantAdapterUpdateBr is then called with this activity.
     */
    @Override
    public void onClickPositiveBtn() {
        Cart.clearCart();
        Cart.addPendingProductToCart();

        Util.sendCartVariantAdapterUpdateBr(this);
    }

    /**
     * Leaves the cart untouched.
     */
    @Override
    public void onClickNegativeBtn() {

    }
}
