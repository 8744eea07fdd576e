/*
 * Fetches bulletin images from ImageService and shows them in a pager with a dot indicator,
 * auto-advancing every four seconds when there is more than one image. The fetch result is handled
 * on the UI thread: it stores images, hides the default image when the list is non-empty, and
 * builds the adapter. The progress bar is hidden afterwards whether the fetch succeeded or failed.
 * A java.util.Timer ticks on its own thread and posts each advance through a Handler; dragging the
 * pager restarts it, and onDestroyView cancels it.
 */
package com.welletia.thelordshouse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bolts.Continuation;
import bolts.Task;

import com.welletia.churchapplibrary.webapp.model.Image;
import com.welletia.churchapplibrary.webapp.service.ImageService;
import com.welletia.thelordshouse.R;
import com.welletia.thelordshouse.adapter.BulletinAdapter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

public class BulletinFragment extends Fragment {

    /**
     * 4000 ms, used as both the first delay and the repeat period.
     */
    private static final long PAGER_SLIDING_DELAY = TimeUnit.SECONDS.toMillis(4);
    private ViewPager imagePager;
    private CircleIndicator pageIndicator;
    private ImageView imageView;
    private ProgressBar progressBar;
    private BulletinAdapter bulletinAdapter;
    private List<Image> images;
    /**
     * Next page index, computed from the pager's current item rather than counted from ticks, so a
     * manual swipe moves where auto-advance continues.
     */
    private Integer currentPage = 0;
    private Timer swipeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulletin, container, false);
        imagePager = view.findViewById(R.id.view_pager);
        pageIndicator = view.findViewById(R.id.page_indicator);
        imageView = view.findViewById(R.id.default_image);
        progressBar = view.findViewById(R.id.progress_bar);
        getImageUrls();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A timer exists only if sliding was started, that is, when more than one image loaded.
        if (swipeTimer != null) {
            cancelTimer();
        }
    }

    private void getImageUrls() {
        new ImageService().getImages().onSuccess(new Continuation<List<Image>, Object>() {
            @Override
            public Object then(Task<List<Image>> task) throws Exception {
                images = task.getResult();
                // An empty list keeps the default image and installs no adapter.
                if (images.size() > 0) {
                    imageView.setVisibility(View.GONE);
                    handleImageAdapter();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // Runs after both success and failure, so the spinner goes away either way.
                progressBar.setVisibility(View.GONE);
                return null;
            }
        });
    }

    private void handleImageAdapter() {
        bulletinAdapter = new BulletinAdapter(getActivity(), images);
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With one image no timer was started, so the restart is limited to multi-image
                // pagers; restarting on a drag gives the user a full delay before the next
                // auto-advance.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && images.size() > 1) {
                    resetTimer();
                }
            }
        });
        imagePager.setAdapter(bulletinAdapter);
        // With a single image there is nothing to cycle, so the indicator is hidden and no timer
        // starts.
        if (images.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setViewPager(imagePager);
            startSlidingTimer();
        }
    }

    private void startSlidingTimer() {
        swipeTimer = new Timer();
        // The Handler binds to the calling thread, the main thread here, so the posted runnable
        // changes the pager there rather than on the timer thread.
        final Handler handler = new Handler();
        final Runnable render = new Runnable() {
            @Override
            public void run() {
                // Wraps to the first page after the last, so with 3 images the pages go 0, 1, 2,
                // 0.
                if (imagePager.getCurrentItem() == bulletinAdapter.getCount() - 1) {
                    currentPage = 0;
                } else {
                    currentPage = imagePager.getCurrentItem() + 1;
                }
                imagePager.setCurrentItem(currentPage, true);
            }
        };

        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(render);
            }
        }, PAGER_SLIDING_DELAY, PAGER_SLIDING_DELAY);
    }

    private void cancelTimer() {
        // A cancelled Timer cannot be scheduled again, which is why resetTimer builds a new one.
        swipeTimer.cancel();
    }

    private void resetTimer() {
        // The new timer starts a fresh 4000 ms countdown from now.
        cancelTimer();
        startSlidingTimer();
    }
}
