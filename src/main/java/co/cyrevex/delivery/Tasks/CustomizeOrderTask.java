/*
 * Uploads each bitmap as a multipart request, then posts a text order carrying the returned image
 * URLs and reports back through TextOrderInterface. doInBackground calls sendImageToServer first,
 * which fills listUrls and indexSuccessImageList and sets success before the order JSON is built.
 * Progress flows from each upload listener through publishProgress into onProgressUpdate, which
 * scales the running sum for the horizontal dialog. onPostExecute dismisses the dialog and passes
 * error, success and the uploaded indexes to the listener.
 */
package co.cyrevex.delivery.Tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import co.cyrevex.delivery.CustomizeOrderActivity;
import co.cyrevex.delivery.Interfaces.TextOrderInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.MyHttpEntity;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeOrderTask extends AsyncTask<String, Integer, String> {

    Activity activity;
    TextOrderInterface textOrderInterface;
    boolean success;
    private ProgressDialog progressDialog;
    String serverResponse = null;
    String error = null;
    Bitmap bitmapToUpload;
    ArrayList<Bitmap> list;
    /**
     * Sum of percentages for all images, list.size() * 100; set in sendImageToServer before any
     * progress is published.
     */
    float totalProgress;
    ArrayList<String> listUrls = new ArrayList<>();
    float obtainProgress = 0;
    /**
     * Positions in list whose upload returned a non-null reply; an index is added even when that
     * reply's url cannot be read, so this can hold more entries than listUrls.
     */
    ArrayList<Integer> indexSuccessImageList;

    public CustomizeOrderTask(CustomizeOrderActivity activity, TextOrderInterface textOrderInterface, ArrayList<Bitmap> list) {
        this.activity = activity;
        this.textOrderInterface = textOrderInterface;
        this.list = list;
        indexSuccessImageList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The dialog is shown only when there are images to upload; with an empty list the order
        // is posted without it, and dismiss in onPostExecute still runs.
        if (!list.isEmpty()) {
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject postDataParams = new JSONObject();

            // Images are uploaded first; the order is only posted when every upload succeeded
            if (sendImageToServer(strings[1])) {
                postDataParams.put("auth_token", strings[1]);
                postDataParams.put("order_text", strings[2]);
                postDataParams.put("dispensary_id", strings[3]);
                postDataParams.put("delivery_address", new JSONObject(strings[4]));
                postDataParams.accumulate("images_list", new JSONArray(listUrls));

                String url = strings[0];

                serverResponse = WebClient.postRequest(url, postDataParams);
                Util.logDServerResponse("cyrevex.delivery", strings, postDataParams, serverResponse);

                // success still holds the upload result here and is replaced only when the order
                // reply carries a success key.
                if (serverResponse == null) {
                    error = Constants.ERROR_MESSAGE;
                } else if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.has("success")) {
                        success = jsonObject.getBoolean("success");
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();

        textOrderInterface.onTextOrderResponse(error, success, indexSuccessImageList);
    }

    /**
     * Sends each bitmap as JPEG at quality 50 through a cache file to the upload endpoint together
     * with the auth token. A null reply or a reply without a readable url clears success, but the
     * loop goes on with the remaining images, so one failure does not stop the rest. Returns true
     * for an empty list.
     */
    public boolean sendImageToServer(String j_auth_token) {
        indexSuccessImageList.clear();
        success = true;
        totalProgress = list.size() * 100;
        for (int i = 0; i < list.size(); i++) {
            File f = new File(activity.getCacheDir(), "temp_file");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();

            list.get(i).compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

            byte[] bitmapdata = byteArrayOutputStream.toByteArray();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            multipartEntityBuilder.addBinaryBody("image", f, ContentType.DEFAULT_BINARY, "img");
            multipartEntityBuilder.addTextBody("auth_token", j_auth_token, ContentType.DEFAULT_TEXT);
            MyHttpEntity.ProgressListener progressListener = new MyHttpEntity.ProgressListener() {
                @Override
                public void transferred(float progress) {
                    // Runs on the worker thread; publishProgress forwards each value to
                    // onProgressUpdate on the UI thread.
                    publishProgress((int) progress);
                }
            };

            String response = WebClient.postMultiPartRequest(Constants.SERVER_URL + "upload_order_text_image", multipartEntityBuilder, progressListener);
            if (response == null) {
                success = false;
            } else {
                indexSuccessImageList.add(i);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    listUrls.add(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        obtainProgress += values[0];
        // Converts the running sum to a percent of all images: with 2 images totalProgress is 200,
        // so a sum of 150 sets the bar to 75.
        float resultProgress = (obtainProgress / totalProgress) * 100;
        progressDialog.setProgress((int) (resultProgress));
    }
}
