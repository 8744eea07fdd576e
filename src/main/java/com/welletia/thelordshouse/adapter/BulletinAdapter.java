/*
 * Pages a list of bulletin images in a ViewPager, each page showing the image over a blurred copy
 * of itself, with a spinner until the blur is ready. instantiateItem inflates a page and starts
 * two Picasso loads of the same image path: one straight into the foreground view, and one into a
 * Target that blurs the bitmap. It then adds the page to the container and returns the page itself
 * as its key. destroyItem removes that same view, and isViewFromObject matches by identity because
 * the key is the view.
 */
package com.welletia.thelordshouse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.welletia.churchapplibrary.util.ImageUtility;
import com.welletia.churchapplibrary.webapp.model.Image;
import com.welletia.thelordshouse.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class BulletinAdapter extends PagerAdapter {

    private Context context;
    private List<Image> images;
    private LayoutInflater layoutInflater;

    public BulletinAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.adapter_bulletin_view_pager_item, container, false);
        final ProgressBar progressBar = viewGroup.findViewById(R.id.progress_bar);
        final ImageView imageView = viewGroup.findViewById(R.id.image_view);
        final ImageView blurredImageView = viewGroup.findViewById(R.id.blurred_image_view);

        Picasso.with(context).load(images.get(position).absolutePath.toString()).into(imageView);
        // Receives the decoded bitmap, blurs it through ImageUtility, and only then hides the
        // spinner; a failed load leaves the spinner showing.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Bitmap blurredBitmap = ImageUtility.blur(context, bitmap);
                blurredImageView.setImageBitmap(blurredBitmap);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Keeps a strong reference to the target through the view's tag; Picasso holds targets
        // weakly, so otherwise the callback could be collected before the bitmap arrives.
        blurredImageView.setTag(target);
        Picasso.with(context).load(images.get(position).absolutePath.toString()).into(target);

        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the match.
        return view == object;
    }
}
