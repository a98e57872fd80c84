/*
 * Binds DataItem entries to either a detailed list row or a compact grid cell, chosen once by the
 * tab value given to the constructor: 1 gives the list style, any other value the grid style.
 * Items live in itemsList, the list passed to the constructor, and picture ids live in mPicIDList
 * keyed by user id; clear empties both. getView reuses recycled rows through a holder kept in the
 * view tag, fills every field from the item at that position, and uses mPicIDList to choose
 * between the bundled default icon and an image loaded by ImageLoaderManager.
 */
package com.android.braberio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.view.DataItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataViewAdapter extends ArrayAdapter<DataItem> {

	private final Context mContext;
	public List<DataItem> itemsList;
	private static final String TAG = "DataViewAdapter";
	/**
	 * Maps user id to picture id; getView reads it for every row it binds.
	 */
	public Map<String, String> mPicIDList;
	private final int width, tab;

	private final int listwidth;

	/**
	 * Caches the list row's child views once per inflated row, so later binds of a recycled row
	 * skip findViewById.
	 */
	public class ListViewHolder {

		final ImageView icon, sexual, data_grid_hascommunity;
		final TextView name, distance, latestTime, age, constellation,
				likenumber, flagnumber, sign;

		public ListViewHolder(View itemView) {
			this.icon = (ImageView) itemView.findViewById(R.id.data_list_icon);
			this.name = (TextView) itemView.findViewById(R.id.data_list_name);
			this.distance = (TextView) itemView
					.findViewById(R.id.data_list_distance);
			this.latestTime = (TextView) itemView
					.findViewById(R.id.data_list_date);
			this.sexual = (ImageView) itemView
					.findViewById(R.id.data_list_sexual);
			this.data_grid_hascommunity = (ImageView) itemView
					.findViewById(R.id.data_grid_hascommunity);
			this.age = (TextView) itemView.findViewById(R.id.data_list_age);
			this.constellation = (TextView) itemView
					.findViewById(R.id.data_list_constellation);
			this.likenumber = (TextView) itemView
					.findViewById(R.id.data_list_likenumber);
			this.flagnumber = (TextView) itemView
					.findViewById(R.id.data_list_flagnumber);
			this.sign = (TextView) itemView.findViewById(R.id.data_list_sign);

		}
	}

	/**
	 * Does the same caching for a grid cell; the constructor also forces the icon height to width,
	 * so every cell's picture area has the same computed height.
	 */
	public class GridViewHolder {

		final ImageView icon, sexual, data_grid_hascommunity;
		final TextView distance;

		public GridViewHolder(View itemView) {
			this.icon = (ImageView) itemView.findViewById(R.id.data_grid_icon);
			icon.getLayoutParams().height = width;
			this.distance = (TextView) itemView
					.findViewById(R.id.data_grid_distance);
			this.sexual = (ImageView) itemView
					.findViewById(R.id.data_grid_sexual);
			this.data_grid_hascommunity = (ImageView) itemView
					.findViewById(R.id.data_grid_hascommunity);
		}
	}

	public DataViewAdapter(final Context _context, final int layoutID,
			final int _tab, final List<DataItem> groups) {
		super(_context, layoutID, groups);
		mContext = _context;
		itemsList = groups;
		tab = _tab;
		// Example: with dp2px(7) giving 21 on a 1080 px wide screen, width is 1080 / 3 - 21 = 339
		// px.
		width = CommonUtils.getScreenWidth(mContext) / 3
				- CommonUtils.dp2px(mContext, 7);
		// The int cast truncates: 339 / 1.25 = 271.2 becomes 271.
		listwidth = (int) (width / 1.25);
		mPicIDList = new HashMap<String, String>();
	}

	@Override
	public void add(final DataItem item) {
		// Appends straight to itemsList and does not refresh the view, so callers follow with
		// notifyDataSetChanged, which both hosting views expose.
		Log.d(TAG, "add itemsList.size=" + itemsList.size());
		itemsList.add(item);
	}

	@Override
	public void clear() {
		// Picture ids are cleared together with the items.
		itemsList.clear();
		mPicIDList.clear();
	}

	@Override
	public DataItem getItem(final int index) {
		// Reads itemsList directly; an index outside it throws IndexOutOfBoundsException.
		return itemsList.get(index);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// convertView is a recycled row when it is not null. Its holder comes from the tag, and
		// every field must be set again for the new position.
		Log.d(TAG, "getView convertView=" + convertView + ", position=" + position);
		// 列表样式
		if (tab == 1) {
			// The holder type must match the layout inflated in this branch, because a recycled
			// view's tag is cast to ListViewHolder.
			ListViewHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.data_list_item, null);
				holder = new ListViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			final DataItem item = itemsList.get(position);
			holder.name.setText(item.mBaseInfo.name);
			String dis = item.mSocialInfo.distance;
			holder.distance.setText(dis);
			holder.latestTime.setText(item.mSocialInfo.latestTime);
			// Sexual codes "1" to "5" each pick their own list drawable; any other value, null
			// included, falls through to sex_unselect, since TextUtils.equals accepts null.
			if (TextUtils.equals("1", (item.mBaseInfo.sexual))) {
				holder.sexual.setImageResource(R.drawable.sex_list_t);
			} else if (TextUtils.equals("2", item.mBaseInfo.sexual)) {
				holder.sexual.setImageResource(R.drawable.sex_list_p);
			} else if (TextUtils.equals("3", item.mBaseInfo.sexual)) {
				holder.sexual.setImageResource(R.drawable.sex_list_h);
			} else if (TextUtils.equals("4", item.mBaseInfo.sexual)) {
				holder.sexual.setImageResource(R.drawable.sex_list_bi);
			} else if (TextUtils.equals("5", item.mBaseInfo.sexual)) {
				holder.sexual.setImageResource(R.drawable.sex_list_ser);
			} else {
				holder.sexual.setImageResource(R.drawable.sex_unselect);
			}
			// An age of "0" hides the text with INVISIBLE, which keeps its space so the row layout
			// does not shift.
			if ("0".equals(item.mBaseInfo.age)) {
				holder.age.setVisibility(View.INVISIBLE);

			} else {
				holder.age.setVisibility(View.VISIBLE);
				holder.age.setText(item.mBaseInfo.age);
			}
			// An empty or null constellation clears the text and "0" hides it; any other value
			// must parse as an int, so "3" is passed as 3 to getConstellationName, while a
			// non-number throws NumberFormatException.
			if (!TextUtils.isEmpty(item.mBaseInfo.constellation)) {
				if ("0".equals(item.mBaseInfo.constellation)) {
					holder.constellation.setVisibility(View.INVISIBLE);
				} else {
					holder.constellation.setVisibility(View.VISIBLE);
					holder.constellation.setText(CommonUtils
							.getConstellationName(Integer
									.parseInt(item.mBaseInfo.constellation)));
				}
			} else {
				holder.constellation.setText("");
			}
			holder.likenumber.setText(item.mSocialInfo.focusNum);
			holder.flagnumber.setText(String.valueOf(item.mBaseInfo.followNum));
			holder.sign.setText(item.mBaseInfo.sign);
			final String userId = item.mBaseInfo.userID;
			LogUtil.debug(TAG, "mPicIDList.get(position)" + position);
			final String picID = mPicIDList.get(userId);
			// GONE, unlike INVISIBLE, also frees the badge's space when the user has no community
			// count.
			if (item.mBaseInfo.isHasCommunityNum()) {
				holder.data_grid_hascommunity.setVisibility(View.VISIBLE);
			} else {
				holder.data_grid_hascommunity.setVisibility(View.GONE);
			}
			// Picture ids containing the "_" or "0_0_0" markers show the bundled default icon; any
			// other id becomes a URL for the shared image loader.
			if (CommonUtils.contains(picID, "_")
					|| CommonUtils.contains(picID, "0_0_0")) {
				holder.icon.setImageResource(R.drawable.default_user_icon);
			} else {
				ImageLoaderManager.getInstance(mContext).imageLoader
						.displayImage(CommonUtils.getImageUrl(picID),
								holder.icon, ImageLoaderManager
										.getInstance(mContext).defaultOptions);
			}
		} else {
			// 网格样式
			GridViewHolder holder;
			if (convertView == null) {
				if (CommonUtils.isMXDevice()) {
					LogUtil.debug(TAG, "isMX");
					convertView = ((LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.data_grid_item, null);
				} else {
					convertView = ((LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.data_grid_item, null);
				}
				holder = new GridViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			final DataItem item = itemsList.get(position);
			final String dis = item.mSocialInfo.distance;
			// A distance of "0" shows a fixed label; other values get a km suffix, so "3" is shown
			// as "3km".
			if ("0".equals(dis)) {
				holder.distance.setText("很近");
			} else {
				holder.distance.setText(dis + "km");
			}

			// An online value of "0" selects the sex_* drawables and any other value the
			// grid_outline_* ones; in both sets, codes outside "1" to "5" fall back to
			// sex_unselect.
			if ("0".equals(item.mSocialInfo.online)) {
				if (TextUtils.equals("1", (item.mBaseInfo.sexual))) {
					holder.sexual.setImageResource(R.drawable.sex_t);
				} else if (TextUtils.equals("2", item.mBaseInfo.sexual)) {
					holder.sexual.setImageResource(R.drawable.sex_p);
				} else if (TextUtils.equals("3", item.mBaseInfo.sexual)) {
					holder.sexual.setImageResource(R.drawable.sex_h);
				} else if (TextUtils.equals("4", item.mBaseInfo.sexual)) {
					holder.sexual.setImageResource(R.drawable.sex_bi);
				} else if (TextUtils.equals("5", item.mBaseInfo.sexual)) {
					holder.sexual.setImageResource(R.drawable.sex_ser);
				} else {
					holder.sexual.setImageResource(R.drawable.sex_unselect);
				}
			} else {
				if (TextUtils.equals("1", (item.mBaseInfo.sexual))) {
					holder.sexual
							.setImageResource(R.drawable.grid_outline_t);
				} else if (TextUtils.equals("2", item.mBaseInfo.sexual)) {
					holder.sexual
							.setImageResource(R.drawable.grid_outline_p);
				} else if (TextUtils.equals("3", item.mBaseInfo.sexual)) {
					holder.sexual
							.setImageResource(R.drawable.grid_outline_h);
				} else if (TextUtils.equals("4", item.mBaseInfo.sexual)) {
					holder.sexual
							.setImageResource(R.drawable.grid_outline_bi);
				} else if (TextUtils.equals("5", item.mBaseInfo.sexual)) {
					holder.sexual
							.setImageResource(R.drawable.grid_outline_ser);
				} else {
					holder.sexual.setImageResource(R.drawable.sex_unselect);
				}
			}
			final String userId = item.mBaseInfo.userID;
			LogUtil.debug(TAG, "mPicIDList.get(position)" + userId);
			final String picID = mPicIDList.get(userId);
			if (item.mBaseInfo.isHasCommunityNum()) {
				holder.data_grid_hascommunity.setVisibility(View.VISIBLE);
			} else {
				holder.data_grid_hascommunity.setVisibility(View.GONE);
			}
			if (CommonUtils.contains(picID, "_")
					|| CommonUtils.contains(picID, "0_0_0")) {
				holder.icon.setImageResource(R.drawable.default_user_icon);
			} else {
				ImageLoaderManager.getInstance(mContext).imageLoader
						.displayImage(CommonUtils.getImageUrl(picID),
								holder.icon, ImageLoaderManager
										.getInstance(mContext).defaultOptions);
			}
		}
		// Returns the view that was just bound, whether new or recycled, with its holder still in
		// the tag.
		return convertView;
	}
}
