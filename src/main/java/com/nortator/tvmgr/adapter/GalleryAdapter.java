package com.nortator.tvmgr.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.tvmgr.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 大图下方的缩略图条：当前图片高亮，点缩略图翻到那一张。
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {
    private final ArrayList<String> paths;
    private final ViewPager viewPager;
    private int selectedPosition = -1;

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ThumbnailHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageview_small_picture);
        }
    }

    public GalleryAdapter(ArrayList<String> paths, ViewPager viewPager) {
        this.paths = paths;
        this.viewPager = viewPager;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.galleryimage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, final int position) {
        ImageLoader.getInstance().displayImage("file://" + paths.get(position), holder.image);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }
}
