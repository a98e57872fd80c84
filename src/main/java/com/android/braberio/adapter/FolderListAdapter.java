/*
 * Feeds a ListView of photo folders, where each row shows a rounded cover picture, the folder name
 * and its photo count. The adapter reads the list it was given directly, and getView recycles rows
 * through a view holder stored in each row's tag.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.domain.FloderItem;
import com.android.lesdo.util.DebugLog;
import com.braberio.utils.BraberioImage;

import java.util.List;

public class FolderListAdapter extends BaseAdapter {

    private final List<FloderItem> folders;
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy, so getCount() and getView() see its current
     * contents.
     */
    public FolderListAdapter(Context context, List<FloderItem> folders){
        this.folders = folders;
        this.context = context;
    }

    @Override
    public int getCount(){
        return folders.size();
    }

    @Override
    public Object getItem(int position){
        return folders.get(position);
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        FolderViewHolder folderViewHolder = null;
        // A recycled view with no holder in its tag is treated like no view, and a fresh row is
        // inflated; so the cast in the else branch only meets views this adapter tagged.
        if(null == convertView || null == convertView.getTag()){
            convertView = LayoutInflater.from(context).inflate(R.layout.floder_list_item, parent, false);
            folderViewHolder = new FolderViewHolder(convertView);
            convertView.setTag(folderViewHolder);
        }else{
            folderViewHolder = (FolderViewHolder) convertView.getTag();
        }
        if(!folders.isEmpty()){
            FloderItem floderItem = folders.get(position);
            if (floderItem.getPhotos().size() > 0) {
                String path = floderItem.getPhotos().get(0);
                // The cover is the first path, unless that path is the camera_default entry and a
                // second path exists. For example, [camera_default, a.jpg] gives a.jpg, while
                // [camera_default] on its own still passes camera_default to the loader.
                if (TextUtils.equals("camera_default", path) && floderItem.getPhotos().size() > 1) {
                    path = floderItem.getPhotos().get(1);
                }
                DebugLog.logChat("AlbumFloderListAdapter folder path = " + path);
                BraberioImage.Companion.loadRoundedCorners(folderViewHolder.icon,path,R.drawable.icon_image_loading,R.drawable.icon_image_loading,4);
            }
            folderViewHolder.name.setText(floderItem.getName());
            // The label is the number of paths followed by 张, so a folder with 12 paths shows 12张.
            folderViewHolder.size.setText(floderItem.getPhotos().size()+"张");
        }
        return convertView;
    }

    static class FolderViewHolder{

        public final ImageView icon;
        public final TextView name;
        public final TextView size;

        public FolderViewHolder(View view){
            icon = (ImageView) view.findViewById(R.id.iv_floder_icon);
            name = (TextView) view.findViewById(R.id.tv_floder_name);
            size = (TextView) view.findViewById(R.id.tv_floder_size);
        }

    }

}
