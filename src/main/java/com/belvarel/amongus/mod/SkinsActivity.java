/*
 * Lets the user type a skin name, previews a full-body render of that skin with Picasso, and on a
 * button tap saves the raw skin image as a PNG in the external Download folder. onCreate wires the
 * views and sets the shared skinName field to "Farmer", so the preview and the download work
 * before anything is typed. The search listener rewrites skinName and reloads the preview on each
 * keystroke. The download button passes skinName through requestDownload and downloadSkin into
 * SkinDownloadTask. That task streams the HTTP body to a file off the UI thread, while its
 * UI-thread callbacks drive the shared progressDialog and a wake lock. The dialog is built in
 * onCreate, and it has to exist before any task runs because onPreExecute shows it.
 */
package com.belvarel.amongus.mod;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SkinsActivity extends AppCompatActivity {

    private SearchView searchView;
    private Button downloadButton;
    private ImageView skinImageView;
    private String skinName;
    private ProgressDialog progressDialog;

    /**
     * Joins path and name by plain concatenation, so the caller must supply the separator. mkdirs
     * also creates missing parent folders, and its return value is ignored, so a failure only
     * shows up when the file is opened.
     */
    private void ensureDirectory(String directoryName, String directoryPath){
        File d = new File(directoryPath+directoryName);
        if(!d.isDirectory()){
            d.mkdirs();
        }
    }

    /**
     * Returns null on success or cancel, or an error text on failure, and onPostExecute picks the
     * toast from that. As an inner class it reaches the activity's progressDialog and getString
     * through its outer instance.
     */
    class SkinDownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        /**
         * Partial wake lock, held from onPreExecute to onPostExecute, so the CPU keeps running
         * while the screen may turn off during the download.
         */
        private PowerManager.WakeLock mWakeLock;

        public SkinDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Only sUrl[0] is used, so execute must be given at least one URL.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 status becomes the error result. For example, a 404 gives "Server
                    // returned HTTP 404 Not Found", which is appended to the error prefix in the
                    // toast.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // The file name is the last path segment of the URL. With skinName "Farmer", the
                // URL ends in "/skin/Farmer", so the file is saved as Farmer.png.
                String name = sUrl[0].split("/")[sUrl[0].split("/").length - 1];
                String skinPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/"+name+".png";
                // Creates the Download folder before the FileOutputStream opens, because the
                // stream does not create missing parent folders.
                SkinsActivity.this.ensureDirectory("/Download/", Environment.getExternalStorageDirectory().getAbsolutePath());
                File f = new File(skinPath);
                output = new FileOutputStream(f);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // read fills at most the 4096-byte buffer and returns -1 at end of stream, and
                // only count bytes of each read are written.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes the error result through its toString, including a bad
                // URL, a network failure or a storage failure.
                return e.toString();
            } finally {
                // Output is closed before input. An IOException from either close is dropped so
                // that disconnect below still runs.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            // Shows the activity's shared dialog, configured in onCreate as indeterminate and not
            // cancelable.
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first update switches the dialog from indeterminate to a 0–100 bar, and later
            // updates just move the bar.
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Pairs with the acquire in onPreExecute, and is done before the toast and the
            // dismiss.
            mWakeLock.release();
            if (result != null) {
                Toast.makeText(context, getString(R.string.skins_download_error)+result, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(context, getString(R.string.skin_downloaded), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }
    
    private void downloadSkin() {
        try {
            SkinDownloadTask task = new SkinDownloadTask(SkinsActivity.this);
            // execute runs doInBackground on AsyncTask's default serial executor, so a second tap
            // queues another download behind the first. The saved file name comes from skinName.
            task.execute("https://minotar.net/skin/" + skinName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for a download, used by the button and by the permission result handler.
     */
    private void requestDownload(){
        downloadSkin();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins);
        searchView = findViewById(R.id.searchview);
        skinImageView = findViewById(R.id.imageViewSkin);
        downloadButton = findViewById(R.id.buttonDownload);
        searchView.setQueryHint(getString(R.string.search_skin));
        skinName = "Farmer";
        // Not cancelable, so the user cannot close it by tapping. Only onPostExecute dismisses it.
        progressDialog = new ProgressDialog(SkinsActivity.this);
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        Picasso.get().load("https://minecraftskinstealer.com/api/v1/skin/render/fullbody/" + skinName).into(skinImageView);

        // Asks for external storage write access when the screen opens. All three listener
        // callbacks are empty, and the button does not check the outcome.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(
                        new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(
                                    PermissionRequest permission, PermissionToken token) {
                            }
                        })
                .check();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Spaces are removed, so "Big Farmer" becomes "BigFarmer". Clearing the field
                // gives "", which the button handler ignores.
                skinName = newText.replaceAll(" ", "");
                try {
                    // Reloads the preview on every keystroke, and Picasso cancels the earlier
                    // pending request for the same ImageView.
                    Picasso.get().load("https://minecraftskinstealer.com/api/v1/skin/render/fullbody/" + skinName).into(skinImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(skinName != null && !skinName.equals("")) {
                   requestDownload();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 133 is handled. grantResults[0] is read directly, so an empty result
        // array throws into the catch, which shows the toast and closes the screen.
        try {
            switch (requestCode){
                case 133: {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        requestDownload();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
