// Stand-in for the cloudwalk ID-card OCR SDK's camera screen (SDK not served by any registry;
// a plain stand-in for a camera device and a vendor's recognition service).
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Its camera is the card photo in the camera folder (Bulider.cameraDir) for the side asked by
 * extra ocr_flag: 0 portrait side idcard_front.jpg, 1 emblem side idcard_back.jpg. Returns
 * RESULT_OK with the photo's path under FILEPATH_KEY, or RESULT_CANCELED without a photo.
 */
public class OcrCameraActivity extends Activity {

    public static final String FILEPATH_KEY = "filepath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int ocrFlag = getIntent().getIntExtra("ocr_flag", 0);
        File photo = new File(getExternalFilesDir(Bulider.cameraDir),
                ocrFlag == 1 ? "idcard_back.jpg" : "idcard_front.jpg");
        if (photo.isFile()) {
            Intent data = new Intent();
            data.putExtra(FILEPATH_KEY, photo.getAbsolutePath());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
