/*
 * Supplies the footer row that the Paginate library shows at the end of a RecyclerView while the
 * next page loads. It inflates the custom loading layout into a holder that keeps only its
 * ProgressBar, and binding does nothing because the row has no data.
 */
package co.cyrevex.delivery.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;

import com.paginate.recycler.LoadingListItemCreator;

public class CustomLoadingListItemCreator implements LoadingListItemCreator {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_loading_list_item, parent, false);

        return new CustomLoadingListItemCreator.VH(view);
    }

    /**
     * Left empty because the loading row is the same at every position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    static class VH extends RecyclerView.ViewHolder {
        ProgressBar progreeeBar;
        public VH(View itemView) {
            super(itemView);
            progreeeBar = (ProgressBar) itemView.findViewById(R.id.progreeeBar);
        }
    }
}
