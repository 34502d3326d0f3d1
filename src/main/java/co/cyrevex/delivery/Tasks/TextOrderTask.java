/*
 * Uploads a text order's photos one at a time and posts the order with the collected image URLs
 * only when every upload returns a URL. onPreExecute builds a horizontal, non-cancelable progress
 * dialog. onProgressUpdate fills it from the upload callbacks, and onPostExecute dismisses it.
 * sendImageToServer fills listUrls and indexSuccessImageList in list order and sets success, which
 * doInBackground may then overwrite from the order response. The TextOrderInterface receives the
 * error, the final success flag and the indices of the uploaded images.
 */
package co.cyrevex.delivery.Tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.TextOrderInterface;
import co.cyrevex.delivery.TextOrderActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.MyHttpEntity;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.BitmapModel;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextOrderTask extends AsyncTask<String,Integer,String>
{
    String                      error            = null;
    String                      serverResponse   = null;
    /**
     * Shared by sendImageToServer and doInBackground: the upload loop lowers it on failure, and
     * the order response can change it afterwards.
     */
    boolean                     success;
    private ProgressDialog      progressDialog;
    TextOrderInterface          textOrderInterface;
    Activity                    activity;
    ArrayList<BitmapModel>      list;
    Bitmap                      bitmapToUpload;
    /**
     * Denominator for the dialog: 100 units per list item, counting items that are never uploaded.
     */
    float                       totalProgress;
    /**
     * Holds one URL per item in list order; a bitmap item whose upload fails adds nothing.
     */
    ArrayList<String>           listUrls         = new ArrayList<>();
    /**
     * Running sum of every value published by the upload listeners, across all images.
     */
    float                       obtainProgress   = 0;
    /**
     * List positions whose upload returned a URL, handed to the interface in onPostExecute.
     */
    ArrayList<Integer>          indexSuccessImageList;

    public TextOrderTask(TextOrderActivity activity, TextOrderInterface textOrderInterface, ArrayList<BitmapModel> list)
    {
        this.activity          = activity;
        this.textOrderInterface = textOrderInterface;
        this.list              = list;
        indexSuccessImageList  = new ArrayList<>();
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // With no images the dialog is still created, so onPostExecute can dismiss it without a
        // null check, but it is never shown.
        if (!list.isEmpty())
        {
            progressDialog.show();
        }
    }

    /**
     * params: URL, auth token, order text, dispensary id, and the delivery address as JSON object
     * text. Images are uploaded before the order body is built.
     */
    @Override
    protected String doInBackground(String... params)
    {
        JSONObject postJson = new JSONObject();

        try
        {
            // params[1] is also the upload auth token. A false result skips the order request
            // entirely and leaves error null.
            success = sendImageToServer(params[1]);
            if (success)
            {
                postJson.put("auth_token", params[1]);
                postJson.put("order_text", params[2]);
                postJson.put("dispensary_id", params[3]);
                // params[4] must be valid JSON text; otherwise the JSONException sets error to
                // Constants.ERROR_MESSAGE.
                postJson.put("delivery_address", new JSONObject(params[4]));
                postJson.accumulate("images_list", new JSONArray(listUrls));
                serverResponse = WebClient.postRequest(params[0], postJson);

                Util.logDServerResponse("cyrevex.delivery", params, postJson, serverResponse);

                if (serverResponse == null)
                {
                    error = Constants.ERROR_MESSAGE;
                } else if (serverResponse.contains("rest_error_code"))
                {
                    success = false;
                    error = Parser.parseError(serverResponse);
                }
                else
                {
                    JSONObject responseObject = new JSONObject(serverResponse);
                    // Without a success key the flag keeps the value from the upload step.
                    if (responseObject.has("success"))
                        success = responseObject.getBoolean("success");
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        progressDialog.dismiss();
        textOrderInterface.onTextOrderResponse(error,success,indexSuccessImageList);
    }

    /**
     * Bitmap items are compressed and uploaded. Items without a bitmap reuse their existing URL.
     * indexSuccessImageList is cleared first, then records the positions whose upload returned a URL.
     * One failed upload does not stop the loop.
     */
    public boolean sendImageToServer(String authToken)
    {
        // Clearing the list makes a repeated call report only that run's successes. success starts
        // true, so only a failed upload can lower it.
        indexSuccessImageList.clear();
        success       = true;
        totalProgress = list.size() * 100 ;
        File f1;
        for (int i=0;i<list.size();i++)
        {
            if (list.get(i).getBitmap() != null)
            {
                // The same cache file name is reused for every bitmap, and each write overwrites
                // the previous image.
                f1 = new File(activity.getCacheDir(),"temp_file");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();

                // The bitmap is compressed as JPEG at quality 50, and the bytes are written to the
                // file that the multipart body references.
                list.get(i).getBitmap().compress(Bitmap.CompressFormat.JPEG,50,baos);

                byte[] bitmapByte = baos.toByteArray();

                try
                {
                    FileOutputStream fos = new FileOutputStream(f1);
                    fos.write(bitmapByte);
                    fos.flush();
                    fos.close();

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The image part is sent as generic binary with the fixed file name img, next to
                // the auth token as text.
                builder.addBinaryBody("image", f1, ContentType.DEFAULT_BINARY, "img");
                builder.addTextBody("auth_token", authToken, ContentType.DEFAULT_TEXT);
                MyHttpEntity.ProgressListener progressListener = new MyHttpEntity.ProgressListener()
                {
                    @Override
                    public void transferred(float num)
                    {
                        // publishProgress hands the value to onProgressUpdate on the main thread.
                        publishProgress((int) num);
                    }
                };
                String s = WebClient.postMultiPartRequest(Constants.SERVER_URL + "upload_order_text_image", builder, progressListener);
                // A null reply, or one without a url key, marks the batch failed, but the loop
                // still goes on to the next item.
                if (s == null)
                {
                    success = false;
                } else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(s);
                        String url = jsonObject.getString("url");
                        listUrls.add(url);
                        indexSuccessImageList.add(i);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        success = false;
                    }
                }

            } else
            {
                // Items without a bitmap contribute their stored URL directly and are not added to
                // the index list.
                listUrls.add(list.get(i).getUrl());
            }
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        // Example with three items: totalProgress is 300, so published values summing to 150 give
        // (150 / 300) * 100 = 50.
        obtainProgress = obtainProgress + values[0];
        int progress = (int) ((obtainProgress / totalProgress) * 100);
        progressDialog.setProgress(progress);
    }

}
