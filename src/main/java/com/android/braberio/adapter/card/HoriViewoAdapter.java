/*
 * Pages through a list of movies in a ViewPager, reporting twenty times the list size so the same
 * movies repeat as the user swipes. instantiateItem maps each page index back to a movie, inflates
 * a page with its cover and name, and adds it to the container. The returned view is the page key
 * that isViewFromObject and destroyItem work with. Tapping a cover opens CreateServeFormActivity
 * for that movie.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.CreateServeFormActivity;
import com.android.braberio.domain.newcard.CommunityInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.util.ImageLoaderManager;
import com.android.lesdo.view.RoundImageView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HoriViewoAdapter extends PagerAdapter {
    final Context mContext;
    List<CommunityInfo.MovieListBean> mMovieListBeen;
    public HoriViewoAdapter(Context context, List<CommunityInfo.MovieListBean> movieListBeen){
       mContext = context;
       mMovieListBeen = movieListBeen;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Three movies give 60 pages. An empty list gives 0, so no page is requested and the
        // modulo in instantiateItem never divides by zero.
        return mMovieListBeen.size() * 20;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the page index back into the list, so with three movies page 7 shows movie 1.
        final int realPosition = position % mMovieListBeen.size();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_hotnew_movie_hori_pager, null);
        RoundImageView icon = (RoundImageView) view.findViewById(com.jaygoo.widget.R.id.icon);
        icon.setRectAdius(10);
        TextView content = (TextView) view.findViewById(com.jaygoo.widget.R.id.content);
        content.setVisibility(View.VISIBLE);
        CommunityInfo.MovieListBean movieBen = mMovieListBeen.get(realPosition);
        ImageLoaderManager.getInstance(mContext).imageLoader.displayImage(CommonUtils.getCoverPicUrl(movieBen.getCoverPicIdMD5()), icon, ImageLoaderManager.getDisplayOptions());
        setItemOnClickListner(icon, movieBen);
        content.setText(movieBen.getName());
        container.addView(view);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderNow = new Intent(mContext, CreateServeFormActivity.class);
                // Only the movie id is passed, under the key movieId.
                orderNow.putExtra("movieId", movieBen.getId());
                mContext.startActivity(orderNow);
            }
        });
        return view;
    }

    private void setItemOnClickListner(ImageView icon, final CommunityInfo.MovieListBean entity) {
        RxView.clicks(icon).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, so comparing it with the object returned by
        // instantiateItem identifies the page.
        return view.equals(object);
    }

}
