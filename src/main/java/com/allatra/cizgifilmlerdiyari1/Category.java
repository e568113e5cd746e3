/*
 * Holds one feed category's id, name and order with its videos in the order they were added;
 * getVideoCount is the list size and deselectAll clears every video's selection flag.
 */
package com.allatra.cizgifilmlerdiyari1;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed category. Fields are named as the JSON keys that MainActivity.Connect reads.
 */
public class Category {
    int id;
    String name;
    int order;
    List<Video> videos=new ArrayList<>();
    public Category(int id, String name, int order) {
        this.id=id;
        this.name=name;
        this.order=order;
    }
    public void addVideo(Video video){
        videos.add(video);
    }
    /**
     * Returns the live list, not a copy, so changes made through it reach this category.
     */
    public List<Video> getVideos(){
        return videos;
    }
    public int getVideoCount(){
        return videos.size();
    }
    public void deselectAll(){
        for(Video video:videos){
            video.setIsSelected(false);
        }
    }
}
