/*
 * Displays one image file, given by its path, as an ImageView that fills its container. The image
 * is decoded at no less than the screen size where the file allows, so it stays sharp without
 * decoding every pixel.
 */
package fragments;

import res.ColorRes;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import imaging.BitmapDecoder;

/**
 * One saved picture, shown full size over the album.
 */
public class PictureFragment extends Fragment {
    /**
     * Argument key for the path; newInstance is the only code here that sets it.
     */
    private static final String PATH = "path";

    public static PictureFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageView picture = new ImageView(requireContext());
        picture.setBackgroundColor(requireContext().getColor(ColorRes.photoBackground));
        // Clickable, so taps are consumed by the picture and do not reach the album list
        // underneath.
        picture.setClickable(true);
        // requireArguments throws when the fragment was made without the arguments that
        // newInstance sets.
        picture.setImageBitmap(BitmapDecoder.decodeSampledBitmap(requireArguments().getString(PATH),
                metrics.widthPixels, metrics.heightPixels));
        return picture;
    }
}
