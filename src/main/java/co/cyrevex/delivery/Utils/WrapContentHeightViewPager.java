package co.cyrevex.delivery.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height wraps its first child instead of filling the parent. Only child 0 is
 * measured, so other pages of a different height do not affect it.
 */
public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View tab = getChildAt(0);
        if (tab != null) {
            // The child is measured again with the pager's width spec and an unbounded height so
            // that its natural measured height is current before measureHeight reads it.
            tab.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        int height = measureHeight(heightMeasureSpec, tab);

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    // determine the right height for the height measure spec
    private int measureHeight(int measureSpec, View tab) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // exact height given, use it
            result = specSize;
        } else {
            // set the height from the base view if available
            if (tab != null) {
                result = tab.getMeasuredHeight();
            }
            // AT_MOST caps the child height, so a 600px child under an AT_MOST 400 spec gives 400.
            // UNSPECIFIED uses the child height as it is, and with no child the height is 0.
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
