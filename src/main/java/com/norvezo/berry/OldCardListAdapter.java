/*
 * Backs a list or grid of previously sent cards, where each row shows a SentCard's title and
 * starts an ImageLoader download of the card's front image into the row's ImageView. The adapter
 * reads straight from the Vector it was given, so the caller owns that list. After replacing or
 * changing it, the caller must call notifyDataSetChanged for the view to redraw.
 */
package com.norvezo.berry;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvezo.berry.download.ImageLoader;
import com.norvezo.berry.model.SentCard;

import java.util.Vector;

public class OldCardListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private Vector<SentCard> mItems = null;
    ImageLoader downloader = null;

    public OldCardListAdapter() {
        super();
    }

    public OldCardListAdapter(Context context,Vector<SentCard> items) {
        mContext = context;
        mItems = items;

        mInflater = LayoutInflater.from(context);
        downloader = new ImageLoader(context);
    }

    /**
     * Only swaps the reference. No change notice is sent from here.
     */
    public void setData(Vector<SentCard> items) {
        mItems = items;
    }

    /**
     * Cached on each row through setTag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder{
        TextView mTextName;
        ImageView mImageView;
    }

    @Override
    public int getCount() {
        Log.w("card size at adapter is ", ""+mItems.size());

        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // A null convertView means no recycled row is on offer, so a new one is inflated and its
        // holder attached; otherwise the attached holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_row_layout, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mTextName = (TextView) convertView.findViewById(R.id.tvTitle);
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.imgItem);
            convertView.setTag(mViewHolder);
        } else { 
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final SentCard card = mItems.get(position);

        mViewHolder.mTextName.setText(card.getCardTitle());
        // Runs on every bind, recycled rows included, so a reused row is pointed at the current
        // card's front image.
        downloader.download(card.getCardFront(), mViewHolder.mImageView);


        return convertView;
    }
}
