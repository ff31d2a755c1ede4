/*
 * Backs a grid with the given Vector of Cardinfo, kept by reference, so the count and items always
 * reflect its current contents. The item id is simply the position. getView inflates a row only
 * when nothing is recycled, and keeps that row's child views in a ViewHolder tag. It then sets the
 * card title and hands the front-image URL to the adapter's single ImageLoader.
 */
package com.norvezo.berry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvezo.berry.download.ImageLoader;
import com.norvezo.berry.model.Cardinfo;

import java.util.Vector;

/**
 * Grid adapter over catalogue cards, like OldCardListAdapter: each cell shows a card's title and
 * its front image.
 */
public class CardListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Vector<Cardinfo> mItems;
	private ImageLoader downloader;

	public CardListAdapter(Context context, Vector<Cardinfo> items) {
		mItems = items;
		mInflater = LayoutInflater.from(context);
		downloader = new ImageLoader(context);
	}

	/**
	 * Caches the two child views of one grid cell in the row's tag, so a recycled row skips both
	 * findViewById lookups.
	 */
	static class ViewHolder {
		TextView mTextName;
		ImageView mImageView;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a card's id changes whenever the vector's order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A null convertView means the grid has no recycled row to offer; only then is the layout
		// inflated and a holder attached with setTag, which the else branch reads back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_row_layout, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mTextName = (TextView) convertView.findViewById(R.id.tvTitle);
			mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.imgItem);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Cardinfo card = mItems.get(position);
		mViewHolder.mTextName.setText(card.getCardTitle());
		// ImageLoader tags the ImageView with this URL, so a slow download started for an earlier
		// card cannot land in a cell that now shows this one.
		downloader.download(card.getCardFront(), mViewHolder.mImageView);
		return convertView;
	}
}
