/*
 * Builds the size suffixes added to image URLs; each starts with @, carries width (w), height (h)
 * and quality 70 (70q), and ends in .jpg, with some styles adding extra segments. The fixed
 * presets pass the constants below to getSimpleResizeStyle, which caps each side at 4096;
 * getImageDetailResizeStyle applies the same cap, while the hall and video cover methods take
 * sizes straight from their arguments.
 */
package com.selbebex.kelu.util;

public class ImageResizeStyles {

    /**
     * 图片尺寸的限制是长宽均不能超过4096
     */
    public static final int MAX_IMAGE_WIDTH = 4096;
    public static final int MAX_IMAGE_HEIGHT = 4096;

    public static final int MAX_ORG_AVATAR_WIDTH = 480;
    public static final int MAX_ORG_AVATAR_HEIGHT = 480;

    public static final int MAX_USER_AVATAR_WIDTH = 480;
    public static final int MAX_USER_AVATAR_HEIGHT = 480;

    public static final int MAX_ZONE_COVER_WIDTH = 480;
    public static final int MAX_ZONE_COVER_HEIGHT = 480;

    /**
     * Lower sizes used by the small presets; the VOTE dimensions of 480 by 960 feed
     * getSmallVoteResizeStyle.
     */
    public static final int MIN_IMAGE_WIDTH = 300;
    public static final int MIN_IMAGE_HEIGHT = 300;
    public static final int MIN_ORG_AVATAR_WIDTH = 240;
    public static final int MIN_ORG_AVATAR_HEIGHT = 240;

    public static final int MIN_USER_AVATAR_WIDTH = 90;
    public static final int MIN_USER_AVATAR_HEIGHT = 90;

    public static final int MIN_ZONE_COVER_WIDTH = 128;
    public static final int MIN_ZONE_COVER_HEIGHT = 128;

    public static final int ZONE_MAP_WIDTH = 720;
    public static final int ZONE_MAP_HEIGHT = 360;

    public static final int VOTE_IMAGE_WIDTH = 480;
    public static final int VOTE_IMAGE_HEIGHT = 960;

    public static final int VIDEO_COVER_MAX_WIDTH = 480;

    public static String getMaxOrgAvatarResizeStyle() {
        return getSimpleResizeStyle(
                MAX_ORG_AVATAR_WIDTH, MAX_ORG_AVATAR_HEIGHT);
    }

    public static String getMaxUserAvatarResizeStyle() {
        return getSimpleResizeStyle(
                MAX_USER_AVATAR_WIDTH, MAX_USER_AVATAR_HEIGHT);
    }

    public static String getMaxZoneCoverResizeStyle() {
        return getSimpleResizeStyle(
                MAX_ZONE_COVER_WIDTH, MAX_ZONE_COVER_HEIGHT);
    }

    /**
     * @return 形如 "@300w_300h_1c_1e_0-0-300-300a_70q.jpg" 的样式串
     */
    public static String getHallLongImageResizeStyle(int desiredWidth, int desiredHight,
            int iConstant, int jConstant, int isCircleStyle) {

        // A positive isCircleStyle uses desiredHight for both sides and ignores desiredWidth, so
        // isCircleStyle 5 with height 100 gives @5r_100w_100h_1c_1e_0-0-100-100a_70q.jpg.
        // Otherwise, a desiredWidth strictly between 0 and iConstant becomes a square: width 200
        // with iConstant 300 gives @200w_200h_1c_1e_0-0-200-200a_70q.jpg. Any other width,
        // including 0 or a width of at least iConstant, falls back to an iConstant square. The
        // 4096 cap is not applied here.
        String sizeStyle =
                isCircleStyle > 0 ? "@" + isCircleStyle + "r_" + desiredHight + "w_" + desiredHight
                        + "h_1c_1e_0-0-" + desiredHight + "-" + desiredHight + "a_70q.jpg"
                        : desiredWidth > 0 && desiredWidth < iConstant ? "@" + desiredWidth + "w_"
                                + desiredWidth + "h_1c_1e_0-0-" + desiredWidth + "-" + desiredWidth
                                  + "a_70q.jpg" : "@" + iConstant + "w_" + iConstant + "h_1c_1e_0-0-"
                                  + iConstant + "-" + iConstant + "a_70q.jpg";

        return sizeStyle;
    }

    /**
     * @param desiredWidth
     * @param desiredHight
     * @param isCircleStyle
     * @param isCut (是否为裁剪模式)
     */
    public static String getImageDetailResizeStyle(int desiredWidth, int desiredHight,
            int isCircleStyle, boolean isCut) {
        // Each side is capped on its own, so the aspect ratio is not kept: 5000 by 3000 becomes
        // 4096 by 3000.
        if (desiredWidth > MAX_IMAGE_WIDTH) {
            desiredWidth = MAX_IMAGE_WIDTH;
        }
        if (desiredHight > MAX_IMAGE_HEIGHT) {
            desiredHight = MAX_IMAGE_HEIGHT;
        }
        // A positive isCircleStyle takes precedence over isCut. For 600 by 400 the outputs are
        // @600w_400h_3r_70q.jpg with isCircleStyle 3, @600w_400h_0r_0-0-600-400a_70q.jpg with
        // isCut and isCircleStyle 0, and @600w_400h_70q.jpg otherwise.
        String sizeStyle =
                isCircleStyle > 0 ? "@" + desiredWidth + "w_" + desiredHight + "h_" + isCircleStyle
                                    + "r_70q.jpg" :
                        isCut ? "@" + desiredWidth + "w_" + desiredHight + "h_" +
                                isCircleStyle + "r_0-0-" + desiredWidth + "-" +
                                  desiredHight + "a_70q.jpg"
                              : "@" + desiredWidth + "w_" + desiredHight + "h_70q.jpg";
        return sizeStyle;
    }

    public static String getSimpleResizeStyle(int desiredWidth, int desiredHight) {
        // Only values above 4096 are lowered; values at or below it pass through unchanged,
        // including zero or negative ones. So (5000, 300) gives @4096w_300h_70q.jpg.
        return "@" + (desiredWidth > MAX_IMAGE_WIDTH ? MAX_IMAGE_WIDTH : desiredWidth) + "w" + "_" +
                (desiredHight > MAX_IMAGE_HEIGHT ? MAX_IMAGE_HEIGHT : desiredHight)
                + "h" + "_" + 70 + "q.jpg";
    }

    public static String getSmallOrgAvatarResizeStyle() {
        return ImageResizeStyles.getSimpleResizeStyle(
                MIN_ORG_AVATAR_WIDTH, MIN_ORG_AVATAR_HEIGHT);
    }

    public static String getSmallResizeStyle() {
        return ImageResizeStyles.getSimpleResizeStyle(
                MIN_IMAGE_WIDTH, MIN_IMAGE_HEIGHT);
    }

    public static String getSmallUserAvatarResizeStyle() {
        return ImageResizeStyles.getSimpleResizeStyle(
                MIN_USER_AVATAR_WIDTH, MIN_USER_AVATAR_HEIGHT);
    }

    public static String getSmallVoteResizeStyle() {
        return ImageResizeStyles.getSimpleResizeStyle(
                VOTE_IMAGE_WIDTH, VOTE_IMAGE_HEIGHT);
    }

    public static String getSmallZoneCoverResizeStyle() {
        return ImageResizeStyles.getSimpleResizeStyle(
                MIN_ZONE_COVER_WIDTH, MIN_ZONE_COVER_HEIGHT);
    }

    public static String getVideoCoverResizeStyle(int originalWidth, int originalHeight) {
        // Used when either original dimension is 0, which also avoids dividing by zero; the cover
        // is then 480 by 480.
        int desiredHeight = 480;
        if (originalWidth != 0 && originalHeight != 0) {
            // Scales the height to a width of 480, multiplying before the integer division to keep
            // precision: 1920 by 1080 gives 480 * 1080 / 1920 = 270, so the style is
            // @480w_270h_70q.jpg.
            desiredHeight = VIDEO_COVER_MAX_WIDTH * originalHeight / originalWidth;
        }
        String sizeStyle = "@" + VIDEO_COVER_MAX_WIDTH + "w" + "_" +
                (desiredHeight) + "h" + "_" + 70 + "q.jpg";
        return sizeStyle;

    }

    public static String getZoneMapResizeStyle() {
        return getSimpleResizeStyle(
                ZONE_MAP_WIDTH, ZONE_MAP_HEIGHT);
    }
}
