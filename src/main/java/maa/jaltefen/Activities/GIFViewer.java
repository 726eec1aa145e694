/*
 * Shows one GIF passed in through the "path" extra and lets the user save it to the shared
 * Pictures/VAPORGRAM folder. onCreate reads the path, prepares an interstitial ad, and starts a
 * request that draws into gifView and hides loadingText once the resource is ready. The save
 * button builds a second, byte[] request for the same path and hands it to a SaveGifTarget built
 * with this activity. SaveGifTask then writes those bytes, through MediaStore on API 29+ and
 * straight to a file below that. It then shows a toast and calls displayAd. The dialog and ad
 * fields are shared across these steps, so onCreate must run before either task callback.
 */
package maa.jaltefen.Activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import common.app.targets.SaveGifTarget;

import e.a.k.m_2;

import g.d.a.j_2;
import g.d.a.o.m.k_2;
import g.d.a.o.m.r_2;
import g.d.a.s.e_2;
import g.d.a.s.f_2;
import g.d.a.s.j.i_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import k.a.a.a.g_2;

import maa.jaltefen.R;

import pl.droidsonroids.gif.GifImageView;

public class GIFViewer extends m_2 {
    public GifImageView gifView;
    public RelativeLayout motherLayout;
    public String savedPath;
    public Dialog progressDialog;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    public TextView loadingText;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(g_2.a(base));
    }


    public final void scanMediaFile(String savedpath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(savedpath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Relies on onCreate having set interstitialAd and adRequest, or it throws a
     * NullPointerException. The ad is shown only from the onAdLoaded callback and only if
     * isLoaded() is true, so show() never runs on an ad that is still loading or failed.
     */
    public void displayAd() {
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

        });
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifviewer);
        gifView = findViewById(R.id.img);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);


        Intent intent = getIntent();
        // The extra is cast to String, and a missing extra leaves path null. That null is then
        // passed to both the display request and the save request.
        final String path = (String) intent.getSerializableExtra("path");

        motherLayout.setVisibility(View.VISIBLE);



        // Only the ad objects are created here, with the unit id from R.string.INTERSTITIAL.
        // Nothing is loaded until displayAd runs after a save attempt.
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));

        j_2<g.d.a.o.o.f.c> gifRequestBuilder = g.d.a.c.c(getApplicationContext()).b();
        gifRequestBuilder.a(path);
        // Both callbacks return false. The first one, taking an r_2 exception, does nothing else,
        // so loadingText stays visible when loading fails. The second one hides loadingText once a
        // resource arrives.
        e_2<g.d.a.o.o.f.c> gifListener = new e_2<g.d.a.o.o.f.c>() {

            @Override
            public boolean a(r_2 exception, Object o, i_2<g.d.a.o.o.f.c> target, boolean b) {
                return false;
            }



            @Override
            public boolean a(g.d.a.o.o.f.c resource, Object model, i_2<g.d.a.o.o.f.c> target, g.d.a.o.a dataSource, boolean isFirstResource) {
                loadingText.setVisibility(View.GONE);
                return false;
            }
        };
        // replace any previous listeners with this one
        gifRequestBuilder.I = null;
        gifRequestBuilder.a(gifListener);
        gifRequestBuilder.a(gifView);


        // Despite the id "setas", this button does not apply the GIF to anything. It only opens
        // ProActivity.
        final LinearLayout setasbutton = findViewById(R.id.setas);
        setasbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GIFViewer.this,ProActivity.class));
            }
        });

        //save the image
        final TextView savebutton = findViewById(R.id.save);
        savebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bytes are requested anew from the same path, not taken from gifView. H and N
                // are set directly on the builder. An f_2 option built from the g.d.a.o.o.f.c
                // class and k_2.a_4 is applied, and the resulting builder is sent into a
                // SaveGifTarget bound to this activity.
                j_2<byte[]> gifBytesRequestBuilder = g.d.a.c.c(getApplicationContext()).a(byte[].class);
                gifBytesRequestBuilder.H = path;
                gifBytesRequestBuilder.N = true;
                j_2<byte[]> imageBytesRequestBuilder = gifBytesRequestBuilder.a(new f_2().a(g.d.a.o.o.f.c.class).a(k_2.a_4));
                imageBytesRequestBuilder.a(new SaveGifTarget(GIFViewer.this));

            }
        });


        final ImageButton closeall= findViewById(R.id.closeall);
        closeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The class is inner, so it uses the activity's resolver, fields and scanMediaFile. AsyncTask
     * runs onPreExecute and onPostExecute on the UI thread around doInBackground. saveFailed is
     * written in the background and read afterwards, and each instance is used for one save.
     */
    public class SaveGifTask extends AsyncTask<byte[], Void, String> {
        private boolean saveFailed;



        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the activity field so that onPostExecute can dismiss it
            // later. Because it is not cancelable, the user cannot close it until the save
            // finishes.
            progressDialog = new Dialog(GIFViewer.this);
            progressDialog.requestWindowFeature(1);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);

            // The shared bottomdialog layout is reused: its spinner is shown and its button row is
            // hidden, leaving only the progress text.
            progressDialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            progressDialog.findViewById(R.id.buttons).setVisibility(View.GONE);
            ((TextView)progressDialog.findViewById(R.id.text)).setText("Saving GIF ...");

            progressDialog.show();
        }

        @Override
        public String doInBackground(byte[]... params) {

            byte[] gifBytes = params[0];
            // The name comes from the current millisecond. For example, 123456 gives
            // "VAPORGRAM123456.gif", so two saves in the same millisecond would produce the same
            // name.
            final String filename= "VAPORGRAM" + System.currentTimeMillis() + ".gif";


            // On API 29+ the file goes through MediaStore under Pictures/VAPORGRAM. IS_PENDING=1
            // keeps the entry hidden from other apps while it is being written. Older versions
            // write to the public Pictures directory and then request a scan.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/VAPORGRAM");
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                // If insert returns null, both the write and the final IS_PENDING update are
                // skipped.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

                try {
                    if (imageUri != null) {
                        // try-with-resources closes the descriptor even when write throws. The
                        // stream wrapping it is closed explicitly only on success.
                        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(imageUri, "w", null)) {
                            if (pfd != null) {
                                FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                                fos.write(gifBytes);
                                fos.flush();
                                fos.close();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    saveFailed = true;
                    if (imageUri != null)
                        resolver.delete(imageUri, null, null);
                    imageUri = null;
                }

                // Clearing first means the update changes only IS_PENDING. When the write threw,
                // the entry has been removed and no update is made.
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                if (imageUri != null)
                    resolver.update(imageUri, contentValues, null, null);
            }else {


                // The folder must already exist or be created here. If mkdirs fails, nothing is
                // written and no scan is sent.
                File VAPORGRAM = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/VAPORGRAM");
                if (VAPORGRAM.exists() || VAPORGRAM.mkdirs()) {


                    File gifFile = new File(VAPORGRAM, filename);
                    String savedpath = gifFile.getAbsolutePath();
                    // The buffered stream is flushed and closed by try-with-resources. If an
                    // IOException occurs, the partly written file is deleted before the scan check
                    // below.
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(gifFile))) {
                        bos.write(gifBytes);
                        bos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveFailed = true;
                        gifFile.delete();
                    }

                    // The scan is requested only when the write above succeeded.
                    if (!saveFailed)
                        scanMediaFile(savedpath);
                }
            }

            return savedPath;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // The toast text depends only on saveFailed. After the dialog is dismissed, an
            // interstitial is requested after every attempt, whether it succeeded or not.
            Toast.makeText(getApplicationContext(), saveFailed ? "Could not save GIF" : "GIF Saved", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            displayAd();
        }
    }
}
