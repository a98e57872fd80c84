/*
 * Builds a fixed three-page ViewPager of emoji grids. The constructor picks one of two groups of
 * image and name arrays from ExpressionResources by type, wraps each image and name pair in an
 * ExpressionAdapter inside an inflated GridView, and stores the grids in page order. The pager
 * then adds and removes those same views. Clicks on every grid go to the listener passed to the
 * constructor, and each grid's getItem returns the name at the clicked position.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ExpressionResources;

import java.util.ArrayList;

public class ExpressionPagerAdapter extends PagerAdapter{

    private final Context mContext;
    private ArrayList<View> views = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;
    
    
	protected static final String TAG = ExpressionPagerAdapter.class
			.getSimpleName();
    
 
    public ExpressionPagerAdapter(Context mContext,int type,AdapterView.OnItemClickListener onItemClickListener) {
    	super();
    	this.mContext=mContext;
    	// Must be assigned before init runs, because init hands this listener to each grid as it
    	// is built.
    	this.onItemClickListener=onItemClickListener;
      	init(type);
	}
   /**
    * Pages are numbered 1 to 3 here; any other number leaves the adapter null.
    */
   private GridView filldata(int position){
    	GridView gridView = (GridView) View.inflate(mContext,R.layout.grid_biaoqing, null);
    	ExpressionAdapter adapter = null;
		switch (position) {
		case 1:
			 adapter = new ExpressionAdapter(expressionImages1,expressionImageNames1);
			break;
		case 2:
			adapter = new ExpressionAdapter(expressionImages2,expressionImageNames2);
			break;
		case 3:
			adapter = new ExpressionAdapter(expressionImages3,expressionImageNames3);

			break;
		}
    	 gridView.setAdapter(adapter);
    	return gridView;
    }
    
	private int[] expressionImages1, expressionImages2,
			expressionImages3;
	private String[] expressionImageNames1, expressionImageNames2, expressionImageNames3;

	/**
	 * Types other than 1 and 2 leave all six array fields null.
	 */
	private void init(int type_input) {
		LogUtil2.log(TAG, "init  type" + type_input);
		  ArrayList<String> expressionImageNames = new ArrayList<>();
		switch (type_input) {
		case 1:
			expressionImages1 = ExpressionResources.type1Images1;
			expressionImages2 = ExpressionResources.type1Images2;
			expressionImages3 = ExpressionResources.type1Images3;

			expressionImageNames1 = ExpressionResources.type1Names1;
			expressionImageNames2 = ExpressionResources.type1Names2;
			expressionImageNames3 = ExpressionResources.type1Names3;

			break;
		case 2:
			expressionImages1 = ExpressionResources.type2Images1;
			expressionImages2 = ExpressionResources.type2Images2;
			expressionImages3 = ExpressionResources.type2Images3;

			expressionImageNames1 = ExpressionResources.type2Names1;
			expressionImageNames2 = ExpressionResources.type2Names2;
			expressionImageNames3 = ExpressionResources.type2Names3;

			break;
		}

		// Grids are added in page order, so position 0 shows set 1, position 1 set 2 and position
		// 2 set 3.
		GridView gv1 = filldata(1);
		gv1.setOnItemClickListener(onItemClickListener);
		views.add(gv1);

		GridView gv2 = filldata(2);
		gv2.setOnItemClickListener(onItemClickListener);

		views.add(gv2);

		GridView gv3 = filldata(3);
		gv3.setOnItemClickListener(onItemClickListener);

		views.add(gv3);

	}

   
    /**
     * Uses the older View-based PagerAdapter callbacks: the container is cast to ViewPager and the
     * cached grid is only detached, so instantiateItem can add it again.
     */
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager)arg0).removeView(views.get(arg1));
        
       
    }

 
    public int getCount() {
        return views.size();
    }

  
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager)arg0).addView(views.get(arg1));
        return views.get(arg1);
    }

 
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0==arg1);
    }
    
    /**
     * Only stores the field; the grids built in the constructor keep the listener they were given
     * then.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Grid adapter over parallel arrays: images gives the count and the drawable for each cell,
	 * and imageNames gives the value of getItem, so imageNames needs at least as many entries as
	 * images.
	 */
	class ExpressionAdapter extends BaseAdapter {
		private  final int[] images;
		private  final String[] imageNames;

		public ExpressionAdapter(int[] images, String[] imageNames) {
			this.images = images;
			this.imageNames = imageNames;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return imageNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is passed and inflates the single-cell layout only for
			// new cells, then always rebinds the drawable for this position.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.singleexpression,
						null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			Drawable drawable = mContext.getResources()
					.getDrawable(images[position]);
			image.setImageDrawable(drawable);

			return convertView;
		}
	}
}
