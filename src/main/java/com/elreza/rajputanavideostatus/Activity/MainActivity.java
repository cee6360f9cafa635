/*
 * Launch screen that starts crash reporting, Firebase and ad preloading, obtains the secure token
 * that later API requests send, and then moves on to HomeActivity. On the first launch of a
 * calendar day it reads the token from the Firebase "users" node and stores it together with the
 * date. Later launches that day, or a cancelled read, reuse the stored token. Both paths then
 * check the storage, network and task permissions and request them if needed. startHomeActivity
 * finally opens HomeActivity after a short delay and finishes this screen.
 */
package com.elreza.rajputanavideostatus.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.SettingValue;
import com.elreza.rajputanavideostatus.Utils.Token;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult compares against.
     */
    private static final int PERMISSION_CODE = 111;
    private String[] permission;
    Context con;
    DatabaseReference mFirebaseDatabase;
    FirebaseDatabase mFirebaseInstance;
    SettingValue settingValue;
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        con = this;

        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();

        Fabric.with(con, new Crashlytics());
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("users");

        UtilsFile.loadFacebookAdvertisment(con);
        UtilsFile.loadGoogleAdvertisment(con);

        permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_TASKS};
        // Today as day/month/year text. It is compared with the stored str_currDate and is saved
        // as the new value after a successful read.
        date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        // The default applies when no date has been stored yet, so a fresh install always takes
        // the Firebase path.
        String currentDate = settingValue.getSetting(settingValue.str_currDate,"01/01/2000");
        if(currentDate.equalsIgnoreCase(date)){
            goOnWithKeptToken();
        }else{
            // for changing token
            addUserChangeListener();
        }
    }

    private void addUserChangeListener() {

        mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The node is mapped onto Token. Its token field becomes UtilsFile.token, which
                // requests such as secure_token_key in the other activities send. Saving it
                // together with today's date makes later launches today skip this read.
                Token token = dataSnapshot.getValue(Token.class);
                UtilsFile.token = token.token;
                settingValue.saveSetting(settingValue.str_tokan,token.token);
                settingValue.saveSetting(settingValue.str_currDate,date);
                if (checkPermission()) {
                    startHomeActivity();

                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, permission, PERMISSION_CODE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value: go on with the token kept from the last read
                goOnWithKeptToken();
            }
        });
    }

    private void goOnWithKeptToken() {
        // Uses the stored token, or the getSetting default if a token was never saved.
        UtilsFile.token = settingValue.getSetting(settingValue.str_tokan,"tokan");
        if (checkPermission()) {
            startHomeActivity();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, permission, PERMISSION_CODE);
        }
    }

    /**
     * Returns false at the first permission that is not granted, so it returns true only when all
     * four are granted.
     */
    private boolean checkPermission() {
        for (String grant : permission) {
            if (ContextCompat.checkSelfPermission(con, grant) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Continues to HomeActivity whatever the user answered; grantResults is not checked.
        if (requestCode == PERMISSION_CODE) {
            startHomeActivity();
        }
    }

    private void startHomeActivity() {
        // Posts to the main thread's looper with a 500 ms delay. finish() takes this screen off
        // the back stack, so back in HomeActivity does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    /**
     * The empty body ignores back, so the user cannot leave this screen while the token and
     * permissions are being handled.
     */
    @Override
    public void onBackPressed() {

    }
}
