/*
 * Decides how an image goes into a Fresco SimpleDraweeView and sets the visibility of the
 * GIF-marker and photo-overlay views beside it. Three entry points copy an IMFootprintImage,
 * MediaMessage or ShortMessage into a FootprintImageInfo and flag it wide or long from its integer
 * aspect ratio. Each then hands it to showImageOrGif, which picks a resized server URL, an
 * auto-playing animation controller or a plain local Uri. The MainApplication taken from the
 * Activity answers the Wi-Fi check used for server GIFs.
 */
package com.selbebex.kelu.util;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MediaMessage;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.MainApplication;

public class ImageDisplayHelper {

    /**
     * Cast from the activity's Application, so the app's Application class must be MainApplication
     * or the constructor throws ClassCastException.
     */
    private MainApplication application;

    public ImageDisplayHelper (Activity activity) {
        this.application = (MainApplication) activity.getApplication();
    }

    public void showIMFootprintImageOrGif(SimpleDraweeView draweeView, ImageView ivPicAsGif,
                                          RelativeLayout llytPhotos, ImageView ivNoModel,
                                          IMFootprintImage image, int reqWidth, int reqHeight,
                                          boolean isOrganizationStyle) {

        if (image != null) {

            FootprintImageInfo imageInfo = new FootprintImageInfo();
            imageInfo.setGif(image.getIsGif());
            imageInfo.setHeight(image.getHeight());
            imageInfo.setWidth(image.getWidth());
            imageInfo.setSmallImage(image.getSmallFileName());
            imageInfo.setOriginalImage(image.getNormalFileName());
            imageInfo.setSn(image.getSn());
            imageInfo.setId(image.getImageID());

            // Both sides must be positive, which rules out division by zero. The integer division
            // means a 900x300 image gives 3 and is wide, while 800x300 gives 2 and is neither.
            if (image.getWidth() > 0 && image.getHeight() > 0) {
                if (image.getWidth() / image.getHeight() >= 3) {
                    imageInfo.setWidePic(true);
                } else if (image.getHeight() / image.getWidth() >= 3) {
                    imageInfo.setLongPic(true);
                }
            }
            showImageOrGif(draweeView, ivPicAsGif, llytPhotos, ivNoModel, imageInfo, reqWidth, reqHeight,
                           isOrganizationStyle);
        }
    }

    public void showImageOrGif(SimpleDraweeView draweeView, ImageView ivPicAsGif, RelativeLayout llytPhotos,
                               ImageView ivNoModel, FootprintImageInfo imageInfo, int reqWidth, int reqHeight,
                               boolean isOrganizationStyle) {

        String imageUrl = imageInfo.getOriginalImage();
        int imageWidth = imageInfo.getWidth();
        int imageHeight = imageInfo.getHeight();

        if (imageUrl != null) {

            boolean isServerImage = true;
            if (imageUrl.startsWith("file://")) {
                isServerImage = false;
            }

            boolean isGifImage = imageInfo.isGif();
            boolean isLongPic = false;
            int rotationDegree = 0;

            // Wide and long images are requested square, and wide ones are also rotated 90
            // degrees. For example, a wide image with reqWidth 300 and reqHeight 200 is requested
            // as 300x300 with rotation 90.
            if (imageInfo.isLongPic() || imageInfo.isWidePic()) {
                isLongPic = true;
                if (imageInfo.isWidePic()) {
                    rotationDegree = 90;
                }
                reqHeight = reqWidth;
            }

            // Long server images hide the GIF marker and show ivNoModel and llytPhotos; all other
            // server images hide those two overlay views.
            if (isServerImage) {
                if (isLongPic) {
                    ivPicAsGif.setVisibility(View.GONE);
                    if (ivNoModel != null) {
                        ivNoModel.setVisibility(View.VISIBLE);
                    }
                    if (llytPhotos != null) {
                        llytPhotos.setVisibility(View.VISIBLE);
                    }
                    draweeView.setImageURI(StringUtils.safeUri(imageUrl
                                                                       + ImageResizeStyles.getHallLongImageResizeStyle(imageWidth, imageHeight,
                                                                                                                       reqWidth, reqHeight, rotationDegree)));
                } else {
                    if (ivNoModel != null) {
                        ivNoModel.setVisibility(View.GONE);
                    }
                    if (llytPhotos != null) {
                        llytPhotos.setVisibility(View.GONE);
                    }

                    if (isGifImage) {
                        // A server GIF animates only on Wi-Fi in organization style. Otherwise it
                        // shows a resized still frame and the GIF marker becomes visible.
                        if (application.isWifiConnected() && isOrganizationStyle) {
                            ivPicAsGif.setVisibility(View.GONE);
                            // Passing the current controller as the old one lets Fresco reuse it
                            // instead of building a new pipeline for the view.
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(imageUrl))
                                    .setAutoPlayAnimations(true).setOldController(draweeView.getController()).build();
                            draweeView.setController(controller);
                        } else {
                            ivPicAsGif.setVisibility(View.VISIBLE);
                            draweeView.setImageURI(StringUtils.safeUri(imageUrl
                                                                               + ImageResizeStyles.getSimpleResizeStyle(reqWidth, reqHeight)));
                        }

                    } else {
                        ivPicAsGif.setVisibility(View.GONE);
                        draweeView.setImageURI(StringUtils.safeUri(imageUrl
                                                                           + ImageResizeStyles.getSimpleResizeStyle(reqWidth, reqHeight)));
                    }
                }
            } else {
                // Local GIFs animate whatever the network. Local still images change no
                // visibility, so ivPicAsGif, ivNoModel and llytPhotos keep their previous state.
                if (isGifImage) {
                    ivPicAsGif.setVisibility(View.GONE);
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(imageUrl))
                            .setAutoPlayAnimations(true).setOldController(draweeView.getController()).build();
                    draweeView.setController(controller);
                } else {
                    draweeView.setImageURI(StringUtils.safeUri(imageUrl));
                }
            }
        }
    }

    /**
     * Passes false for organization style, so server GIFs here never auto-play. No sn is copied
     * into the info.
     */
    public void showPhotoWallImageOrGif(SimpleDraweeView draweeView, ImageView ivPicAsGif, RelativeLayout llytPhotos,
                                        ImageView ivNoModel, MediaMessage mediaMessage, int reqWidth,
                                        int reqHeight) {

        if (mediaMessage != null) {

            FootprintImageInfo imageInfo = new FootprintImageInfo();
            imageInfo.setGif(mediaMessage.isGif());
            imageInfo.setHeight(mediaMessage.getHeight());
            imageInfo.setWidth(mediaMessage.getWidth());
            imageInfo.setSmallImage(mediaMessage.getSmallImage());
            imageInfo.setOriginalImage(mediaMessage.getOriginalImage());
            imageInfo.setId(mediaMessage.getId());

            if (mediaMessage.getWidth() > 0 && mediaMessage.getHeight() > 0) {
                if (mediaMessage.getWidth() / mediaMessage.getHeight() >= 3) {
                    imageInfo.setWidePic(true);
                } else if (mediaMessage.getHeight() / mediaMessage.getWidth() >= 3) {
                    imageInfo.setLongPic(true);
                }
            }
            showImageOrGif(draweeView, ivPicAsGif, llytPhotos, ivNoModel, imageInfo, reqWidth, reqHeight, false);
        }
    }

    /**
     * Always passes true for organization style, so a server GIF auto-plays when Wi-Fi is
     * connected. The same URL is used for both the small and the original image.
     */
    public void showShortMessageImageOrGif(SimpleDraweeView draweeView, ImageView ivPicAsGif, RelativeLayout llytPhotos,
                                           ImageView ivNoModel, ShortMessage shortMessage, int reqWidth, int reqHeight){

        if (shortMessage != null) {
            String imageUrl = shortMessage.getImageUrl();
            if (shortMessage.getSmsID()<=0) {
                imageUrl = "file://" + imageUrl;
            }
            FootprintImageInfo imageInfo = new FootprintImageInfo();
            imageInfo.setGif(shortMessage.getIsGif());
            imageInfo.setHeight(shortMessage.getHeight());
            imageInfo.setWidth(shortMessage.getWidth());
            imageInfo.setSmallImage(imageUrl);
            imageInfo.setOriginalImage(imageUrl);

            if (shortMessage.getWidth() > 0 && shortMessage.getHeight() > 0) {
                if (shortMessage.getWidth() / shortMessage.getHeight() >= 3) {
                    imageInfo.setWidePic(true);
                } else if (shortMessage.getHeight() / shortMessage.getWidth() >= 3) {
                    imageInfo.setLongPic(true);
                }
            }
            showImageOrGif(draweeView, ivPicAsGif, llytPhotos, ivNoModel, imageInfo, reqWidth, reqHeight,
                           true);
        }
    }
}
