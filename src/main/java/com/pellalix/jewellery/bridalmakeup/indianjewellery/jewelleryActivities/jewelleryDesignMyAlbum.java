/*
 * Shows the pictures stored in the app's external Pictures folder as a two-column grid, but only
 * after the storage or media-images permission is settled. onCreate wires the views and the back
 * arrow, then checkPermissions calls back one of three paths: granted loads the files through
 * MediaFileLoader into pictureList and hands them to AlbumAdapter, denied shows a toast, and
 * permanently denied offers a settings dialog. pictureList and adapter are only created in the
 * granted path, so removeItem depends on that path having run. Fragments opened through
 * showFragment are popped by back presses before the activity itself closes.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.AnimRes;
import res.LayoutRes;
import res.StringRes;
import res.ThemeRes;
import res.ViewIds;

import loader.MediaFileLoader;

import adapters.AlbumAdapter;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionListener;
import permission.PermissionActivity;

public class jewelleryDesignMyAlbum extends PermissionActivity {

    RecyclerView recyclerView;
    private MediaFileLoader mediaLoader;
    private AlbumAdapter adapter;
    private List pictureList;
    TextView emptyView;
    int spanCount = 2;
    /**
     * Converts the screen width from pixels to density-independent units for an anchored adaptive
     * banner; for example, 1080 px at density 2.75 gives 392 after the int cast truncates 392.7.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Routes the back arrow through onBackPressed, so an open fragment is popped before the
     * activity finishes.
     */
    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * The AdView is built in code and added to the container before its size is set and the
     * request is loaded; it is only called when the granted path finds at least one picture.
     */
    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(ViewIds.adContainer);
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(StringRes.bannerAdUnitId));
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdSize(getAdSize());
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMyAlbum);

        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        emptyView=(TextView) findViewById(ViewIds.emptyText);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ImageView back = findViewById(ViewIds.backButton);
        back.setOnClickListener(v -> goBack(v));

        // check perm
        checkPermissions(new String[]{getStoragePermission()}, new PermissionListener() {

            @Override
            public void onPermissionDenied() {
                Log.d("perm denied", "permissionDenied");
                Toast.makeText(jewelleryDesignMyAlbum.this, getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionGranted() {
                pictureList = new ArrayList<>();
                mediaLoader = new MediaFileLoader(jewelleryDesignMyAlbum.this);
                pictureList = mediaLoader.loadFiles(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                Log.d("VideoList", "Count:" + pictureList.size());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2,GridLayoutManager.VERTICAL,false));
                adapter = new AlbumAdapter(pictureList, jewelleryDesignMyAlbum.this, true,false);
                recyclerView.setAdapter(adapter);
                // An empty folder swaps the grid for the empty-text view and skips the banner ad.
                if (pictureList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else{
                    loadBannerAd();
                }
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                Log.d("for ever denied", "permissionForeverDenied");
                // Reached when the system will no longer show the permission prompt, so the only
                // way forward is the app's settings screen.
                showSettingsDialog();
            }
        });
    }

    /**
     * The positive button opens the app settings through openAppSettings; the negative button has
     * no listener and only dismisses the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ThemeRes.dialogTheme);
        builder.setTitle(StringRes.permissionDialogTitle);
        builder.setMessage(StringRes.permissionDialogMessage);
        builder.setPositiveButton(StringRes.goToSettings,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(jewelleryDesignMyAlbum.this);
                    }
                });
        builder.setNegativeButton(StringRes.cancel,  null  );
        builder.show();
    }
    /**
     * Replaces the container's current fragment and adds the change to the back stack, which lets
     * onBackPressed undo it with popBackStack.
     */
    public void showFragment(Fragment fragment){

        Log.i("Fragment", "fragments");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations( AnimRes.enter, AnimRes.exit,  AnimRes.popEnter, AnimRes.popExit);
        ft.replace(ViewIds.fragmentContainer, fragment, "fragment_screen");
        ft.addToBackStack(null);
        ft.commit();
    }
    /**
     * READ_MEDIA_IMAGES is used from Android 13 (TIRAMISU) on, and READ_EXTERNAL_STORAGE on
     * earlier versions.
     */
    public String getStoragePermission() {
        String storage_permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storage_permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            storage_permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return  storage_permission;
    }

    /**
     * position must lie in 0..size-1 of pictureList, and the list must already exist from the
     * granted path. The whole adapter is refreshed, and removing the last picture switches to the
     * empty view, while an already loaded banner stays.
     */
    public void removeItem(int position) {
        pictureList.remove(position);
        adapter.notifyDataSetChanged();
        if (pictureList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        FragmentManager fm =getSupportFragmentManager();
        // Pops one fragment per press while any remain, and only then lets the activity close.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
