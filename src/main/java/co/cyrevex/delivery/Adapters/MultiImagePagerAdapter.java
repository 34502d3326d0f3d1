/*
 * Feeds a ViewPager one full-size ImageView per URL in the list, loading each with Glide.
 * instantiateItem builds and adds a page's view to the container and returns that view as its key,
 * destroyItem removes it again, and isViewFromObject matches a page by identity with that key.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class MultiImagePagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<String> listImagesUrl;

    public MultiImagePagerAdapter(Context context, ArrayList<String> listImagesUrl) {
        this.mContext = context;
        this.listImagesUrl = listImagesUrl;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The disk cache is skipped, so a page rebuilt after its image leaves memory fetches the
        // URL again.
        Glide
                .with(mContext)
                .load(listImagesUrl.get(position))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public int getCount() {
        return listImagesUrl.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
