package com.allatra.cizgifilmlerdiyari1;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Runs actions for the list, but every MAX_CLICK-th call goes through an interstitial ad first.
 * The action then runs after the ad closes, fails to show, or fails to load.
 */
public class AdManager {
    Context context;
    int clickCount;
    int MAX_CLICK=5;
    Runnable runnable;
    InterstitialAd mInterstitialAd = null;
    boolean isInited=false;
    public AdManager(Context context) {
        this.context=context;
        clickCount=0;
        // Until the SDK reports initialization, Call runs actions directly. After it does, one ad
        // is preloaded.
        MobileAds.initialize(context,(status)->{
            isInited=true;
            RequestAds();
        });
    }
    /**
     * With MAX_CLICK 5, calls 1 to 4 run the action at once. Call 5 shows or requests an ad and
     * sets the counter back to 0.
     */
    public void Call(Runnable execute){
        clickCount++;
        if(clickCount>=MAX_CLICK&&isInited){
            // Only an action that waits for an ad is kept, so a later load does not show an ad
            // and run an action that already ran.
            runnable=execute;
            // With no cached ad, the action waits. The load callbacks run it through ShowAds,
            // whether the load succeeds or not.
            if(mInterstitialAd==null){
                RequestAds();
            }else{
                ShowAds();
            }
            // The counter resets even when an ad was only requested.
            clickCount=0;
        }else{
            execute.run();
        }
    }
    public void RequestAds(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context,context.getString(R.string.ads_inter_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.d("XXX","Reklam başvurusu kabul edildi. Gösterim işlemi başlatılıyor");
                        mInterstitialAd = interstitialAd;
                        // runnable is null before the first Call and after an ad closes. In that
                        // state a load only caches the ad for the next cycle.
                        if(runnable!=null) ShowAds();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("XXX", "onAdFailedToLoad: " + loadAdError.toString());
                        Log.d("XXX","Reklam başvurusu reddedildi. Komut devam ettiriliyor");
                        mInterstitialAd = null;
                        // A failed load with a pending action still calls ShowAds, which then runs
                        // the action because there is no ad.
                        if(runnable!=null) ShowAds();
                    }
                });
    }

    void ShowAds(){
        // With no ad the pending action runs at once, so the user is not left waiting. It is then
        // cleared, so a later load does not show an ad and run it again.
        if(mInterstitialAd==null){
            runnable.run();
            runnable=null;
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.d("XXX","onAdDismissedFullScreenContent");
                // Called when ad is dismissed.
                mInterstitialAd=null;
                // The action runs and is then cleared, so the next preload does not show an ad on
                // its own.
                if(runnable!=null){
                    runnable.run();
                    runnable=null;
                }
                RequestAds();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("XXX", "onAdFailedToShowFullScreenContent: " + adError.toString());
                Log.d("XXX","Reklam gösterme işleminde bir hata oluştu. Komut devam ettiriliyor");
                // Called when ad fails to show.
                mInterstitialAd=null;
                if(runnable!=null){
                    runnable.run();
                    runnable=null;
                }
                RequestAds();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Called when an impression is recorded for an ad.
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Called when ad is shown.
            }
        });
        // show needs an Activity. The cast only succeeds when this manager was built with a
        // ListActivity.
        mInterstitialAd.show((ListActivity)context);
    }
}
