/*
 * Builds list rows for MusicTrack items, each showing a music icon, the title, the singer, and a
 * play or pause marker taken from the track's play state. getView reuses inflated rows through a
 * ViewHolder stored in the view tag. It rewrites every view on each call, so recycled rows carry
 * nothing over. Album art can also be read from the media store by album id, either directly
 * through getAlbumArt or on a background AlbumArtTask.
 */
package com.nortator.tvmgr.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.MusicTrack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 本地音乐投射列表adapter
 *
 */
public class LocalMusicAdapter extends BaseAdapter {
    public Context context;
    protected LayoutInflater inflater;
    /**
     * getCount and getView read this list on every call, so changes show once the list view
     * redraws.
     */
    public List<MusicTrack> items;

    public static class ViewHolder {
        public ImageView icon;
        public ImageView playIcon;
        public TextView name;
        public TextView singer;
    }

    public LocalMusicAdapter(Context context,
            List<MusicTrack> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.local_projection_music_item,null);
            holder.icon = (ImageView)convertView.findViewById(R.id.imageview_music_icon);
            holder.name = (TextView)convertView.findViewById(R.id.textview_music_name);
            holder.singer = (TextView)convertView.findViewById(R.id.textview_music_singer);
            holder.playIcon = (ImageView)convertView.findViewById(R.id.imageview_play);
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        MusicTrack item = items.get(position);
        String title = item.getTitle();
        // Any play state other than -1 marks the track as current with the selected icon; -1 shows
        // the default icon.
        if(item.getPlayState()!=-1){
    		holder.icon.setImageResource(R.drawable.music_icon_sel);
    	}else{
    		holder.icon.setImageResource(R.drawable.music_icon_default);
    	}
        String singer = item.getSinger();
        // A singer containing MediaStore's unknown marker is shown as "<未知>", and so is a null
        // singer below.
        if(singer!=null&&singer.contains(MediaStore.UNKNOWN_STRING)){
        	singer = "<未知>";
        }
        holder.name.setText(title);
        if(singer==null){
        	holder.singer.setText("<未知>");
        }else{
        	holder.singer.setText(singer);
        }
        // State 1 shows the pause image and state 0 the play image, both with the title selected.
        // Any other state hides the marker, so a state such as 2 gets the selected icon but no
        // marker.
        if(items.get(position).getPlayState()==1){
        	holder.playIcon.setImageResource(R.drawable.music_img_pause);
        	holder.playIcon.setVisibility(View.VISIBLE);
        	holder.name.setSelected(true);
        }else if(items.get(position).getPlayState()==0){
        	holder.playIcon.setImageResource(R.drawable.music_img_play);
        	holder.playIcon.setVisibility(View.VISIBLE);
        	holder.name.setSelected(true);
        }else{
        	holder.playIcon.setVisibility(View.GONE);
        	holder.name.setSelected(false);
        }
        return convertView;
    }
    
    /**
     * Starts an AlbumArtTask that decodes the art off the main thread and sets it on view.
     */
    private void loadAlbumArt(ImageView view,Integer albumId){
    	new AlbumArtTask(view).execute(new Integer[]{albumId});
    }
    
    public Bitmap getAlbumArt(int album_id)
    {
        // The album id is appended to the media store's external album art content URI.
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album_id);
        Bitmap bm = null;
        try {  
            bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);  
            if(bm!=null){
            	// Scaled to a fixed 120 x 120, whatever the source's aspect ratio.
            	bm=Bitmap.createScaledBitmap(bm, 120, 120, true);
            }
        } catch (FileNotFoundException e) {  
			e.printStackTrace();  
			// An album without art falls back to the default music icon. Any other IOException
			// leaves the result null.
			bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.music_icon_default); 
        } catch (IOException e) {  
        	e.printStackTrace();
		}
        return bm;
    }
    
    class AlbumArtTask extends AsyncTask<Object, Integer, Object> { 
       private ImageView view;

	   public AlbumArtTask(ImageView view) { 
	        super(); 
	        this.view = view; 
	   } 
	
	   @Override 
	   protected Object doInBackground(Object... params) { 
		   return decodeAlbumArt((Integer[])params );
	   } 
	
	   @Override 
	   protected void onPostExecute(Object result) { 
		   showBitmap((Bitmap)result); 
	   } 
	
	   protected Bitmap decodeAlbumArt(Integer... albumIds) {
	       return getAlbumArt(albumIds[0]);
	   }
	
	   /**
	    * A null bitmap shows the default music icon. A null view is skipped.
	    */
	   protected void showBitmap(Bitmap bitmap) { 
	       super.onPostExecute(bitmap); 
	       if (view != null) { 
	           if (bitmap != null) {
	               view.setImageBitmap(bitmap);
	           } else {
	               view.setImageResource(R.drawable.music_icon_default);
	           }
	       } 
	   } 
	}
}
