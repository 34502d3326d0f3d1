/*
 * Shows the user's wish list in a three-column grid, fetched from the server in pages of 25
 * through GetWishListTask with an auth token from Prefs and the current search text. onResume asks
 * for page 0, whose response replaces the list and attaches the paging scroll listener; later
 * pages are appended, with a null entry acting as a loading footer in between. Typing in the
 * search box is debounced by 1500 ms before a fresh page 0 is requested. Removal and one-business
 * cart conflicts go through confirmation dialogs, and enumAlertType records which dialog is open
 * so onClickPositiveBtn knows what to do. Cart edits from the adapter and from returned activities
 * update Cart and then refresh the adapter.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.UpdateProductList;
import co.cyrevex.delivery.Adapters.CartVariantsAdapter;
import co.cyrevex.delivery.Adapters.WishListAdapter;
import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.GetWishListInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.GetWishListTask;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.Variant;
import co.cyrevex.delivery.models.WishListItemModal;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class WishListFragment extends Fragment implements DialogAlertOptionsClickInterface, WishListAdapter.OnClickListener {

    /**
     * Cached in onAttach and used for Prefs, dialogs, font assets, toasts and casts to
     * StoreActivity.
     */
    private Activity activity;

    /**
     * Time of the latest keystroke, which the delayed check in searchWishList compares against.
     */
    private long lastTextEditTimeInMillis;

    private RecyclerView rvWishList;

    private WishListAdapter adapter;
    /**
     * Backing list shared with the adapter; while a later page loads its last entry is null.
     */
    private ArrayList<WishListItemModal> listWishList;
    private ViewGroup layoutPlaceholderWishList;
    private ViewGroup layoutNoInternet;
    private ViewGroup layoutSearch;
    private TextView tvPlaceholder;
    private TextView tvPlaceholderBrowser;
    private ProgressBar progressBar;
    private EditText etSearch;

    /**
     * Set true just before each network request and back to false in both response callbacks, so
     * paging and removal never overlap a request.
     */
    private boolean isLoading;
    /**
     * isLastPage and currentPage are copied from each successful page response, not counted
     * locally.
     */
    private boolean isLastPage;
    private int currentPage;

    private GetWishListInterface getWishListInterface;
    private AddRemoveProductWishListInterface addRemoveProductWishListInterface;
    private CartInterface cartInterface;
    private Prefs prefs;

    /**
     * The item picked for removal, kept across the confirmation dialog and the network call so the
     * response callback can find it in the list.
     */
    private WishListItemModal wishListToRemove;

    /**
     * Refreshes the adapter; handed to each CustomDialogues instance so dialogs can update the
     * grid.
     */
    UpdateProductList updateProductList;

    private CustomDialogues customDialogues;
    /**
     * Which confirmation dialog is awaiting an answer; reset to ALERT_NO_TYPE after either button.
     */
    private AlertType enumAlertType;

    /**
     * Page size sent with every wish list request.
     */
    private final int DEFAULT_LIMIT = 25;

    private final int SPAN_COUNT_3 = 3;
    private final int SPAN_COUNT_2 = 2;

    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    private Typeface semiBoldspartanMBTypeface;

    /**
     * Built in onCreateView but attached to the RecyclerView only when a page-0 response arrives.
     */
    private RecyclerView.OnScrollListener onScrollListener;

    public WishListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // The lambda reads the adapter field when it runs, not now, so it only works once
        // onCreateView has created the adapter.
        super.onAttach(context);
        activity = getActivity();
        prefs = new Prefs(activity);
        listWishList = new ArrayList<>();
        updateProductList = () -> adapter.notifyDataSetChanged();
        customDialogues = new CustomDialogues(activity);
        customDialogues.setListUpdateListener(updateProductList);
        enumAlertType = AlertType.ALERT_NO_TYPE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wish_list, container, false);

        //handling keyboard visibility when clicked outside EditText
        Util.setupUI((ViewGroup) view.findViewById(R.id.layoutContainer), activity);

        rvWishList = (RecyclerView) view.findViewById(R.id.rvWishList);
        // Three items per row.
        rvWishList.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT_3));

        layoutPlaceholderWishList = view.findViewById(R.id.layoutPlaceholder);
        // Tapping the empty-list placeholder sends StoreActivity back to its store home screen
        // with the search icon hidden.
        layoutPlaceholderWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StoreActivity) getActivity()).showDropDownView();
                 StoreActivity.current_title = "Home";
                 ((StoreActivity) getActivity()).iv_search.setVisibility(View.GONE);
                 ((StoreActivity) getActivity()).loadStoreFragment();
            }
        });

        // Stays hidden until setUpEmptyPlaceholder decides from the loaded list.
        layoutPlaceholderWishList.setVisibility(View.GONE);
        layoutSearch = view.findViewById(R.id.layoutSearch);

        tvPlaceholder = view.findViewById(R.id.tvPlaceholder);
        tvPlaceholderBrowser = view.findViewById(R.id.tvPlaceholderBrowse);

        etSearch = (EditText) view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke stamps the time and schedules its own delayed check; only the
                // check after the last keystroke fires a search.
                lastTextEditTimeInMillis = Util.getSystemCurrentTimeInMillis();
                searchWishList();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        getWishListInterface = new GetWishListInterface() {
            @Override
            public void onGetWishListResponse(ArrayList<WishListItemModal> list, String errorMessage, int currentPage, boolean isLastPage) {
                // Runs for every page response, success or error, so loading state, search box and
                // progress bar are always restored.
                isLoading = false;
                etSearch.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                layoutNoInternet.setVisibility(View.GONE);

                if (errorMessage == null) {
                    WishListFragment.this.currentPage = currentPage;
                    WishListFragment.this.isLastPage = isLastPage;

                    // Page 0 replaces the whole list; any later page is appended.
                    if (currentPage == 0) {
                        listWishList.clear();
                        listWishList.addAll(list);
                        adapter.notifyDataSetChanged();
                        rvWishList.addOnScrollListener(onScrollListener);
                    } else {
                        // Removes the first null entry, which is the loading footer added by the
                        // scroll listener.
                        listWishList.remove(null);
                        listWishList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    // Re-evaluated after every successful page so placeholder and grid visibility
                    // match the list.
                    setUpEmptyPlaceholder();

                } else
                    Toast.makeText(activity, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        };

        addRemoveProductWishListInterface = new AddRemoveProductWishListInterface() {
            @Override
            public void onAddRemoveWishListResponse(String errorMessage, boolean isRemoveFromWishList, String message) {
                isLoading = false;
                if (errorMessage == null) {
                    if (isRemoveFromWishList) { // Sets placeholder in case list becomes empty on removing product from list
                        // The index is taken before removal so notifyItemRemoved gets the position
                        // the item had.
                        int position = listWishList.indexOf(wishListToRemove);
                        listWishList.remove(wishListToRemove);
                        adapter.notifyItemRemoved(position);
                        setUpEmptyPlaceholder();
                    }
                } else
                    Toast.makeText(activity, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        };

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling settles with the last list entry visible; for example with
                // 25 items and position 24 visible it asks for page currentPage + 1.
                if (Util.getRecyclerViewLastVisibleItemPosition(rvWishList) == listWishList.size() - 1)
                    if (!isLoading && !isLastPage) {
                        // The request asks for the next page. When the response arrives,
                        // currentPage is overwritten with the page number it reports.
                        exeGetWishListTask(currentPage + 1);
                        // isLoading is true only if exeGetWishListTask passed its connection
                        // check; then a null footer is appended, so 25 items become 26 entries
                        // until the response removes it.
                        if (isLoading) {
                            listWishList.add(null);
                            adapter.notifyDataSetChanged();
                        }
                    }
            }
        };

        cartInterface = new CartInterface() {
            @Override
            public void addToCart(Variant variant, Dispensary dispensary) {
                // Result 1 just refreshes the grid; -1 opens the one-business dialog, whose
                // positive button clears the cart; -2 shows the unavailable-business dialog with a
                // payment-overdue message. The cart FAB is refreshed in every case.
                int cartResponse = Cart.addToCart(dispensary, variant);
                if (cartResponse == 1) {
                    adapter.notifyDataSetChanged();
                } else if (cartResponse == -1) {
                    enumAlertType = AlertType.ALERT_ONE_BUSINESS;
                    customDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed),
                            getString(R.string.string_alert_one_business_allowed_positive_btn),
                            getString(R.string.string_alert_one_business_allowed_negative_btn), WishListFragment.this);
                } else if (cartResponse == -2) {
                    SpannableString msg = Util.getFormattedPaymentOverdueMsg(activity, dispensary.getName(),
                            getString(R.string.string_dialog_msg_payment_overdue, dispensary.getName()));
                    customDialogues.showBusinessUnavailableDialog(msg);
                }
                showCartFab();
            }

            @Override
            public void updateCart(Variant variant, Dispensary dispensary) {
                // Quantity changes and removals go straight to Cart, then the whole grid is
                // redrawn so each card's cart state is current.
                Cart.updateCart(dispensary, variant);
                adapter.notifyDataSetChanged();
                showCartFab();
            }

            @Override
            public void removeFromCart(Variant variant, Dispensary dispensary) {
                Cart.removeVariantFromCart(dispensary, variant);
                adapter.notifyDataSetChanged();
                showCartFab();
            }
        };

        layoutNoInternet = (ViewGroup) view.findViewById(R.id.layoutNoInternet);
        // Tapping the offline layout retries from the first page.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exeGetWishListTask(0);
            }
        });

        // The fragment itself is the click listener for each item's wish list icon.
        adapter = new WishListAdapter(listWishList, activity, customDialogues, cartInterface, this);
        rvWishList.setAdapter(adapter);
        setTypeFace();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches from page 0 with whatever text is in the search box.
        exeGetWishListTask(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClickPositiveBtn() {
        // ALERT_ONE_BUSINESS empties the cart, adds the held-back product and broadcasts a cart
        // update; ALERT_WISHLIST sends the removal request.
        if (enumAlertType == AlertType.ALERT_ONE_BUSINESS) {
            Cart.clearCart();
            Cart.addPendingProductToCart();
            Util.sendCartVariantAdapterUpdateBr(activity);
            adapter.notifyDataSetChanged();
        } else if (enumAlertType == AlertType.ALERT_WISHLIST) {
            exeRemoveWishList(wishListToRemove);
        }
        enumAlertType = AlertType.ALERT_NO_TYPE;
    }

    @Override
    public void onClickNegativeBtn() {
        enumAlertType = AlertType.ALERT_NO_TYPE;
    }

    @Override
    public void onClickWishListIcon(WishListItemModal wishListItemModal) {
        // Only records the item and opens the dialog; the server call waits for the positive
        // button.
        enumAlertType = AlertType.ALERT_WISHLIST;
        this.wishListToRemove = wishListItemModal;
        customDialogues.showAlertDialogOptions(activity.getResources().getString(R.string.str_alert_heading),
                activity.getResources().getString(R.string.str_alert_remove_wish_list),
                activity.getResources().getString(R.string.str_alert_option_yes),
                activity.getResources().getString(R.string.str_alert_option_cancel), this);
    }

    /**
     * The parameter shadows the field of the same name and is the page to request, starting at 0.
     */
    private void exeGetWishListTask(int currentPage) {
        if (Util.checkInternetConnection(activity)) {
            // When offline, the request is skipped, isLoading is left unchanged and the offline
            // layout is shown.
            layoutNoInternet.setVisibility(View.GONE);
            // Page 0 is a fresh load, so the list is cleared and the adapter is told at once.
            // During a search the progress bar is also shown until the response arrives.
            if (currentPage == 0) {
                listWishList.clear();
                adapter.notifyDataSetChanged();

                // The progress bar only shows for a fresh load while search text is present.
                if (!Util.isFieldEmpty(etSearch)) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            isLoading = true;
            // Arguments are passed positionally as strings: endpoint URL, auth token, page, limit
            // and trimmed search text.
            new GetWishListTask(getWishListInterface).execute(new String[]{
                    Constants.SERVER_URL + "get_wish_list",
                    Util.getAuthToken(prefs),
                    currentPage + "",
                    DEFAULT_LIMIT + "",
                    etSearch.getText().toString().trim()
            });
        } else
            layoutNoInternet.setVisibility(View.VISIBLE);
    }

    public void exeRemoveWishList(WishListItemModal wishListItemModal) {
        // Ignored while any request is in flight or when no item has been picked; the guard checks
        // the field while the ids come from the argument, which the shown caller sets to that same
        // field.
        if (!isLoading) {
            if (wishListToRemove != null) {
                isLoading = true;
                Util.exeAddRemoveWishList(activity, addRemoveProductWishListInterface, "remove_product_from_wish_list",
                        prefs, wishListItemModal.getBusinessId(), wishListItemModal.getProduct().getId());
            }
        }
    }

    private void setUpEmptyPlaceholder() {
        // An empty list with a blank search shows the empty-list message and hides the search bar;
        // with search text it shows the no-match message and leaves the search bar as it was so
        // the query can be changed.
        if (listWishList.isEmpty()) {
            layoutPlaceholderWishList.setVisibility(View.VISIBLE);
            rvWishList.setVisibility(View.GONE);
            if (Util.isFieldEmpty(etSearch)) {
                tvPlaceholder.setText(getResources().getString(R.string.str_placeholder_wishlist_empty));
                layoutSearch.setVisibility(View.GONE);
            } else
                tvPlaceholder.setText(getResources().getString(R.string.str_placeholder_wishlist_no_match));
        } else {
            layoutPlaceholderWishList.setVisibility(View.GONE);
            rvWishList.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.VISIBLE);
        }
    }

    private void searchWishList() {
        // Example: keys at 0 ms and 1000 ms schedule checks at 1500 and 2500; the first sees 1500
        // < 2500 and does nothing, the second runs the search.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Search only once no further text was typed during the delay
                if (Util.getSystemCurrentTimeInMillis() >= lastTextEditTimeInMillis + 1500) {
                    exeGetWishListTask(0);
                }
            }
        }, 1500);
    }

    private void showCartFab() {
        ((StoreActivity) activity).showCartFab();
    }

    /**
     * Typefaces are loaded from assets once per fragment instance; only the regular one is
     * applied, to the placeholder texts and the search box.
     */
    public void setTypeFace() {

        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(activity.getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(activity.getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (semiBoldspartanMBTypeface == null) {
            semiBoldspartanMBTypeface = Typeface.createFromAsset(activity.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }

        if (spartanMBTypeface != null) {
             tvPlaceholderBrowser.setTypeface(spartanMBTypeface);
             tvPlaceholder.setTypeface(spartanMBTypeface);
            etSearch.setTypeface(spartanMBTypeface);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Variant selectedVariant;
        Dispensary dispensary = null;
        DispensaryFeaturedProduct selectedProduct;
        // Finds the wish list entry with the returned product and variant ids, stamps the product
        // id on both variant copies and takes that entry's dispensary; if several match, the last
        // one wins.
        if (requestCode == 1512 && resultCode == Activity.RESULT_OK) {
            selectedVariant = data.getParcelableExtra("Variant");
            selectedProduct = data.getParcelableExtra("Product");
            for (WishListItemModal wishListItemModal : listWishList) {
                if (selectedProduct.getId() == wishListItemModal.getProduct().getId()) {
                    for (Variant variant : wishListItemModal.getProduct().getVariants()) {
                        if (variant.getId() == selectedVariant.getId()) {
                            selectedVariant.setProductId(selectedProduct.getId());
                            variant.setProductId(selectedProduct.getId());
                            dispensary = wishListItemModal.getDispensary();
                        }
                    }
                }
            }
            // The cart result codes are handled as in cartInterface.addToCart, except that success
            // also opens the add-to-cart dialog.
            int cartResponse = Cart.addToCart(dispensary, selectedVariant);

            // A fresh CustomDialogues is built from the current activity and must get the list
            // listener again.
            customDialogues  = new CustomDialogues(getActivity());
            customDialogues.setListUpdateListener(updateProductList);
            if (cartResponse == 1) {
                adapter.notifyDataSetChanged();
                customDialogues.showAddToCartDialog(selectedProduct, dispensary, cartInterface);
                showCartFab();
            } else if (cartResponse == -1) {
                enumAlertType = AlertType.ALERT_ONE_BUSINESS;
                customDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed),
                        getString(R.string.string_alert_one_business_allowed_positive_btn),
                        getString(R.string.string_alert_one_business_allowed_negative_btn), this);
            } else if (cartResponse == -2) {
                SpannableString msg = Util.getFormattedPaymentOverdueMsg(getActivity(), dispensary.getName(),
                        getString(R.string.string_dialog_msg_payment_overdue, dispensary.getName()));
                customDialogues.showBusinessUnavailableDialog(msg);
            }

            // A static reference; the broadcast is sent only if that adapter has been created.
            if (CartVariantsAdapter.cartVariantsAdapter != null) {
                CartVariantsAdapter.cartVariantsAdapter.sendCartUpdateBroadcast(selectedVariant);
            }
        } else if (requestCode == 1514 && resultCode == Activity.RESULT_OK) {
            selectedVariant = data.getParcelableExtra("Variant");
            // The cart entry with this old id is replaced by the edited variant.
            String oldId = data.getStringExtra("OldId");
            selectedProduct = null;

            // Only the variant id is matched here, across every entry, to recover its dispensary
            // and product.
            for (WishListItemModal wishListItemModal : listWishList) {
                for (Variant variant : wishListItemModal.getProduct().getVariants()) {
                    if (variant.getId() == selectedVariant.getId()) {
                        dispensary = wishListItemModal.getDispensary();
                        selectedProduct = wishListItemModal.getProduct();
                    }
                }
            }
            Cart.editUniqueVariant(dispensary, selectedVariant, oldId);

            // The add-to-cart dialog is reopened only when the variant was found in the list.
            if (selectedProduct != null) {
                customDialogues  = new CustomDialogues(getActivity());
                customDialogues.setListUpdateListener(updateProductList);
                customDialogues.showAddToCartDialog(selectedProduct, dispensary, cartInterface);
            }
        }
    }

    /**
     * An enum that maintains the type of Alert Dialogue present in the Wish List Screen.
     */
    enum AlertType {
        /**
         * Default state, meaning no dialog is awaiting an answer.
         */
        ALERT_NO_TYPE,
        ALERT_ONE_BUSINESS,
        ALERT_WISHLIST
    }
}
