/*
 * Opens the first front-facing camera, waits until its preview surface has a size, and takes one
 * picture. The picture is written as a JPEG under the app's external data folder, then the camera
 * is released and the activity finishes with RESULT_OK. With no front camera, or one that cannot
 * be opened, it finishes at once without setting a result. The taken flag keeps a second
 * surfaceChanged from shooting again. releaseCamera is shared by the picture callback and
 * onDestroy.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Started (request 999) after repeated wrong PINs or patterns with snapshots on: takes one
 * front-camera picture into Background/snapShot, the folder SnapGallary lists, and finishes.
 */
@SuppressWarnings("deprecation")
public class CameraView extends Activity implements SurfaceHolder.Callback {

    Camera camera;
    boolean taken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_view);

        // The loop keeps the lowest-numbered front camera; -1 means the device has none.
        int frontId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontId = i;
                break;
            }
        }
        if (frontId < 0) {
            finish();
            return;
        }
        try {
            camera = Camera.open(frontId);
        } catch (RuntimeException e) {
            // camera in use or not permitted: no snapshot
            e.printStackTrace();
            finish();
            return;
        }

        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        // The shot is started from surfaceChanged, not here, because the preview display can only
        // be set once the surface exists.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || taken) {
            return;
        }
        // The flag is set before shooting, so a later resize that calls surfaceChanged again does
        // not take another picture.
        taken = true;
        try {
            // If setting the display fails, the code still goes on to start the preview and take
            // the picture.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        // The first two nulls skip the shutter and raw callbacks, so only the JPEG callback runs.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                savePicture(data);
                releaseCamera();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Writes the JPEG data to Android/data/<package>/Background/snapShot/snap_<time>.jpg.
     */
    void savePicture(byte[] data) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getPackageName() + "/Background/snapShot");
        // The result of mkdirs is not checked. If the folder cannot be made, opening the file
        // throws and is caught below.
        dir.mkdirs();
        try {
            // The millisecond time in the name gives each snapshot its own file, for example
            // snap_1700000000000.jpg.
            FileOutputStream out = new FileOutputStream(new File(dir, "snap_" + System.currentTimeMillis() + ".jpg"));
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void releaseCamera() {
        // The null check and the reset to null make a second call, from onDestroy after the
        // callback, do nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The camera is released here as well, so leaving before the picture is taken still frees
        // it.
        releaseCamera();
        super.onDestroy();
    }
}
