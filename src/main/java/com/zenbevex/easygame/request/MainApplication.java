/*
 * Keeps a static reference to the Application, set in onCreate, and a single shared progress
 * dialog that RequestData shows before a request and dismisses when the answer arrives. Showing a
 * new dialog dismisses the old one first, so at most one is held.
 */
package com.zenbevex.easygame.request;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

public class MainApplication extends Application {
    private static MainApplication instance;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until the Application's onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    public void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, "Loading...", true);
    }

    public void dismissProgressDialog() {
        // dismiss can throw when the dialog's activity window is already gone. The error is
        // swallowed and the field is still cleared.
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Throwable ignored) {
        }
        progressDialog = null;
    }
}
