/*
 * List adapter for online song search results. Each row shows the album cover, the song title and
 * a line of singers plus album name. The row layout carries its song as its tag, so one shared
 * click listener can tell which song was tapped. Views come from ViewFinder's per-row tag cache.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.xiami.OnlineSong;

public class SearchMusicAdapter extends BaseListAdapter<OnlineSong> {
    MainApplication app;
    SimpleDraweeView coverImage;
    View.OnClickListener itemClickListener;
    TextView descView;
    View songItemLayout;
    TextView titleView;

    public SearchMusicAdapter(Activity activity, MainApplication app) {
        super(activity);
        this.app = app;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_music_item_layout, null);
        }
        this.songItemLayout = ViewFinder.get(convertView, R.id.search_music_item_rl);
        this.coverImage = (SimpleDraweeView) ViewFinder.get(convertView, R.id.search_music_item_img);
        this.titleView = (TextView) ViewFinder.get(convertView, R.id.search_music_item_title);
        this.descView = (TextView) ViewFinder.get(convertView, R.id.search_music_item_desc);
        OnlineSong song = this.items.get(position);
        // A null song leaves the recycled row showing whatever it held before.
        if (song != null) {
            String songLogo = song.getAlbumLogo();
            String songTitle = song.getSongName();
            String songDesc = song.getSingers();
            String albumName = song.getAlbumName();
            this.coverImage.setImageURI(StringUtils.safeUri(songLogo));
            this.titleView.setText(songTitle);
            String descStr = songDesc;
            // The album part is added only when the album name is non-empty: singers A with album
            // B reads "A - B", while an empty album leaves just "A".
            if (!(albumName == null || "".equals(albumName))) {
                descStr = songDesc + " - " + albumName;
            }
            this.descView.setText(descStr);
            // The listener is attached only if it was set before this row was bound; rows bound
            // earlier get it only when they are redrawn.
            if (this.itemClickListener != null) {
                this.songItemLayout.setTag(song);
                this.songItemLayout.setOnClickListener(this.itemClickListener);
            }
        }
        return convertView;
    }

    /**
     * Call this before the list is shown, so every bound row gets the listener and its song tag.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
