/*
 * Shows a splash screen that closes itself two seconds after creation while making sure the
 * phone-state and storage-write permissions are granted. onCreate sets a transparent status bar on
 * API 21 and up, asks for any missing permissions and schedules finish. Denials lead to a single
 * dialog that either asks again or opens the app's settings page, and onRestart checks again when
 * the user comes back.
 */
package com.syvania.yycapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set while the permission dialog is up, so repeated denial results do not stack a second
     * dialog; either button clears it.
     */
    private boolean isDialogShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        checkPermission();
        // The 2000 ms timer is set independently of the permission flow;
        // overridePendingTransition(0, 0) removes the closing animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.ECLAIR)
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 2000);


    }

    /**
     * Returning from the settings screen restarts this activity, so the permissions are checked
     * again here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        checkPermission();
    }

    private void checkPermission() {
        // Only ungranted permissions are requested. If phone state is granted and storage is not,
        // the request holds just the storage permission; with none missing, no request is made.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean denied = false;
        boolean hasAlwaysDeniedPermission = false;
        // An empty result, as when the request is interrupted, leaves denied false and shows no
        // dialog.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // No rationale after a denial means the user chose not to be asked again.
                hasAlwaysDeniedPermission |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (denied) {
            showPreDialog(hasAlwaysDeniedPermission);
        }
    }

    /**
     * The positive button opens the app details settings when any denial was permanent, since the
     * system will not show the request again; otherwise it asks again through checkPermission.
     */
    private void showPreDialog(Boolean hasAlwaysDeniedPermission ){
        if(isDialogShow){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您未允许应用获取必要权限，请点击“去设置”同意开启");
        builder.setNegativeButton("关闭",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                isDialogShow = false;
                // Closing the dialog sets RESULT_OK and finishes the splash without the
                // permissions.
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                isDialogShow = false;
                if(hasAlwaysDeniedPermission){
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
                    startActivity(intent);
                }else{
                    checkPermission();
                }
            }
        });
        isDialogShow = true;
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Back presses are consumed, so the splash cannot be left before it finishes itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
