/*
 * Works directly on fields of the host jewelleryDesignActivity, which must be the host or the
 * casts throw. A tap adds a piece as a sticker and enables Apply. applyChanges merges every
 * sticker into a new bitmap, clears the stickers, passes the bitmap back through setBitmap, sets
 * editingState to 1 and enables Save.
 */
package fragments;

import res.LayoutRes;
import res.ViewIds;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryDesignActivity;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

/**
 * The design screen's options: the jewellery pieces. A tapped piece is placed on the sticker layer
 * over the photo; applyChanges draws the placed pieces into the photo.
 */
public class EditFragment extends Fragment {

    public static EditFragment newInstance() {
        return new EditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragmentEdit, container, false);
        LinearLayout pieceList = view.findViewById(ViewIds.pieceList);
        // A TypedArray must be recycled after use, which happens after the loop. An entry that is
        // not a resource gives id 0.
        TypedArray pieces = getResources().obtainTypedArray(R.array.jewelleryPieces);
        for (int i = 0; i < pieces.length(); i++) {
            int pieceRes = pieces.getResourceId(i, 0);
            ImageView piece = new ImageView(requireContext());
            piece.setImageResource(pieceRes);
            // pieceRes is a new local on each pass, so each listener keeps its own piece id.
            piece.setOnClickListener(v -> placePiece(pieceRes));
            pieceList.addView(piece);
        }
        pieces.recycle();
        return view;
    }

    private void placePiece(int pieceRes) {
        jewelleryDesignActivity activity = (jewelleryDesignActivity) requireActivity();
        // Decodes the piece at full resource size on every tap; the same piece can be added any
        // number of times.
        activity.stickerView.addSticker(BitmapFactory.decodeResource(getResources(), pieceRes));
        activity.applyButton.setEnabled(true);
        activity.applyButton.setAlpha(1f);
    }

    /**
     * Draws the placed pieces onto a copy of the photo, each mapped from view to bitmap
     * coordinates through the image view's matrix, and hands the copy to the screen.
     */
    public void applyChanges() {
        jewelleryDesignActivity activity = (jewelleryDesignActivity) requireActivity();
        // Drawing happens on a mutable ARGB_8888 copy, so the shown bitmap stays unchanged until
        // setBitmap replaces it.
        Bitmap result = activity.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix viewToBitmap = new Matrix();
        // The image matrix maps bitmap pixels to view pixels, and its inverse takes sticker
        // positions back. With the photo shown at scale 0.5 and offset 20,40, a sticker at view
        // point 120,140 lands at bitmap point 200,200.
        activity.imageView.getImageMatrix().invert(viewToBitmap);
        for (StickerView.Sticker sticker : activity.stickerView.getStickers()) {
            Matrix matrix = new Matrix(sticker.matrix);
            // postConcat applies viewToBitmap after the sticker's own transform, so each sticker
            // is first placed in view space and then mapped into bitmap space.
            matrix.postConcat(viewToBitmap);
            canvas.drawBitmap(sticker.bitmap, matrix, null);
        }
        // Cleared after drawing so the pieces are not shown twice, once inside the photo and once
        // on top of it.
        activity.stickerView.clear();
        activity.setBitmap(result);
        activity.editingState = 1;
        activity.saveButton.setEnabled(true);
        activity.saveButton.setAlpha(1f);
    }
}
