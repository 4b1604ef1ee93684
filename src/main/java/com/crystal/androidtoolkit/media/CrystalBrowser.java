package com.crystal.androidtoolkit.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crystal.androidtoolkit.network.NetAgent;

/**
 * Open defaul browser from android.
 *
 */
public class CrystalBrowser extends CrystalMedia {

    /* Url to open */
    private String url = null;

    public CrystalBrowser(Context context) {
        super(context);
    }

    /**
     * Construct new object with url -> @param url
     *
     * @param url - An url, like -> www.google.com
     */
    public CrystalBrowser(Context context, String url) {
        super(context);

        /* Assign data */
        this.url = url;
    }

    /**
     * Open browser with preset url.
     */
    public void open() {
        // Uses the url given to the constructor; it stays null if the one argument constructor was
        // used.
        this.open(this.url);
    }

    /**
     * Open default browser with the given url.
     *
     * @param url url to open
     */
    public void open(String url) {

        NetAgent netAgent = new NetAgent(context);

        // Network state must be readable before connectivity can be checked, so the permission is
        // tested first.
        if (isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {

            /* Internet available */
            if (netAgent.isConnectingToInternet()) {

                // The INTERNET permission is checked only after a connection is found, so a
                // missing permission goes unreported while offline.
                if (isPermissionGranted(Manifest.permission.INTERNET)) {

                    try {
                        /* open a default web browser */
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    crystalLog.log("CrystalBrowser", "add internet to manifest file.");
                    toast("add internet to manifest file.");
                }


            } else {
                /* Internet not available */
                crystalLog.log("CrystalBrowser", "Internet not connected.");
                toast("Internet not connected.");
            }

        } else {
            crystalLog.log("CrystalBrowser", "add network access state to manifest file.");
            toast("add network access state to manifest file.");
        }
    }


}
