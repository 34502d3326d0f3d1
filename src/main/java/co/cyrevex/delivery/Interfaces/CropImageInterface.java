/*
 * Two crop callbacks: one takes the cropper library's raw CropResult, the other an image path
 * string.
 */
package co.cyrevex.delivery.Interfaces;

import com.canhub.cropper.CropImageView;

public interface CropImageInterface {

    void onCropImageResult(CropImageView.CropResult result);

    void handleCropImageResult(String imagePath);
}
