/*
 * Pages through a list of SliderModel entries in a ViewPager. Each page is inflated on demand,
 * showing the entry's title in the footer and its background drawable behind the content.
 * instantiateItem adds the page to the container and returns that same view as the page key. As a
 * result, isViewFromObject matches by identity, and destroyItem removes exactly that view. The
 * page count is read from the given list on every call.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.data.SliderModel;

import java.util.ArrayList;

public class SplashscreenSliderAdapter extends PagerAdapter {

    private ArrayList<SliderModel> sliderModels;

    public SplashscreenSliderAdapter(ArrayList<SliderModel> sliderModels) {
        this.sliderModels = sliderModels;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the root's XML layout parameters are not applied, and the
        // container supplies its own when the view is added.
        ViewGroup convertView = (ViewGroup) inflater.inflate(R.layout.splashscreen_slider_item, null);

        TextView itemTitel = (TextView) convertView.findViewById(R.id.slider_footer_text);
        itemTitel.setText(sliderModels.get(position).getItemTitel());

        View content = convertView.findViewById(R.id.slider_content);
        content.setBackgroundResource(sliderModels.get(position).getBackground());

        container.addView(convertView, 0);

        return convertView;

    }

    /**
     * The pager arrives here typed as a plain View and is cast back to ViewPager to remove the
     * page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return sliderModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
