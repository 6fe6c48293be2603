/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive in the launching intent,
 * starting at the given index. The pager adapter inflates one page per URL, loads it into a
 * zoomable ImageViewTouch through Picasso, and hides that page's spinner when loading succeeds. A
 * touch listener on each image decides whether the pager may take drags, so a zoomed image can be
 * panned instead of swiped away. The imageView field is shared between the adapter and
 * onPageSelected.
 */
package com.fennolor.omati;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.softech.mycandidate.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class PhotoViewerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {


    ViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    ArrayList<String> imagePaths;

    Button doneButton;
    int position;
    OmatiApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (OmatiApp)getApplicationContext();
        setContentView(app.isArabic() ? R.layout.activity_photo_viewer_ar : R.layout.activity_photo_viewer);

        // The intent must carry extras with "position" and "imgArrayList"; position is the first
        // page shown and should index into the list.
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        imagePaths = bundle.getStringArrayList("imgArrayList");

        pagerAdapter =  new PhotoPagerAdapter(this);
        viewPager =  (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set before setCurrentItem, so the pager knows the page count when it
        // jumps to position.
        viewPager.setCurrentItem(position);

        doneButton = (Button) findViewById((R.id.btndone));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * Overwritten by every instantiateItem call, so it holds the image of the most recently
     * created page.
     */
    ImageViewTouch imageView;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Records the new index and resets the zoom of the image in the imageView field to
     * fit-to-screen.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;

        imageView.resetMatrix();
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

    }

    private class PhotoPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        /**
         * The inflater comes from the enclosing activity.
         */
        PhotoPagerAdapter(Activity context) {

            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // One page per URL, from the list read out of the intent in onCreate.
            return imagePaths.size();
        }

        /**
         * Builds the page for position: a black layout holding a spinner and the image. It is
         * added to the pager and returned as that page's key.
         */
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.photo_albumviewer_itemlist, view, false);
            final ProgressBar progressBar = (ProgressBar)imageLayout.findViewById(R.id.progressBar1);

            imageView =  (ImageViewTouch) imageLayout.findViewById(R.id.docsphotoimage);

            imageLayout.setBackgroundColor( Color.BLACK );

            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The listener belongs to this page's image, not to the last instantiated one
                    ImageViewTouch touchedView = (ImageViewTouch) v;
                    // Above scale 1 the image is zoomed, so horizontal drags must pan it and the
                    // pager is told not to intercept them. At 1 or below, swiping between pages
                    // works again.
                    if(touchedView.getScale() > 1.0f)
                    {
                        // Disable parent scrolling
                        touchedView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    else
                    {
                        // Enable parent scrolling
                        touchedView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false leaves the event to ImageViewTouch for its own pinch and pan
                    // handling.
                    return false;
                }
            });

            String url = imagePaths.get(position);

            RequestCreator requestBuilder = app.getImageLoader().load(url);
            // Both policies skip caches: memory is neither read nor written, and the network
            // request bypasses the disk cache, so revisiting a page downloads the image again.
            requestBuilder.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestBuilder.networkPolicy(NetworkPolicy.NO_CACHE);
            requestBuilder.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });

            // Each page starts fitted to the screen.
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            ((ViewPager) view).addView(imageLayout, 0);

            imageLayout.setTag(Integer.valueOf(position));

            return imageLayout;
        }

        @Override
        public void startUpdate(View container) {       }

        /**
         * instantiateItem returns the page view itself as the key, so plain equality matches a
         * view to its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Removes the view that instantiateItem added, since the key is that view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {}
    }
}
