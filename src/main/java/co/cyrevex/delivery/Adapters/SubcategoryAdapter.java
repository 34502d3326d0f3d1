/*
 * Shows subcategories with image and name so the user can filter the hosting CategoryActivity's
 * products. selectedPos drives three looks at bind time. With -1 every row shows its gradient and
 * no cross. Otherwise the chosen row shows gradient and cross and the rest are frosted. Tapping a
 * row selects it and asks the activity for that subcategory's products. Tapping the cross clears
 * the selection and passes null. The constructor's cast means the context must be a
 * CategoryActivity.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CategoryActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.models.SubcategoryModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SubcategoryModel> list;
    private CategoryActivity categoryActivity;
    /**
     * -1 means no subcategory is selected, and any other value is the adapter index of the chosen
     * row.
     */
    private int selectedPos;

    public SubcategoryAdapter(Context context,
                              ArrayList<SubcategoryModel> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // This cast throws ClassCastException if the adapter is built from any other context.
        this.categoryActivity = (CategoryActivity) context;
        this.list = list;
        selectedPos = -1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                           int i) {
        View itemView = inflater.inflate(R.layout.row_layout_subcategory,
                viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        // The variable named integer holds the subcategory model for this row.
        SubcategoryModel integer = list.get(i);
        Glide.with(context.getApplicationContext())
                .load(integer.getCategory_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(myViewHolder.ivSubcategory);
        myViewHolder.tvSubcategoryName.setText(integer.getName());

        // For example, with selectedPos 2, row 2 gets gradient plus cross and rows 0, 1, 3 and on
        // get frost. After the cross is tapped, all rows get gradient and none has a cross.
        if (selectedPos == i) {
            myViewHolder.ivSubcategoryFrost.setVisibility(View.INVISIBLE);
            myViewHolder.ivSubcategoryGradient.setVisibility(View.VISIBLE);

            myViewHolder.ivSubcategoryCross.setVisibility(View.VISIBLE);
        } else if (selectedPos == -1) {
            myViewHolder.ivSubcategoryFrost.setVisibility(View.INVISIBLE);
            myViewHolder.ivSubcategoryGradient.setVisibility(View.VISIBLE);

            myViewHolder.ivSubcategoryCross.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.ivSubcategoryFrost.setVisibility(View.VISIBLE);
            myViewHolder.ivSubcategoryGradient.setVisibility(View.INVISIBLE);

            myViewHolder.ivSubcategoryCross.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView ivSubcategory, ivSubcategoryGradient, ivSubcategoryFrost, ivSubcategoryCross;
        TextView tvSubcategoryName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivSubcategory = (ImageView) itemView.findViewById(R.id.ivSubcategory);
            ivSubcategoryFrost = (ImageView) itemView.findViewById(R.id.ivSubcategoryFrost);
            // Frost and gradient start hidden, and onBindViewHolder always sets them before the
            // row is shown.
            ivSubcategoryFrost.setVisibility(View.INVISIBLE);
            ivSubcategoryGradient = (ImageView) itemView.findViewById(R.id.ivSubcategoryGradient);
            ivSubcategoryGradient.setVisibility(View.INVISIBLE);
            ivSubcategoryCross = (ImageView) itemView.findViewById(R.id.ivSubcategoryCross);
            // The cross and the whole row share one listener, and onClick tells them apart by view
            // id.
            ivSubcategoryCross.setOnClickListener(this);
            tvSubcategoryName = (TextView) itemView.findViewById(R.id.tvSubcategoryName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION appears while the holder is being removed or before layout. Returning
            // avoids list.get(-1).
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The model is read before either branch, so the cross branch fetches it even though
            // it passes null.
            SubcategoryModel model = list.get(getAdapterPosition());
            if (v.getId() == ivSubcategoryCross.getId()) {
                // Clearing resets every row to the no-selection look and asks the activity for all
                // products.
                selectedPos = -1;
                notifyDataSetChanged();
                categoryActivity.getAllProductsWithSubcategory(null);
            } else if (v.getId() == itemView.getId()) {
                // Selecting rebinds all rows so the previously chosen row loses its cross and
                // turns frosted.
                selectedPos = getAdapterPosition();
                notifyDataSetChanged();
                categoryActivity.getAllProductsWithSubcategory(model);
            }
        }
    }
}
