/*
 * Shows business categories as cards, each with an image, a name, and an outline and pressed
 * ripple tinted from the model's hex color. onBindViewHolder loads the image through Glide into a
 * rounded target, restyles the card's background and foreground, and sizes the card to a quarter
 * of the device width. A tap writes two Prefs keys, starts StoreActivity and finishes the activity
 * given to the constructor. mContext is cast to Activity for sizing, so it must be an Activity.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.BusinessCategoryModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectionCategoryAdapter extends RecyclerView.Adapter<SelectionCategoryAdapter.CategoryHolder> {
    Context mContext;
    ArrayList<BusinessCategoryModel> businessCategoryModels;
    Prefs prefs;
    Activity activity;

    /**
     * prefs is created only for a non-null context, and a null context leaves it null for the
     * click handler.
     */
    public SelectionCategoryAdapter(Context context, ArrayList<BusinessCategoryModel> arrayList, Activity activity) {
        this.mContext = context;
        this.businessCategoryModels = arrayList;
        if (mContext != null) {
            prefs = new Prefs(mContext);
        }
        this.activity = activity;
    }


    @Override
    public SelectionCategoryAdapter.CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_itemview_new, viewGroup, false);
        return new SelectionCategoryAdapter.CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectionCategoryAdapter.CategoryHolder holder, final int position) {
        try {
            // A remote URL takes precedence over a drawable resource id, and an id of 0 counts as
            // no drawable. When neither is set, no branch runs and the ImageView keeps whatever it
            // last showed. Both loads target a rounded image with radius 20.
            if (businessCategoryModels.get(position).getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(businessCategoryModels.get(position).getImageUrl())
                        .asBitmap()
                        .into(Util.getRoundedImageTarget(mContext, holder.image, 20f));
            } else if (businessCategoryModels.get(position).getDrawable() != 0) {
                Glide.with(mContext.getApplicationContext())
                        .load(businessCategoryModels.get(position).getDrawable())
                        .asBitmap()
                        .into(Util.getRoundedImageTarget(mContext, holder.image, 20f));
            }
        } catch (Exception e) {
            // Any load exception is logged and swallowed, so the text, outline and sizing below
            // are still applied to the row.
            Log.d("Image Loading", "Dispensary");
            e.printStackTrace();
        }
        holder.category.setText(businessCategoryModels.get(position).getCategoryName());
        // The outline and the ripple both take the same model color, so the border and the pressed
        // tint always match.
        setOutline(holder.ll, businessCategoryModels.get(position).getOutline_color());
        setRippleColorEffect(holder.ll, businessCategoryModels.get(position).getOutline_color());

        // ----- Setting card Size

        setSizeOfContainer(holder);

        // position is captured at bind time, so a click uses the index that was bound, not a
        // recomputed adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both Prefs values are written before StoreActivity starts.
                prefs.setInt("only_first_time",1);
                prefs.setInt("business_id", businessCategoryModels.get(position).getBusinessId());
                Intent intent = new Intent(mContext, StoreActivity.class);
                mContext.startActivity(intent);
                // The activity passed to the constructor is finished, not mContext, so the two
                // references can differ.
                activity.finish();
            }
        });
    }

    /**
     * Needs a StateListDrawable background whose second child is a GradientDrawable. A wrong type
     * or a shorter child array throws outside the try. mutate() gives this view its own drawable
     * state, so the stroke does not spread to other views that share the resource.
     */
    private void setOutline(View view, String colorCode) {
        StateListDrawable background = (StateListDrawable) view.getBackground().mutate();
        DrawableContainer.DrawableContainerState dcs =
                (DrawableContainer.DrawableContainerState) background.getConstantState();
        Drawable[] drawableItems = dcs.getChildren();
        GradientDrawable gradientDrawableDisabled = (GradientDrawable) drawableItems[1];
        try {
            // colorCode comes without '#', so "FF5722" becomes "#FF5722" and gets a 2-pixel
            // stroke. A null or malformed code makes parseColor throw, the error is ignored, and
            // the stroke is left unchanged.
            gradientDrawableDisabled.setStroke(
                    2, Color.parseColor("#" + colorCode));
        } catch (Exception e) {

        }
    }

    /**
     * Needs a RippleDrawable foreground. Its color list has only the pressed state. A missing
     * foreground, a wrong drawable type or an unparsable color is caught and ignored, so the
     * ripple is left as it was.
     */
    private void setRippleColorEffect(View vgParent, String colorCode) {
        try {
            RippleDrawable rd = (RippleDrawable) vgParent.getForeground();
            rd.setColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}},
                    new int[]{Color.parseColor("#" + colorCode)}
            ));
            // The same drawable is set back as the foreground after its color changes.
            vgParent.setForeground(rd);
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so the caller's later changes to that list
        // need a notify call.
        return businessCategoryModels.size();
    }

    // Item view Holder for recyclerView
    public class CategoryHolder extends RecyclerView.ViewHolder {
        Typeface spartanMBTypeface;
        ViewGroup main_rl;
        LinearLayout ll;
        TextView category;
        ImageView image;

        public CategoryHolder(View v) {
            super(v);

            image = v.findViewById(R.id.image);
            main_rl = v.findViewById(R.id.main_rl);
            ll = v.findViewById(R.id.ll);
            category = v.findViewById(R.id.category);

        }

    }

    /**
     * Width is the device width divided by 4 in integer math: for example 1080 gives 270 px and
     * 1081 also gives 270. The (Activity) cast throws if mContext is not an Activity.
     */
    private void setSizeOfContainer(SelectionCategoryAdapter.CategoryHolder vg){
        ViewGroup.LayoutParams layoutParams = vg.main_rl.getLayoutParams();
        layoutParams.width = Util.getDeviceWidth(((Activity)mContext))/4;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        vg.main_rl.setLayoutParams(layoutParams);
    }
}
