/*
 * Runs a purchase screen. onCreate wires the views and fills productList with feature cards built
 * from two string arrays and the files under the assets purchase folder. It starts a handler loop
 * that nudges that list sideways every 100 ms. It also registers this activity as the callback of
 * the shared BillingClientLifeCycle and sends a query naming the monthly_ps and yearly_ps
 * subscriptions. ProductAdapter lists product entries and calls showPurchaseInfo whenever the
 * selection changes, so the heading and price line follow the chosen plan. The buy button is
 * handled by BuyClickListener, which reads productAdapter and billingLifeCycle at tap time, and
 * restore outcomes are shown by onRestoreResult or showErrorMessage.
 */
package com.landeren.photo.inapppurchase;

import common.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.d;
import com.android.billingclient.api.e_2;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.PolicyInfoActivity;
import com.landeren.photo.model.PurchaseModel;
import com.story.storymaker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import purchase.PurchaseCallback;
import purchase.PurchaseScrollListener;

import app.util.AppUtils;

public class AppPurchaseActivity extends AppCompatActivity implements PurchaseCallback {
    /**
     * Heading above the buy button. showPurchaseInfo rewrites it, so onCreate must find it before
     * any ProductAdapter is built, because that constructor calls showPurchaseInfo at once.
     */
    public TextView buyTitle;

    /**
     * Holds the image, title and description views of one feature card inflated from
     * list_item_purchase. The views are looked up once per row rather than on every bind.
     */
    public final class PurchaseViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView title;
        public final TextView description;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.txt_title);
            description = itemView.findViewById(R.id.txt_description);
        }
    }
    /**
     * Shared billing lifecycle taken from the application in onCreate. BuyClickListener reads its
     * billingClient when the buy button is tapped, and the restore link calls queryPurchases on
     * it.
     */
    public BillingClientLifeCycle billingLifeCycle;

    /**
     * Lists the purchasable products and tracks which one is highlighted. selectedPosition starts
     * at 0, which matches the product the constructor shows. getSelectedProduct is what
     * BuyClickListener builds its purchase from.
     */
    public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int selectedPosition = 0;
        public ArrayList<d> products;

        /**
         * products must hold at least one entry, because the first one is shown right away through
         * showPurchaseInfo and get(0) throws on an empty list.
         */
        public ProductAdapter(ArrayList<d> products, BuyClickListener listener) {
            this.products = products;
            AppPurchaseActivity.showPurchaseInfo(AppPurchaseActivity.this, this.products.get(0));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = StringUtils.inflate(parent, R.layout.purchase_item, parent, false);
            return new ProductViewHolder(view);
        }

        /**
         * Row for one product. A tap anywhere on the row selects it.
         */
        public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final ImageView icon;
            public final TextView title;
            public final TextView price;
            public final RelativeLayout background;
            public final TextView offerPercent;
            public final TextView offerText;
            public final LinearLayout offerLayout;

            public ProductViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(v -> onClick(v));
                icon = itemView.findViewById(R.id.ivicon);
                title = itemView.findViewById(R.id.txt_title);
                title.setSelected(true);
                price = itemView.findViewById(R.id.txt_price);
                background = itemView.findViewById(R.id.rl_background);
                offerPercent = itemView.findViewById(R.id.txt_offer_per);
                offerText = itemView.findViewById(R.id.txt_offer);
                offerLayout = itemView.findViewById(R.id.ll_offer);
            }

            @Override
            public void onClick(final View v) {
                // getBindingAdapterPosition gives the row's position in this adapter at click
                // time. The full refresh then rebinds every row, so the old highlight is cleared
                // and the new one drawn.
                selectedPosition = getBindingAdapterPosition();
                notifyDataSetChanged();

                // Updates the heading and price line below the list for the newly chosen product.
                if (products.size() > selectedPosition)
                    showPurchaseInfo(getOuterActivity(), products.get(selectedPosition));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProductViewHolder productHolder = (ProductViewHolder) holder;
            // The selected row gets the highlight background, a filled check, and a black title
            // and price. The other rows lose the background and get an empty check and a grey
            // title.
            if (selectedPosition == position) {
                productHolder.background.setBackgroundResource(R.drawable.purchase_selected);
                productHolder.icon.setImageResource(R.drawable.purchase_check);
                productHolder.title.setTextColor(getResources().getColor(R.color.text_color_black));
                productHolder.price.setTextColor(getResources().getColor(R.color.text_color_black));
            } else {
                productHolder.icon.setImageResource(R.drawable.purchase_uncheck);
                productHolder.title.setTextColor(getResources().getColor(R.color.color_C3C3C3));
                productHolder.background.setBackgroundResource(0);
            }
            // For products whose type field d is "subs", each entry of h is cast to d.d_2 and its
            // b.a phase list is walked. A phase whose c is the ISO 8601 period "P1M" labels the
            // row monthly, "P1Y" labels it yearly, and the row's price is that phase's a.
            if (this.products.get(position).d.equals("subs")) {

                for (int i = 0; i < this.products.get(position).h.size(); i++) {
                    ArrayList<com.android.billingclient.api.d.b_2> pricingPhases =
                            ((d.d_2) this.products.get(position).h
                                    .get(i)).b.a;

                    for (int j = 0; j < pricingPhases.size(); j++) {
                        if (pricingPhases.size() > i) {
                            if (pricingPhases.get(j).c.equals("P1M")) {
                                productHolder.offerLayout.setVisibility(View.INVISIBLE);
                                productHolder.title.setText(getResources().getString(R.string.monthly));
                                productHolder.price.setText(pricingPhases.get(j).a);


                            } else if (pricingPhases.get(j).c.equals("P1Y")) {
                                // Only the yearly row shows the offer badge: the upper-cased save
                                // text plus yearlyDiscountPercent and a percent sign. For example,
                                // 20 gives "20%".
                                productHolder.offerLayout.setVisibility(View.VISIBLE);
                                productHolder.title.setText(getResources().getString(R.string.yearly));
                                productHolder.offerText.setText(getResources().getString(R.string.save).toUpperCase());

                                productHolder.offerPercent.setText(yearlyDiscountPercent + "%");
                                productHolder.price.setText(pricingPhases.get(j).a);
                            }
                        }
                    }
                }
            } else {
                // Any other product type is shown as a lifelong product priced from a().a, with
                // the badge hidden.
                productHolder.offerLayout.setVisibility(View.INVISIBLE);
                productHolder.title.setText(getResources().getString(R.string.lifelong));
                productHolder.price.setText(this.products.get(position).a().a);
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public AppPurchaseActivity getOuterActivity() {
            return AppPurchaseActivity.this;
        }

        /**
         * Returns the entry at selectedPosition, which is the row last tapped, or the first row if
         * none has been tapped.
         */
        public d getSelectedProduct() {
            return products.get(selectedPosition);
        }
    }
    /**
     * Feature-card adapter. purchaseModels is the same list that later loadPurchaseItems calls
     * append to.
     */
    public final class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<PurchaseModel> purchaseModels;

        public PurchaseAdapter(ArrayList<PurchaseModel> purchaseModels, BuyClickListener listener) {
            this.purchaseModels = purchaseModels;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PurchaseViewHolder(StringUtils.inflate(parent, R.layout.list_item_purchase, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PurchaseViewHolder purchaseViewHolder = (PurchaseViewHolder) holder;

            // Images come from assets/purchase, the same folder onCreate lists for names, so each
            // model's imgurl is a bare file name joined to that path.
            RequestCreator request = Picasso
                    .get().load("file:///android_asset/purchase/" + purchaseModels.get(position).getImgurl());
            // Width and height both use the seveneight dimension, so each image is resized to a
            // square of that size in pixels, rounded to the nearest whole pixel.
            int width = Math.round(getResources().getDimension(R.dimen.seveneight));
            int height = Math.round(getResources().getDimension(R.dimen.seveneight));
            request.resize(width, height);
            request.into(purchaseViewHolder.image, null);

            purchaseViewHolder.title.setText(purchaseModels.get(position).getTitle());
            purchaseViewHolder.description.setText(purchaseModels.get(position).getDescription());

        }

        @Override
        public int getItemCount() {
            return purchaseModels.size();
        }
    }

    public int maxScrollSpeed = 4;

    public boolean autoScrollEnabled = true;
    public boolean isRtl;

    public static final int defaultIndex = 0;

    public ProgressBar progressBar;

    public PurchaseAdapter purchaseAdapter;

    public ProductAdapter productAdapter;

    public LinearLayoutManager productLayoutManager;

    public LinearLayout purchaseLayout, buyNowLayout;

    public RecyclerView productList, purchaseList;
    public TextView buyDescription;

    /**
     * Shown on the yearly product row as the saving badge.
     */
    public int yearlyDiscountPercent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_apppurchaseactivity);

        buyNowLayout = findViewById(R.id.llbuynow);

        productList = findViewById(R.id.rvlistProduct);

        TextView restorePurchase = findViewById(R.id.txt_restore);

        buyTitle = findViewById(R.id.buy_title);

        buyDescription = findViewById(R.id.buy_description);

        progressBar = findViewById(R.id.progressBar);

        purchaseList = findViewById(R.id.rvpurchaselist);

        purchaseLayout = findViewById(R.id.ll_purchase);

        // setHasFixedSize tells RecyclerView that item changes do not alter the list's own size,
        // so it can skip measuring itself again when items change. Nested scrolling is turned off
        // for both lists.
        productList.setHasFixedSize(true);
        productList.setNestedScrollingEnabled(false);

        productLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        productList.setLayoutManager(productLayoutManager);

        purchaseList.setHasFixedSize(true);
        purchaseList.setNestedScrollingEnabled(false);

        LinearLayoutManager purchaseLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        purchaseList.setLayoutManager(purchaseLayoutManager);

        // The close icon finishes the activity without setting a result.
        findViewById(R.id.imgclodenewframe).setOnClickListener(v -> finish());

        // Titles, descriptions and asset file names are paired by index in loadPurchaseItems.
        // Because the loop runs over the titles, the other two lists need at least as many
        // entries.
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.purchaseTitle));

        List<String> descriptionList = Arrays.asList(getResources().getStringArray(R.array.purchaseDescription));
        try {
            // If getAssets().list throws IOException, the card list, the scroll listener and the
            // auto-scroll loop are all skipped, but the rest of onCreate still runs.
            // requireNonNull turns a null listing into a NullPointerException, which this catch
            // does not handle.
            final String[] purchaseImageList = getAssets().list("purchase");
            Objects.requireNonNull(purchaseImageList);
            ArrayList<String> imageList = new ArrayList<>(Arrays.asList(purchaseImageList));

            loadPurchaseItems(titleList, descriptionList, imageList);

            // The scroll listener receives the same three lists that were used for the first batch
            // of cards.
            productList.addOnScrollListener(new PurchaseScrollListener(this, titleList, descriptionList, imageList));

            // Starts the auto-scroll loop. The first run comes 100 ms later on the main thread,
            // after onCreate has finished and set isRtl at its end.
            handler.postDelayed(scrollRunnable, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        billingLifeCycle = LandeRenApplication.instance.getBillingClientLifeCycle(this);

        buyNowLayout.setOnClickListener(new BuyClickListener(this));

        // Restore does nothing until productAdapter exists. Otherwise it shows a progress
        // indicator and calls queryPurchases(true). onRestoreResult and showErrorMessage each
        // dismiss that indicator.
        restorePurchase.setOnClickListener(view -> {
            if (productAdapter != null) {
                AppUtils.showProgress(this, 1);
                billingLifeCycle.queryPurchases(true);
            }
        });

        // register for callbacks and query the subscription products
        BillingClientLifeCycle lifeCycle = billingLifeCycle;
        // The callback is set before the query is sent, so this activity is the one registered
        // when results come in. skuDetailsList is replaced with a fresh empty list for this
        // screen.
        lifeCycle.firstQuery = true;
        lifeCycle.skuDetailsList = new ArrayList<>();
        lifeCycle.callback = this;
        lifeCycle.firstQuery = true;
        // Two entries, "monthly_ps" and "yearly_ps", each with type "subs", are built field by
        // field through e_2.b_2.a_2. They are then wrapped into an e_2 through e_2.a_2.
        ArrayList<e_2.b_2> products = new ArrayList<>();
        e_2.b_2.a_2 monthlyBuilder = new e_2.b_2.a_2();
        monthlyBuilder.a = "monthly_ps";
        monthlyBuilder.b = "subs";
        products.add(monthlyBuilder.a());
        e_2.b_2.a_2 yearlyBuilder = new e_2.b_2.a_2();
        yearlyBuilder.a = "yearly_ps";
        yearlyBuilder.b = "subs";
        products.add(yearlyBuilder.a());
        e_2.a_2 paramsBuilder = new e_2.a_2();
        paramsBuilder.a(products);
        e_2 queryParams = new e_2(paramsBuilder);
        Log.i("BillingLifecycle", "querySkuDetailsAsync");
        com.android.billingclient.api.a_2 billingClient = lifeCycle.billingClient;
        // When a client exists, the parameters are passed to billingClient.d together with the
        // lifecycle. Without one, create() is called on the lifecycle and no query is sent from
        // this method.
        if (billingClient != null) {
            billingClient.d(queryParams, lifeCycle);
        } else {
            lifeCycle.create();
        }
        /*start of agreement text at bottom*/


        String str = getResources().getString(R.string.privacy_bottom);
        String p = getResources().getString(R.string.privacypolicy);
        String t = getResources().getString(R.string.termsandcondition);
        // The agreement line is str, a space, p, " & ", then t. The span offsets below depend on
        // exactly these separators, so changing them means changing both setSpan calls.
        String AGREEMENT = str + " " + p + " & " + t;
        SpannableString ss = new SpannableString(AGREEMENT);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both spans open PolicyInfoActivity and differ only in the title extra, "p" or
                // "t".
                Intent intent = new Intent(getApplicationContext(), PolicyInfoActivity.class);
                intent.putExtra("title", "p");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Each span is drawn blue and underlined, on top of the default link styling from
                // super.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }

        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), PolicyInfoActivity.class);
                intent.putExtra("title", "t");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }

        };
        // Worked example: a str of 13 chars and a p of 7 chars give the first span 14 to 21. " & "
        // fills 21 to 24, so t begins at 13 + 4 + 7 = 24.
        ss.setSpan(clickableSpan2, str.length() + 1, str.length() + p.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan3, str.length() + 4 + p.length(),
                str.length() + 4 + p.length() + t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView description = findViewById(R.id.txt_privacypolicy);

        description.setText(ss);
        // LinkMovementMethod is what lets the spans receive taps. The transparent highlight stops
        // the tapped span from being tinted.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setHighlightColor(Color.TRANSPARENT);
        /*end of agreement text at bottom*/
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }


    /**
     * Main-thread handler that drives the auto-scroll loop.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int scrollStep;
    public int scrollPosition;

    /**
     * Moves productList by 10 px every 100 ms, toward the left in right-to-left locales. Each run
     * reposts itself, so the loop keeps going for as long as the handler holds it.
     */
    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRtl)
                productList.smoothScrollBy(-10, 0);
            else
                productList.smoothScrollBy(10, 0);
            handler.postDelayed(this, 100);
        }
    };
    /**
     * Sets buyTitle and buyDescription for the given product. For "subs" products it walks the b.a
     * phases of each d.d_2 entry in h. A "P3D" phase shows the description and uses the period's
     * digits as the heading's day count. A "P1M" or "P1Y" phase sets the description to the price
     * followed by "/" and monthly_after or yearl_after. For example, phases P3D and P1Y give a
     * 3-day heading and a yearly price line.
     */
    public static void showPurchaseInfo(AppPurchaseActivity appPurchaseActivity, d productDetails) {
        appPurchaseActivity.buyTitle.setText(appPurchaseActivity.getResources().getString(R.string.start_now));
        boolean isFreeTrailFound = false;
        if (productDetails.d.equals("subs")) {
            for (int i = 0; i < productDetails.h.size(); i++) {
                ArrayList<com.android.billingclient.api.d.b_2> pricingPhases = ((d.d_2) productDetails.h
                        .get(i)).b.a;
                for (int j = 0; j < pricingPhases.size(); j++) {
                    if (pricingPhases.size() > i) {
                        if (pricingPhases.get(j).c.equals("P3D")) {
                            appPurchaseActivity.buyDescription.setVisibility(View.VISIBLE);
                            // replaceAll keeps only digits, so "P3D" becomes "3" before parseInt.
                            String day = pricingPhases.get(j).c.replaceAll("[^0-9]", "");
                            appPurchaseActivity.buyTitle.setText(String.format(appPurchaseActivity.getResources().getString(R.string.daystrrial), Integer.parseInt(day)));
                            isFreeTrailFound = true;
                        } else if (pricingPhases.get(j).c.equals("P1M")) {
                            appPurchaseActivity.buyDescription.setText(pricingPhases.get(j).a + "/" + appPurchaseActivity.getString(R.string.monthly_after));
                        } else if (pricingPhases.get(j).c.equals("P1Y")) {
                            appPurchaseActivity.buyDescription.setText(pricingPhases.get(j).a + "/" + appPurchaseActivity.getString(R.string.yearl_after));
                        }
                    }
                }
            }
        } else {
            appPurchaseActivity.buyTitle.setText(appPurchaseActivity.getResources().getString(R.string.start_now));
            appPurchaseActivity.buyDescription.setVisibility(View.GONE);
        }
        // A plan without a P3D phase never shows the price line, even if a P1M or P1Y phase set
        // its text above. Its heading falls back to start_now.
        if (!isFreeTrailFound) {
            appPurchaseActivity.buyTitle.setText(appPurchaseActivity.getResources().getString(R.string.start_now));
            appPurchaseActivity.buyDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress indicator left from a restore before the activity goes away.
        AppUtils.dismissProgress();
        super.onDestroy();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        AppUtils.dismissProgress();
        progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    //loading the images in recyclerview list
    public void loadPurchaseItems(List<String> lnameArray, List<String> descList, List<String> limageArray) {

        // Builds one model per title, taking the description and image name at the same index.
        // descList and limageArray need at least as many entries as lnameArray, or get throws.
        ArrayList<PurchaseModel> purchaseModels = new ArrayList<>();

        for (int i = 0; i < lnameArray.size(); i++) {
            PurchaseModel model = new PurchaseModel();

            model.setImgurl(limageArray.get(i));
            model.setTitle(lnameArray.get(i));
            model.setDescription(descList.get(i));
            purchaseModels.add(model);
        }

        // The first call creates the adapter and attaches it to productList. Later calls append to
        // its purchaseModels and post an InsertNotifier, carrying the adapter and the new batch,
        // onto productList's message queue.
        if (purchaseAdapter == null) {
            purchaseAdapter = new PurchaseAdapter(purchaseModels, null);
            productList.setAdapter(purchaseAdapter);
        } else {
            purchaseAdapter.purchaseModels.addAll(purchaseModels);
            productList.post(
                    new InsertNotifier(purchaseAdapter, purchaseModels));
        }
    }

    @Override
    public void onRestoreResult(boolean restored) {
        AppUtils.dismissProgress();
        // A successful restore returns RESULT_OK to the caller and closes the screen. Otherwise
        // the screen stays open and shows a not_purchase toast.
        if (restored) {
            Toast.makeText(getApplicationContext(), getString(R.string.restoresuccess), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_purchase), Toast.LENGTH_SHORT).show();
        }
    }

}
