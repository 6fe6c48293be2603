/*
 * Pages through six intro images, choosing the Arabic or the default image for each page from the
 * app language. instantiateItem inflates introscreen, loads the image through Picasso, adds the
 * view to the ViewPager and returns that view as the page key. isViewFromObject and destroyItem
 * both depend on that key being the view itself.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fennolor.omati.Intro.IntroActivity;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;

public class IntroPagerAdapter extends PagerAdapter {
    LayoutInflater inflater;
    OmatiApp app;
    /**
     * Both arrays list six drawables in matching order. getCount uses images.length, so
     * arabicImages must be at least as long.
     */
    int[] images = {R.drawable.intro1, R.drawable.intro2, R.drawable.intro3, R.drawable.intro4, R.drawable.intro5, R.drawable.intro6};
    int[] arabicImages = {R.drawable.intro1_ar, R.drawable.intro2_ar, R.drawable.intro3_ar, R.drawable.intro4_ar, R.drawable.intro5_ar, R.drawable.intro6_ar};
    IntroActivity activity;
    public IntroPagerAdapter(Context context, int width, int height) {
        // Throws ClassCastException unless the context is an IntroActivity.
        this.activity = (IntroActivity)context;
        app =(OmatiApp)activity.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view, so an identity check is enough. The cast requires the
        // introscreen root view to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.introscreen, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.introimage);
        // The language is read per page, so pages built after a language change use the other
        // image set.
        Picasso.with(activity).load(app.isArabic()?arabicImages[position]:images[position]).into(imageView);
        ((ViewPager) container).addView(itemView);


        return itemView;
    }

    /**
     * Removes the same view that instantiateItem added and returned as the key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }






}
