package com.allatra.cizgifilmlerdiyari1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls, so callers must run them off the main thread. Progress fields are public so
 * a download callback can read them.
 */
public class HttpAgent {
    private static final String BASE_URL="https://feed.example/app1/";
    public int total_size=0;
    public int downloaded=0;
    public float progress=0;
    public float last_progress=0;
    /**
     * Gönderilen uç nokta ile sunucu kökünü birleştirerek tam bir url üretir.
     * @param endPoint Uç nokta
     * @return String url
     */
    public String url(String endPoint){
        // Drops one leading slash, so "/feed.json" and "feed.json" give the same URL under
        // BASE_URL, which already ends in a slash.
        if(endPoint.startsWith("/")){
            endPoint=endPoint.substring(1);
        }
        // The feed.url system property, when set, takes the place of BASE_URL.
        return System.getProperty("feed.url",BASE_URL)+endPoint;
    }

    /**
     * Bulunulan lokasyondan get isteği yapar
     * @param endPoint Gönderilecek url
     * @return Gelen cevabın stringe çevrilmiş hali
     */
    public String get(String endPoint){
        HttpURLConnection connection=null;
        try{
            // Absolute http or https URLs are used as given. Anything else is resolved against
            // BASE_URL.
            String url = endPoint.startsWith("http://") || endPoint.startsWith("https://")?endPoint:url(endPoint);
            URL url_object = new URL(url);
            connection = (HttpURLConnection) url_object.openConnection();
            connection.setRequestMethod("GET");

            // Any status other than 200 is raised as an error. Every exception leaves this method
            // wrapped in a RuntimeException.
            if(connection.getResponseCode()!=HttpURLConnection.HTTP_OK)
                throw new RuntimeException("Failed : HTTP error code : " + connection.getResponseCode());

            InputStream inputStream = connection.getInputStream();
            byte [] buffer = new byte[1024];
            int bytesRead = 0;
            // Bytes are collected first so multi-byte characters are not split across reads
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while((bytesRead = inputStream.read(buffer))>0){
                body.write(buffer,0,bytesRead);
            }
            inputStream.close();
            // Bytes are decoded with the platform default charset.
            return body.toString();
        }catch(Exception e){
            throw new RuntimeException(e);
        }finally{
            // disconnect also closes an input stream left open by a failed read.
            if(connection!=null) connection.disconnect();
        }
    }

    /**
     * Belirtilen url'den dosyayı indirerek android cihaza kaydeden fonksiyon
     * @param endPoint Url nesnesi
     * @param file Dosyanın gelecek hali
     * @param progressCallback Bildirim geri çağrı işlevi
     * @throws IOException Hata
     */
    public void download(String endPoint, File file, Runnable progressCallback) throws IOException{
        HttpURLConnection connection=null;
        FileOutputStream fileOutputStream=null;
        try{
            progress=0;
            last_progress=0;
            URL url_object = new URL(endPoint);
            connection = (HttpURLConnection) url_object.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept","application/json");

            if(connection.getResponseCode()!=HttpURLConnection.HTTP_OK)
                throw new RuntimeException("Failed : HTTP error code : " + connection.getResponseCode());

            InputStream inputStream = connection.getInputStream();
            byte [] buffer = new byte[1024];
            int len = 0;
            fileOutputStream = new FileOutputStream(file);
            // total_size comes from the Content-Length header, and progress is a percentage of it.
            total_size=connection.getContentLength();
            downloaded=0;
            while((len = inputStream.read(buffer))>0){
                fileOutputStream.write(buffer,0,len);
                downloaded+=len;
                progress= (float) downloaded /total_size*100;
                // The callback runs only after progress grows by more than one point. For a
                // 1048576-byte file each 1024-byte read adds about 0.098, so it runs roughly every
                // 11 reads.
                if(progress-last_progress>1f){
                    last_progress=progress;
                    progressCallback.run();
                }
            }
            fileOutputStream.close();
            inputStream.close();
        }catch(Exception e){
            // A file cut short is removed, so the next sync fetches it again instead of keeping it.
            if(fileOutputStream!=null) file.delete();
            throw new RuntimeException(e);
        }finally{
            // progress returns to 0 on both success and failure. downloaded and last_progress keep
            // their last values.
            progress=0;
            // On failure too, the connection (with its input stream) and the file are released.
            if(connection!=null) connection.disconnect();
            if(fileOutputStream!=null) fileOutputStream.close();
        }
    }

    /**
     * Bayt cinsinden alınan büyüklüğü MB cinsinden stringe çevirir
     *
     * @param size Bayt cinsinden büyüklük
     * @return String olarak MB cinsinden büyüklük
     */
    public String toMb(int size){
        // Uses 1024*1024 bytes per MB and the default locale. For example, 1572864 gives "1.50MB",
        // or "1,50MB" where a comma is the decimal separator.
        return String.format("%.2f",(float)size/1024/1024)+"MB";
    }
}
