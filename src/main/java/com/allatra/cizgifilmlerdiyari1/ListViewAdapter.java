/*
 * Adapts the shared category list to an expandable list: each category is a group and its videos
 * are its children. Counts and lookups read App.categories directly rather than the list passed
 * in, and return zero or null for positions past the end. A click on a video row clears the
 * selection in every category, marks that video, redraws the list through ListActivity and asks it
 * to play the video, so the context must be a ListActivity.
 */
package com.allatra.cizgifilmlerdiyari1;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ListViewAdapter extends BaseExpandableListAdapter {
    Context context;
    List<Category> categories;
    public ListViewAdapter(Context pContext, List<Category> categories){
        this.context=pContext;
        this.categories=categories;
    }
    @Override
    public int getGroupCount() {
        // The count follows App.categories even if the categories field was given another list.
        return App.categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Category parent = getGroup(groupPosition);
        if(parent==null) return 0;
        return parent.videos.size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        // A position past the last category gives null, which getChildrenCount turns into zero
        // children.
        if(App.categories.size()>groupPosition) return App.categories.get(groupPosition);
        return null;
    }

    @Override
    public Video getChild(int groupPosition, int childPosition) {
        Category parent = getGroup(groupPosition);
        if(parent==null) return null;
        if(parent.getVideoCount()>childPosition) return parent.videos.get(childPosition);
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within a group, since they are the bare child position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Category category = getGroup(groupPosition);
        View row_view = convertView;
        // A recycled row is reused as it is, and only a fresh one is inflated.
        if(row_view==null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row_view = inflater.inflate(R.layout.category_layout,null);
        }
        TextView title_text_view = row_view.findViewById(R.id.title);
        TextView count_text_view = row_view.findViewById(R.id.count);
        title_text_view.setText(category.name);
        count_text_view.setText(String.valueOf(category.getVideoCount()));
        return row_view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row_view = convertView;
        if(row_view==null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row_view = inflater.inflate(R.layout.video_layout,null);
        }
        Video video = getChild(groupPosition,childPosition);
        LinearLayout wrapper_view = row_view.findViewById(R.id.wrapper);
        TextView title_view = row_view.findViewById(R.id.title);
        ImageView thumbnail_view = row_view.findViewById(R.id.thumbnail);
        // The listener is set again on each bind, so a recycled row acts on the position it now
        // shows.
        row_view.setOnClickListener((v)->{
            for(Category category : App.categories){
                category.deselectAll();
            }
            // The video is looked up again by position at click time rather than through the bound
            // object.
            App.categories.get(groupPosition).videos.get(childPosition).setIsSelected(true);
            ((ListActivity)context).refreshList();
            ((ListActivity)context).play(groupPosition,childPosition);
        });
        // The thumbnail is loaded from the local file the sync step downloaded, not from its URL.
        thumbnail_view.setImageURI(Uri.parse(video.getThumbnailFile(context).getAbsolutePath()));
        title_view.setText(video.title);
        // Selection lives on the Video, so the highlight follows the chosen video through row
        // recycling.
        if(video.getIsSelected())
            wrapper_view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.color.rose_500)));
        else
            wrapper_view.setBackgroundColor(Color.TRANSPARENT);
        return row_view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
