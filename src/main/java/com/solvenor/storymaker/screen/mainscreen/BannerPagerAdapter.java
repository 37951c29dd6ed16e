/*
 * Builds a fixed four-page banner carousel for a ViewPager. Each page is inflated from one layout
 * and filled with an image and a caption chosen by position. Position 0 gets the default artwork
 * and its caption is hidden, while positions 1 to 3 each map to their own image and string
 * resources. Pages are added to the container when created and removed when destroyed, and the
 * inflated view is itself the page key.
 */
package com.solvenor.storymaker.screen.mainscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solvenor.storymaker.R;

public class BannerPagerAdapter extends PagerAdapter {


    @Override
    public int getCount() {
        // The count is hard-coded and must stay in step with getBannerText and getBannerImage,
        // which handle positions 1 to 3 explicitly and send any other position to their default
        // branch.
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity check works because instantiateItem returns the inflated page view itself
        // as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup  layout= (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner,null);
        ImageView imageView=layout.findViewById(R.id.imageView);
        imageView.setImageResource(getBannerImage(position));
        TextView textView=layout.findViewById(R.id.textView);
        textView.setText(getBannerText(position));
        // Page 0 still gets the default caption set on it, but INVISIBLE keeps the caption's space
        // in the layout instead of collapsing it as GONE would.
        if (position==0){
            layout.findViewById(R.id.textView).setVisibility(View.INVISIBLE);
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private int getBannerText(int position){
        switch (position){
            case 1:
                return R.string.over_number_template;
            case 2:
                return R.string.over_number_highlight;
            case 3:
                return R.string.over_number_filter;
            default:
                return R.string.app_name;
        }
    }

    private int getBannerImage(int position){
        switch (position){
            case 1:
                return R.drawable.purchase_banner_1;
            case 2:
                return R.drawable.purchase_banner_2;
            case 3:
                return R.drawable.purchase_banner_3;
            default:
                return R.drawable.banner_1;
        }
    }
}
