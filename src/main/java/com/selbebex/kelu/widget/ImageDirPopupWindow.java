/*
 * A list popup of photo albums: initViews binds a list to an adapter over the album data,
 * initEvents attaches the click handler, and a tapped album is reported through
 * ImageDirSelectedListener. The adapter, listener and selected index are package-visible so
 * ImageDirItemClickListener can reach them.
 */
package com.selbebex.kelu.widget;

import android.view.View;
import android.widget.ListView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.PhotoAlbumDirAdapter;
import com.selbebex.kelu.bean.AlbumBean;

import java.util.List;

public class ImageDirPopupWindow extends BaseListPopupWindow<AlbumBean> {

	private ListView dirListView;

	PhotoAlbumDirAdapter adapter;
	
	ImageDirSelectedListener dirSelectedListener;

	int selectedIndex;

	public ImageDirPopupWindow(
			int width, 
			int height, 
			List<AlbumBean> datas,
			View convertView) {

		super(convertView, width, height, true, datas);

	}

	public interface ImageDirSelectedListener {
		void selected(AlbumBean dir);
	}

	@Override
	public void init() {

	}

	@Override
	public void initEvents() {
		
		// Uses dirListView, so initViews has to have run before this.
		dirListView.setOnItemClickListener(new ImageDirItemClickListener(this));
		
	}

	@Override
	public void initViews() {
		
		dirListView = (ListView) findViewById(R.id.id_list_dir);
	
		adapter = new PhotoAlbumDirAdapter(context, datas);
		
		dirListView.setAdapter(adapter);

	}

	@Override
	protected void onPrepare(Object... params) {

	}
	
	public void setOnImageDirSelected(ImageDirSelectedListener dirSelectedListener){
		this.dirSelectedListener=dirSelectedListener;
	}

}
