/*
 * No-argument callback for a text order image upload response.
 */
package co.cyrevex.delivery.Interfaces;

public interface UploadTextOrderImageInterface {
    void onUploadTextOrderImageResponse();
}
