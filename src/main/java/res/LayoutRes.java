/*
 * Aliases of generated layout ids, so the screens refer to layouts through this class. Each field
 * only copies the R value, so renaming a layout file means changing its field here.
 */
package res;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

/**
 * Layout resources of the screens, fragments, list items and dialogs.
 */
public final class LayoutRes {
    public static final int activityFrames = R.layout.activity_frames;
    public static final int activityJewelleryDesign = R.layout.activity_jewellery_design;
    public static final int activityMain = R.layout.activity_main;
    public static final int activityMyAlbum = R.layout.activity_my_album;
    public static final int dialogProgress = R.layout.dialog_progress;
    public static final int fragmentEdit = R.layout.fragment_edit;
    public static final int fragment_import_pic = R.layout.fragment_import_pic;
    public static final int itemAlbum = R.layout.item_album;
    public static final int itemFrame = R.layout.item_frame;

    private LayoutRes() {
    }
}
