/*
 * Adapter that shows AlbumInfo rows in a list view, with a default image that an ImageLoader load
 * of the cover file replaces. setAlbums keeps the given list itself rather than a copy, and a null
 * list becomes an empty one. setAlbums does not notify the list, so a caller that changes a list
 * already on screen calls notifyDataSetChanged afterwards.
 */
package com.tencent.od.app.profilecard.photo.misc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.misc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：封面、相册名和数量。
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

    public AlbumListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAlbums(List<AlbumInfo> albums) {
        this.albums = albums == null ? new ArrayList<AlbumInfo>() : albums;
    }

    public AlbumInfo getAlbum(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < albums.size() ? albums.get(position) : null;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_album_list_item, parent, false);
        }
        AlbumInfo album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.album_count)).setText(String.valueOf(album.mediaCount));
        ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
        // Set before any load so a reused row never shows the previous album's cover, including
        // albums with no cover path.
        cover.setImageResource(R.drawable.photolist_defaultphoto);
        if (album.coverInfo != null && album.coverInfo.path != null) {
            ImageLoader.getInstance().displayImage("file://" + album.coverInfo.path, cover);
        }
        return convertView;
    }
}
