/*
 * Feeds an array of images to a looping RollPagerView, building a new full-size ImageView for each
 * page request. getRealCount reports the array length as the number of real pages.
 */
package pritator.aks.identity.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollViewPagerAdapter<T> extends LoopPagerAdapter {

    private T[]items;

    public RollViewPagerAdapter(RollPagerView viewPager, T[]items) {
        super(viewPager);
        this.items = items;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // These checks test the runtime class of the array passed in, not T. An Integer[] sets
        // resource ids and a Bitmap[] sets bitmaps, while any other array leaves the view without
        // an image.
        if (items instanceof Integer[])view.setImageResource((Integer) items[position]);
        else if (items instanceof Bitmap[])view.setImageBitmap((Bitmap) items[position]);
        else if (items instanceof String[]){

        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected int getRealCount() {
        return items.length;
    }
}
