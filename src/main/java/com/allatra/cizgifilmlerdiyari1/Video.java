package com.allatra.cizgifilmlerdiyari1;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * A feed video. Fields are named as the JSON keys that MainActivity.Connect reads.
 */
public class Video {
    int id;
    String title;
    String uuid;
    long size;
    int order;
    String url;
    String thumbnail_url;
    boolean isSelected=false;
    public Video(int id, String title, String uuid, long size, int order, String url, String thumbnail_url) {
        this.id=id;
        this.title=title;
        this.uuid=uuid;
        this.size=size;
        this.order=order;
        this.url=url;
        this.thumbnail_url=thumbnail_url;
    }
    public String getUrl(){
        return url;
    }
    public String getThumbnailUrl(){
        return thumbnail_url;
    }
    public boolean getIsSelected(){
        return isSelected;
    }
    public void setIsSelected(boolean isSelected){
        this.isSelected=isSelected;
    }

    /**
     * The local thumbnail, named after the uuid, in the folder that MainActivity.CreateNoMediaFile
     * marks with .nomedia.
     */
    public File getThumbnailFile(Context context){
        File rootDir;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            rootDir=context.getExternalMediaDirs()[0];
        else
            rootDir=context.getExternalFilesDir(null);
        return new File(rootDir,uuid);
    }
}
