/*
 * Exposes a "media" JavaScript module that takes a photo for the page and returns it as Base64.
 * openCamera stores the page's callback name in cameraCallback and asks for camera permission.
 * Once permission is granted, a capture intent is started with the file at photoPath as its
 * output. The host must pass the activity result to onCameraResult, which shrinks and encodes that
 * file and answers the stored callback with call id 0 on success, -1 for a missing photo or a
 * cancelled capture, and 199 when decoding or encoding fails.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.BitmapUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.permission.PermissionCallback;
import com.tencent.okweb.permission.ProxyPermissionActivity;
import com.tencent.okweb.permission.RequestPermission;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class MediaJavascriptInterface extends BaseJSModule {

  public static final String TAG = "MediaJavascriptInterface";

  public static final int REQUEST_CAMERA = 0x01;
  public static final String PHOTO_DIR = "ilive_photos";
  public static final String TMP_PHOTO_NAME = "tmp_photo.jpg";
  public static final String ALBUM_DIR = "/Tencent/now/mAlbum/";

  /**
   * Fixed path of one reused temporary file, set once by the constructor; every capture targets
   * this same file.
   */
  public String photoPath;

  /**
   * Only the most recent openCamera callback is kept, so a second request made before the result
   * arrives sends the answer to the newer callback.
   */
  public String cameraCallback;
  
  public MediaJavascriptInterface(BaseWebClient baseWebClient) {
    super(baseWebClient);
    // The directory chosen here must agree with the Uri scheme picked in openSelfCamera, which
    // uses the same API 24 threshold.
    if (Build.VERSION.SDK_INT >= 24) {
      LogUtil.d(TAG, "sdk version above n, use internal storage");
      initInternalStorage();
    } else {
      LogUtil.d(TAG, "sdk version below n, use external storage");
      initExternalStorage();
    }
  }

  @NewJavascriptInterface
  public void openCamera(Map<String, String> para) {
    cameraCallback = para.get("callback");
    Log.i("media_camera", "openCamera--mCameraCallBack=" + cameraCallback);
    // Request code 12 only tags the permission request; the capture result is matched against
    // REQUEST_CAMERA instead.
    new RequestPermission().setPermissions(new String[]{
        Manifest.permission.CAMERA})
        .setRequestCode(12).setCallback(permissionCallback)
        .request(ProxyPermissionActivity.class);
  }

  public PermissionCallback permissionCallback = new PermissionCallback() {

    @Override
    public void onGranted(String[] permissions, int requestCode) {
      openSelfCamera();
    }

    @Override
    public void onDenied(List<String> deniedPermissions, int requestCode) {
      // The dialog needs a support fragment manager. On any other activity type a denial is
      // silent, and the page gets no reply.
      if (!(activity instanceof FragmentActivity)) {
        return;
      }
      DialogUtil.createDialog(activity, "", "你已拒绝读取相机权限，请到应用权限中打开",
          activity.getString(R.string.permission_request_cancel),
          activity.getString(R.string.permission_request_goto_setting),
          new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
              dialog.dismiss();
            }
          }, new CustomizedDialog.OnDialogBtnClickListener() {
        @Override
        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
          openAppSettings(activity);
          dialog.dismiss();
        }
      }).show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }
  };

  public static void openAppSettings(Context context) {
    startAppSettingsIntent(context);
  }

  public static void startAppSettingsIntent(Context context) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // NEW_TASK lets the settings screen start from a context that is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri = Uri.fromParts("package", getPackageName(context), null);
    intent.setData(uri);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null if the package lookup throws.
   */
  public static String getPackageName(Context context) {
    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      if (packageInfo != null) {
        return packageInfo.packageName;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void initInternalStorage() {
    // Android 7.0以上存放至内部空间, 通过FileProvider方式提供Uri
    File camera = new File(WebComponentManager.getInstance().getContext().getCacheDir(), PHOTO_DIR);
    if (!camera.exists()) {
      camera.mkdirs();
    }
    photoPath = new File(camera, TMP_PHOTO_NAME).getAbsolutePath();
  }

  private void initExternalStorage() {
    // Android 7.0以下存放至外部空间
    String sdDir = Environment.getExternalStorageDirectory().toString();
    File camera = new File(sdDir + "/" + PHOTO_DIR);
    if (!camera.exists()) {
      camera.mkdirs();
    }
    photoPath = new File(camera, TMP_PHOTO_NAME).getAbsolutePath();
  }

  private void openSelfCamera() {
    Log.i("media_camera", "openSelfCamera");
    // This mounted check runs on every API level, even when photoPath lies in the cache directory.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      WebComponentManager.getInstance().getToast().showResource(R.string.camera_unavailable);
      return;
    }
    Uri imageUri;
    File file = new File(photoPath);
    // The empty file is only created when the directory itself had to be made. If the folder
    // already exists, the file is left to the capture app.
    if (!file.getParentFile().exists()) {
      if (!file.getParentFile().mkdirs()) {
        return;
      }
      try {
        if (!file.createNewFile()) {
          return;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // 7.0以上通过FileProvider添加Uri, 否则使用Uri.fromFile
    if (Build.VERSION.SDK_INT < 24) {
      imageUri = Uri.fromFile(file);
    } else {
      // The authority is the package name plus ".provider". It must equal the authority of a
      // FileProvider declared in the manifest, or getUriForFile throws.
      imageUri = FileProvider.getUriForFile(WebComponentManager.getInstance().getContext(),
          getPackageName(WebComponentManager.getInstance().getContext()) + ".provider", file);
    }
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    // The result arrives in the activity's onActivityResult, not here, and must be handed to
    // onCameraResult as a Bundle with "resultCode" and "requestCode".
    activity.startActivityForResult(intent, REQUEST_CAMERA);
  }

  public void onCameraResult(Bundle extras) {
    Log.i("media_camera", "finishOpenCamera");
    // A null bundle sends nothing. With RESULT_OK, other request codes are ignored; with any other
    // result, only REQUEST_CAMERA gets the -1 reply.
    if (extras != null) {
      int resultCode = extras.getInt("resultCode");
      int requestCode = extras.getInt("requestCode");
      if (resultCode == Activity.RESULT_OK) {
        if (requestCode == REQUEST_CAMERA) {
          // If photoPath is empty, or the capture app left no file, the page gets call id -1.
          if (TextUtils.isEmpty(photoPath)) {
            JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(cameraCallback).setCallId(-1)
                .setNeedsCallback(true).send();
            return;
          }
          if (!new File(photoPath).exists()) {
            JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(cameraCallback).setCallId(-1)
                .setNeedsCallback(true).send();
            return;
          }
          ThreadCenter.runOnBackground(new Runnable() {
            @Override
            public void run() {
              // The file is decoded through BitmapUtil with 480 and 640 as bounds. The reply
              // reports these constants as width and height, not the size of the decoded bitmap.
              final int WIDTH = 480;
              final int HEIGHT = 640;
              Bitmap bitmap = BitmapUtil.decodeSampledBitmap(photoPath, WIDTH, HEIGHT);
              if (bitmap == null) {
                JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(cameraCallback).setCallId(199)
                    .setNeedsCallback(true).send();
                return;
              }
              final String image = BitmapUtil.encodeToBase64(bitmap);
              if (!TextUtils.isEmpty(image)) {
                // Line breaks in the Base64 text are removed so the image travels as a single
                // line.
                final String result = image.replaceAll("\n", "");
                // Only the success reply is posted to the UI thread; the 199 replies go out from
                // the background thread.
                ThreadCenter.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(cameraCallback).setCallId(0)
                        .setNeedsCallback(true).putParam("image", result).putParam("type", "jpg").putParam("width", WIDTH).putParam("height", HEIGHT)
                        .send();
                  }
                });

              } else {
                JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(cameraCallback).setCallId(199)
                    .setNeedsCallback(true).send();
              }
            }
          });
        }
      } else if (requestCode == REQUEST_CAMERA) {
        JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(cameraCallback).setCallId(-1)
            .setNeedsCallback(true).send();
      }
    }
  }

  public static String md5(String input) {
    String md5;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, which on Android is UTF-8.
      digest.update(input.getBytes());
      BigInteger bigInt = new BigInteger(1, digest.digest());
      // Signum 1 keeps the number positive. Leading zero digits are not printed, so the hex text
      // can be shorter than 32 characters.
      md5 = bigInt.toString(16);
      return md5;
    } catch (Exception e) {
      LogUtil.e(TAG, e.toString());
      return null;
    }
  }

  /**
   * Returns null for an empty url and "" if the directory cannot be made. Otherwise the path joins
   * the external-storage album directory, the MD5 hex of the url and the url's extension, for
   * example "<hash>.png" for a url ending in "cat.png".
   */
  public static String buildAlbumPath(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    String albumDirPaht = Environment.getExternalStorageDirectory() + File.separator + ALBUM_DIR;
    File dir = new File(albumDirPaht);
    if (!dir.exists()) {
      LogUtil.i(TAG, "mkdir " + albumDirPaht);
      dir.mkdirs();
    }
    if (!dir.exists()) {
      LogUtil.i(TAG, "文件夹无法建立");
      return "";
    }
    String fileName = md5(url);
    return Environment.getExternalStorageDirectory() + File.separator + ALBUM_DIR + fileName
        + getFileExtension(url);
  }

  public static String getFileExtension(String fullName) {
    final String JPG = ".jpg";
    if (!TextUtils.isEmpty(fullName)) {
      int index = fullName.lastIndexOf("/");
      // Everything up to the last "/" is dropped. With no "/" the index is -1, and substring(0)
      // keeps the whole name.
      if (index != 0) {
        fullName = fullName.substring(fullName.lastIndexOf("/") + 1);
      }
    } else {
      return JPG;
    }
    int dotIndex = fullName.lastIndexOf('.');
    // A missing or trailing dot gives ".jpg". For example, "pics/cat.png" gives ".png" and
    // "pics/cat." gives ".jpg".
    if (dotIndex > -1 && dotIndex < (fullName.length() - 1)) {
      String extension = fullName.substring(dotIndex + 1);
      return "." + extension;
    } else {
      return JPG;
    }
  }

  @Override
  public String getModuleName() {
    return "media";
  }

  @Override
  public void onEnable() {
  }

  @Override
  public void onDisable() {
  }
}
