/*
 * Fetches the feed, downloads missing thumbnails and then opens the list. onCreate marks the media
 * folder with a .nomedia file and starts a thread running Connect, which parses the JSON feed into
 * App.categories and calls Synchronize; that fetches each missing thumbnail and then starts
 * ListActivity. View updates go through runOnUiThread helpers, and any failure stops the chain and
 * shows its message as status text.
 */
package com.allatra.cizgifilmlerdiyari1;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    HttpAgent httpAgent=new HttpAgent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CreateNoMediaFile();
        // Connect makes network calls, which Android refuses on the main thread, so the whole
        // chain runs on a new thread.
        new Thread(this::Connect).start();
    }
    /**
     * These helpers are called from the worker thread, so each posts its view change to the UI
     * thread.
     */
    void SetStatusText(String message){
        runOnUiThread(()->{
            TextView statusText = findViewById(R.id.statusText);
            statusText.setText(message);
        });
    }
    void SetSyncStatusText(String message){
        runOnUiThread(()->{
            TextView syncStatusText = findViewById(R.id.syncStatusText);
            syncStatusText.setText(message);
        });
    }
    void SetProgressBar(int value){
        runOnUiThread(()->{
            ProgressBar progressBar = findViewById(R.id.progressBar);
            progressBar.setProgress(value);
        });
    }

    void CreateNoMediaFile(){
        File rootDir;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            rootDir=getExternalMediaDirs()[0];
        else
            rootDir=getExternalFilesDir(null);
        // A .nomedia file tells the media scanner to skip this folder.
        File noMediaFile=new File(rootDir,".nomedia");
        if(!noMediaFile.exists()){
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    void Connect(){
        SetStatusText(getString(R.string._MA_Connecting));
        try{
            // The list is replaced before parsing, so a failure part way leaves only the
            // categories read so far.
            App.categories=new ArrayList<>();
            String response = httpAgent.get("/feed.json");
            Log.d("response",response);
            JSONArray categories = new JSONArray(response);
            for(int i=0;i<categories.length();i++){
                JSONObject pCategory = categories.getJSONObject(i);
                Log.d("category",pCategory.toString());
                // Each key read here must be present with the right type, or the getter throws and
                // the whole load stops with that message.
                Category category = new Category(pCategory.getInt("id"),pCategory.getString("name"),pCategory.getInt("order"));
                JSONArray videos = pCategory.getJSONArray("videos");
                for(int v=0;v<videos.length();v++){
                    JSONObject pVideo = videos.getJSONObject(v);
                    category.addVideo(new Video(pVideo.getInt("id"),pVideo.getString("title"),pVideo.getString("uuid"),pVideo.getLong("size"),pVideo.getInt("order"),pVideo.getString("url"),pVideo.getString("thumbnail_url")));
                }
                App.categories.add(category);
            }
            Synchronize();
        }catch(Exception e){
            SetStatusText(e.getMessage());
        }
    }
    void Synchronize(){
        SetStatusText(getString(R.string._MA_SyncingTheList));
        runOnUiThread(()->{
            findViewById(R.id.syncStatusContainer).setVisibility(View.VISIBLE);
        });
        try{
            int total=0;
            for(Category category:App.categories){
                total+=category.getVideoCount();
            }
            // synced counts videos visited, not files downloaded, so existing thumbnails still
            // advance it; the third of ten videos shows 3/10.
            int synced=0;
            for(Category category:App.categories){
                for(Video video : category.getVideos()){
                    synced++;
                    SetSyncStatusText(synced+"/"+total);
                    File thumbnailFile = video.getThumbnailFile(this);
                    // Only missing thumbnails are fetched; download deletes a partial file on
                    // failure, so it is retried on the next run.
                    if(!thumbnailFile.exists()){
                        httpAgent.download(video.getThumbnailUrl(),thumbnailFile,()->{
                            SetProgressBar((int)httpAgent.progress);
                        });
                    }
                }
            }
            GoToListActivity();
        }catch(Exception e){
            SetStatusText(e.getMessage());
        }
    }
    void GoToListActivity(){
        runOnUiThread(()->{
            Intent intent = new Intent(this,ListActivity.class);
            // Clearing the task removes this screen, so going back from the list does not return
            // to the loader.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }
}
