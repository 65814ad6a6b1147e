/*
 * Watches the carousel's scrolling and, whenever the last visible card is within two of the end,
 * asks the activity to load the same titles, descriptions and images again. It reuses the lists it
 * was given at construction each round.
 */
package purchase;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landeren.photo.inapppurchase.AppPurchaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the paywall's feature carousel endless: near its end another round of cards is appended.
 */
public final class PurchaseScrollListener extends RecyclerView.OnScrollListener {
    public final AppPurchaseActivity activity;
    public final List<String> titles;
    public final List<String> descriptions;
    public final ArrayList<String> images;

    public PurchaseScrollListener(AppPurchaseActivity activity, List<String> titles, List<String> descriptions, ArrayList<String> images) {
        this.activity = activity;
        this.titles = titles;
        this.descriptions = descriptions;
        this.images = images;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The layout manager comes from the activity rather than from recyclerView, so
        // productLayoutManager must be set before scrolling or this throws NullPointerException.
        LinearLayoutManager layoutManager = activity.productLayoutManager;
        // With 6 items, reaching position 4 triggers the load. The check runs on every scroll
        // event, so several events near the end can each call loadPurchaseItems.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
            activity.loadPurchaseItems(titles, descriptions, images);
        }
    }
}
