/*
 * Aliases of the view ids of every layout. Some names exist in both camelCase and snake_case, such
 * as backButton and back_button. These are separate ids, so a lookup finds a view only when its
 * layout uses that exact spelling.
 */
package res;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

/**
 * View ids, named as each layout names them.
 */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int ad_placeholder = R.id.ad_placeholder;
    public static final int applyButton = R.id.applyButton;
    public static final int backButton = R.id.backButton;
    public static final int back_button = R.id.back_button;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int banner_container = R.id.banner_container;
    public static final int cameraButton = R.id.cameraButton;
    public static final int camera_button = R.id.camera_button;
    public static final int captureContainer = R.id.captureContainer;
    public static final int closeButton = R.id.closeButton;
    /**
     * AlbumAdapter makes this button visible only when it is deletable.
     */
    public static final int deleteButton = R.id.deleteButton;
    public static final int done_button = R.id.done_button;
    public static final int emptyText = R.id.emptyText;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int frameList = R.id.frameList;
    public static final int framesButton = R.id.framesButton;
    public static final int galleryButton = R.id.galleryButton;
    public static final int gallery_button = R.id.gallery_button;
    public static final int imageView = R.id.imageView;
    /**
     * The container that MainActivity replaces with the import fragment.
     */
    public static final int mainContainer = R.id.mainContainer;
    public static final int myAlbum = R.id.myAlbum;
    public static final int optionsLayout = R.id.optionsLayout;
    /**
     * The photo that OverlayTouchListener drags on the frames screen.
     */
    public static final int overlayImage = R.id.overlayImage;
    public static final int pieceList = R.id.pieceList;
    public static final int previewImage = R.id.previewImage;
    public static final int preview_image = R.id.preview_image;
    /**
     * The TextView in the progress dialog that receives its message.
     */
    public static final int progressMessage = R.id.progressMessage;
    public static final int recyclerView = R.id.recyclerView;
    public static final int saveButton = R.id.saveButton;
    public static final int stickerView = R.id.stickerView;
    /**
     * MainActivity passes the clicked button's id, target_design or target_frames, on as the
     * launch target.
     */
    public static final int target_design = R.id.target_design;
    public static final int target_frames = R.id.target_frames;
    public static final int thumbnail = R.id.thumbnail;
    public static final int toggleButton = R.id.toggleButton;

    private ViewIds() {
    }
}
