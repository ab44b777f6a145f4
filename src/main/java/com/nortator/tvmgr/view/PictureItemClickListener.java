/*
 * Opens ShowImageActivity for a tapped folder. The extras carry the folder path and its list of
 * images, found in groupMap under that path.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.ShowImageActivity;

import java.util.ArrayList;
import java.util.List;

class PictureItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final PictureView pictureView;

	PictureItemClickListener(PictureView pictureview)
	{
		pictureView = pictureview;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// The grid position indexes folderList, and the folder's path is the groupMap key. The
		// cast to ArrayList at putStringArrayListExtra needs the map values to be ArrayList
		// instances.
		List list = (List)pictureView.groupMap.get(((PictureFolder)pictureView.folderList.get(i)).getPath());
		String s = ((PictureFolder)pictureView.folderList.get(i)).getPath();
		Intent intent = new Intent(pictureView.context, ShowImageActivity.class);
		intent.putExtra("name", s);
		intent.putStringArrayListExtra("data", (ArrayList)list);
		pictureView.context.startActivity(intent);
	}
}
