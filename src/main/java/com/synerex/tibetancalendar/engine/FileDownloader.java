/*
 * Streams the body fetched from a URL into a local file in one blocking call, reading through a 1
 * MiB buffer. Because it does network I/O synchronously, Android requires it to run off the main
 * thread.
 */
package com.synerex.tibetancalendar.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Errors are printed rather than thrown; the result tells whether the download ended without
     * one.
     */
    public static boolean downloadFile(String fileUrl, File outputFile) {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // An error status such as 404 makes getInputStream throw FileNotFoundException, which
            // ends in the false return.
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            // Opening the stream creates outputFile or truncates its existing content.
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            urlConnection.getContentLength();

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.close();
            inputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
