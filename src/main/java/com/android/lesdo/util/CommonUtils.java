/*
 * Static helpers with no shared state except the time of the last back press. They cover key parts
 * for CipherUtil, dp and screen-size conversions from the context's display metrics, and picture
 * URLs handed to ImageUrlUtil in full or thumbnail size. They also cover null-tolerant string
 * tests, input patterns, package version lookups, birthday parsing with age and star-sign
 * derivation, and clipboard and file output. Many methods are other names that forward to one
 * worker method, so a change to the worker reaches every name that calls it.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.android.braberio.util.image.ImageUrlUtil;
import com.braberio.utils.ToastUtil;
import com.xabber.android.data.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * Small helpers used all over the app (also called as CommonUtil): the DES key parts, dp and screen
 * sizes, picture URLs built from "md5,picId" strings, picture-id checks, input checks, version.
 */
public class CommonUtils {

    /**
     * Indexed by getKeyPart with part - 1, so only parts 1 to 3 exist; 0 or 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] KEY_PARTS = {"br", "be", "io"};
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Shared across every activity that calls handleBack; 0 means no pending first press.
     */
    private static long lastBackPress;

    /** Part 1..3 of the protocol's DES key: K(1)+"a"+K(2)+"k"+K(3). */
    public static String getKeyPart(int part) {
        return KEY_PARTS[part - 1];
    }

    public static String K(int part) {
        return getKeyPart(part);
    }

    public static String keyPart(int part) {
        return getKeyPart(part);
    }

    // ---- sizes

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dipToPx(Resources resources, float dp) {
        // Unrounded float result of the same conversion: 10 dp at density 2.75 stays 27.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float px(Resources resources, float dp) {
        return dipToPx(resources, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** The theme's window background colour (android:colorBackground). */
    public static int getThemeBackgroundColor(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        // resolveRefs is true, so a theme attribute that points at a colour resource resolves to
        // the colour itself; if the theme lacks the attribute, data stays 0.
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dp2pxFloat(Resources resources, float dp) {
        return dipToPx(resources, dp);
    }

    /** A dimension already in pixels, as a whole number of pixels. */
    public static int convertDimension(Context context, float dimension) {
        // Only rounds to the nearest whole pixel and applies no density, so the caller must
        // already pass pixels, e.g. 12.6 gives 13.
        return (int) (dimension + 0.5f);
    }

    public static int dimensionToPx(Context context, float dimension) {
        return convertDimension(context, dimension);
    }

    /** A Meizu MX phone (the old user grid inflates its cells for it). */
    public static boolean isMXDevice() {
        // The manufacturer is compared ignoring case, and the model null check comes first because
        // startsWith on null would throw.
        return "Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER) && android.os.Build.MODEL != null && android.os.Build.MODEL.startsWith("MX");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    // ---- local pictures (the album picker)

    /** The file behind a camera photo's URI: its name under dir in the app's picture folder. */
    public static String getImagePath(android.net.Uri uri, String dir) {
        // Only the URI's last path segment is used, so this finds the file only when the photo was
        // saved under that same name in dir below getSdcardDir.
        File file = new File(new File(com.android.lesdo.utilcode.util.FileUriUtils.getSdcardDir(), dir),
                uri.getLastPathSegment());
        return file.getAbsolutePath();
    }

    /** The rotation in degrees that the picture's EXIF orientation asks for; 0 when unknown. */
    public static int getImageRotation(String path) {
        try {
            // ORIENTATION_NORMAL is the fallback when the tag is absent; flipped and transposed
            // orientations fall through to 0 as well.
            int o = new android.media.ExifInterface(path).getAttributeInt(
                    android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            if (o == android.media.ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (o == android.media.ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (o == android.media.ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (IOException e) {
            // An unreadable file is logged and treated as needing no rotation.
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // Returns the same object when there is nothing to do, so callers must not assume they got
        // a copy; otherwise a new filtered bitmap is made and the input is left for the caller to
        // recycle.
        if (angle == 0 || bitmap == null) return bitmap;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(angle);
        // For 90 or 270 degrees the result has width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ---- picture URLs ("md5,picId" or a path the image server knows)

    public static String getImageUrl(String pic) {
        // Full-size URL; every getImageUrl-style name below forwards here.
        return ImageUrlUtil.original(pic);
    }

    /** The picture's URL as stored (an animated picture stays animated, whatever enableGif says). */
    public static String getImageUrl(String pic, boolean enableGif) { return getImageUrl(pic); }

    public static String buildImageUrl(String pic) { return getImageUrl(pic); }
    public static String buildPicUrl(String pic) { return getImageUrl(pic); }
    public static String toPicUrl(String pic) { return getImageUrl(pic); }
    public static String toImageUrl(String pic) { return getImageUrl(pic); }
    public static String toUrl(String pic) { return getImageUrl(pic); }
    public static String getPicUrl(String pic) { return getImageUrl(pic); }
    public static String getPictureUrl(String pic) { return getImageUrl(pic); }
    public static String getPhotoUrl(String pic) { return getImageUrl(pic); }
    public static String getIconUrl(String pic) { return getImageUrl(pic); }
    public static String getFullUrl(String pic) { return getImageUrl(pic); }
    public static String getFullImageUrl(String pic) { return getImageUrl(pic); }
    public static String getBigImageUrl(String pic) { return getImageUrl(pic); }
    public static String getCardLargeUrl(String pic) { return getImageUrl(pic); }
    public static String vipPicUrl(String pic) { return getImageUrl(pic); }
    public static String toVipPicUrl(String pic) { return getImageUrl(pic); }

    /** A small square picture: avatars, thumbnails. */
    public static String getAvatarUrl(String pic) {
        // Thumbnail URL from ImageUrlUtil; every avatar-style name below forwards here, including
        // picUrlFromMd5.
        return ImageUrlUtil.thumbnail(pic);
    }

    public static String avatarUrl(String pic) { return getAvatarUrl(pic); }
    public static String buildAvatarUrl(String pic) { return getAvatarUrl(pic); }
    public static String toAvatarUrl(String pic) { return getAvatarUrl(pic); }
    public static String getHeadImageUrl(String pic) { return getAvatarUrl(pic); }
    public static String getHeadUrl(String pic) { return getAvatarUrl(pic); }
    public static String getUserPicUrl(String pic) { return getAvatarUrl(pic); }
    public static String toUserPicUrl(String pic) { return getAvatarUrl(pic); }
    public static String getAlbumThumbUrl(String pic) { return getAvatarUrl(pic); }
    public static String getCardThumbUrl(String pic) { return getAvatarUrl(pic); }
    public static String getThumbnailUrl(String pic) { return getAvatarUrl(pic); }
    public static String picUrlFromMd5(String md5) { return getAvatarUrl(md5); }

    /** An avatar given as separate md5 and picId. */
    public static String buildHeadPicUrl(String md5, String picId) {
        // An empty or null md5 gives the picId alone; otherwise the two are joined with a comma,
        // e.g. "abc" and "12" give "abc,12".
        return getAvatarUrl(TextUtils.isEmpty(md5) ? picId : md5 + "," + picId);
    }

    public static String picUrl(String md5, String picId) {
        return buildHeadPicUrl(md5, picId);
    }

    // ---- picture-id checks ("0_0_0" and "0_0" mark a missing picture)

    public static boolean isSame(String a, String b) {
        // TextUtils.equals is null-tolerant: two nulls are equal and one null is not. The
        // picture-id names below are all this plain comparison.
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(String a, String b) { return isSame(a, b); }
    public static boolean isPlaceholder(String a, String b) { return isSame(a, b); }
    public static boolean isPlaceholderPic(String a, String b) { return isSame(a, b); }
    public static boolean isPicIdEqual(String a, String b) { return isSame(a, b); }

    public static boolean startsWith(String s, String prefix) {
        // A null string gives false rather than throwing, as in endsWithSuffix and contains.
        return s != null && s.startsWith(prefix);
    }

    public static boolean endsWithSuffix(String s, String suffix) {
        return s != null && s.endsWith(suffix);
    }

    public static boolean contains(String s, String part) {
        return s != null && s.contains(part);
    }

    // ---- input checks

    /** Letters and digits only. */
    public static boolean isValidPassword(String password) {
        // matches() needs the whole string to fit, so an empty password or one with a space or
        // symbol fails.
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    // ---- app and device

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // An unknown package or a missing versionName both give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields; NameNotFoundException becomes null,
            // which both version getters turn into a default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        return Application.UMENG_CHANNEL;
    }

    /** The environment name that web pages of the app are told. */
    public static String getEnv() {
        return "release";
    }

    public static String getEnvironment() {
        return getEnv();
    }

    /** Push registration id; push is not part of this build, so there is none. */
    public static String getDeviceToken() {
        return "";
    }

    public static String getUmengToken() {
        return getDeviceToken();
    }

    public static boolean hasSdcard() {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY and any other state give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardMounted() { return hasSdcard(); }
    public static boolean hasSdCard() { return hasSdcard(); }
    public static boolean isExternalStorageAvailable() { return hasSdcard(); }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with a plain-text clip labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyText(String text, Context context) {
        copyToClipboard(text, context);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Missing parent folders are created first; if that fails, the FileOutputStream throws
            // and the method returns false.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 whatever the path's extension. The result is compress's own
            // success flag, and try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Back on a main tab: the first press asks to press again, a second one within 2 s leaves the app. */
    public static void handleBack(Activity activity) {
        long now = System.currentTimeMillis();
        // More than 2000 ms since the last recorded press starts a new round with the hint toast;
        // with none recorded yet, 0 is far in the past.
        if (now - lastBackPress > 2000) {
            lastBackPress = now;
            ToastUtil.show(activity, activity.getString(com.android.lesdo.R.string.press_again_to_exit));
        } else {
            // Reset so that coming back to the app needs two presses again; moveTaskToBack(true)
            // keeps the task and its activities instead of finishing them.
            lastBackPress = 0;
            activity.moveTaskToBack(true);
        }
    }

    public static void handleBackPressed(Activity activity) { handleBack(activity); }
    public static void back(Activity activity) { handleBack(activity); }
    // ---- birthday ("yyyy-MM-dd" or "yyyyMMdd")

    /** Whole years from the birthday to today; 0 when it can't be read. */
    public static int computeAge(String birthday) {
        // Non-digits are dropped so both "yyyy-MM-dd" and "yyyyMMdd" become eight leading digits;
        // anything shorter, including null, gives 0.
        String digits = birthday == null ? "" : birthday.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return 0;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = Integer.parseInt(digits.substring(0, 4));
        int month = Integer.parseInt(digits.substring(4, 6));
        int day = Integer.parseInt(digits.substring(6, 8));
        int age = now.get(java.util.Calendar.YEAR) - year;
        int nowMonth = now.get(java.util.Calendar.MONTH) + 1;
        // Subtract a year when this year's birthday is still ahead. For a birthday on month 5, day
        // 20 checked on month 5, day 19, the plain year difference is one too many.
        if (nowMonth < month || (nowMonth == month && now.get(java.util.Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birthday in the future would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }

    public static int calculateAge(String birthday) {
        return computeAge(birthday);
    }

    /**
     * A birth year as an age in years counted from this year, and an age back as the birth year
     * (the date wheel's confirm turns its year into an age and back).
     */
    public static int encodeYear(int yearOrAge) {
        // Subtracting from the current year is its own inverse: with current year Y, Y - 30 gives
        // 30 and 30 gives Y - 30, which lets the date wheel convert both ways.
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - yearOrAge;
    }

    public static boolean matches(String s, String part) {
        return contains(s, part);
    }

    public static String formatContent(String content) {
        return com.android.lesdo.utilcode.util.StringUtils.formatContent(content);
    }

    /** A birthday as the server writes it (yyyy-MM-dd, or yyyyMMdd as the old editors keep it), in milliseconds; 0 when it can't be read. */
    public static long parseBirthday(String birthday) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
            // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling
            // them over. Dashes are removed first so both formats fit the one pattern, and a null
            // birthday throws inside the try and also yields 0.
            format.setLenient(false);
            return format.parse(birthday.replace("-", "")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "age, constellation" for a birthday in milliseconds; "" when unknown. */
    public static String describeBirthday(long birthdayMillis) {
        if (birthdayMillis <= 0) return "";
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(birthdayMillis);
        // The date is formatted back to yyyy-MM-dd only so computeAge can read it.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(c.getTime());
        int month = c.get(java.util.Calendar.MONTH), day = c.get(java.util.Calendar.DAY_OF_MONTH);
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // Calendar months are 0-based here. A day before the month's first-day entry belongs to
        // the previous sign, so month + 11 mod 12 steps back one. Month 0, day 10 gives 11
        // (Capricorn), and month 2, day 21 gives 2 (Aries).
        int sign = (day < firstDays[month] ? month + 11 : month) % 12;
        return computeAge(date) + "," + UserSession.zodiacSigns[sign];
    }

    /** Picture ids as the card table stores them, comma separated. */
    public static java.util.ArrayList<String> parsePics(String pics) {
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        if (TextUtils.isEmpty(pics)) return list;
        // Empty pieces between or after commas are skipped: "a,,b," gives [a, b].
        for (String pic : pics.split(",")) if (!pic.isEmpty()) list.add(pic);
        return list;
    }

    public static String joinPics(java.util.List<String> pics) {
        // null becomes an empty string; the list's order is kept.
        return pics == null ? "" : TextUtils.join(",", pics);
    }

    /** The constellation's index (0 = Aquarius ... 11 = Capricorn, as getConstellationName reads it) of a month and day (1-based). */
    public static int getConstellationIndex(int month, int day) {
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // Same table as describeBirthday but for 1-based months, hence month - 1 and month + 10.
        // So 3, 20 is before 21 and gives 13 % 12 = 1 (Pisces), while 3, 21 gives 2 (Aries).
        return (day < firstDays[month - 1] ? month + 10 : month - 1) % 12;
    }

    /** The constellation's name of a month and day (1-based), e.g. 3, 21: 白羊座. */
    public static String getConstellationText(int month, int day) {
        return getConstellationName(getConstellationIndex(month, day));
    }

    public static String getConstellation(int month, int day) {
        return getConstellationText(month, day);
    }

    /** A nickname of Chinese characters, letters and digits only (the old sign-up's rule). */
    public static boolean isValidNickName(String name) {
        // The range u4e00 to u9fa5 covers the common CJK ideographs; spaces, punctuation and an
        // empty name fail.
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
    }

    /** A birthday of the old editors ("yyyyMMdd" or "yyyy-MM-dd") as a date; null when it can't be read. */
    public static java.util.Date parseDate(String birthday) {
        long millis = parseBirthday(birthday);
        // parseBirthday's 0 for failure is mapped to null here.
        return millis == 0 ? null : new java.util.Date(millis);
    }

    /** A date as the server writes a birthday (yyyy-MM-dd); "" for none. */
    public static String formatDate(java.util.Date date) {
        // A new formatter per call, because a SimpleDateFormat keeps mutable parsing state and
        // must not be shared across threads.
        return date == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date);
    }

    public static String formatBirthday(long millis) {
        // 0 and negative times count as no birthday.
        return millis <= 0 ? "" : formatDate(new java.util.Date(millis));
    }

    /** The constellation's name by the server's index (0 = Aquarius ... 11 = Capricorn). */
    public static String getConstellationName(int index) {
        return UserSession.zodiacSigns[index];
    }

    /** A time in milliseconds in the given pattern (the profile editor's birthday). */
    public static String formatTime(long millis, String pattern) {
        return com.android.lesdo.utilcode.util.TimeUtils.formatTime(millis, pattern);
    }

    /** The star sign of its number (0..11, as the server and ApiRequestHelper number them). */
    public static com.android.lesdo.login.ConstellationModel getConstellation(int id) {
        com.android.lesdo.login.ConstellationModel[] models = ApiRequestHelper.getConstellationModels();
        // Numbers outside 0 to 11 give a fresh model with that id and empty text instead of
        // indexing past the array.
        return id >= 0 && id < 12 ? models[id] : new com.android.lesdo.login.ConstellationModel(id, "");
    }

    /** The star sign's name for its number as text ("" when not one). */
    public static String getConstellation(String id) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // so all of those give "".
            return getConstellation(Integer.parseInt(id)).text;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static float dpToPx(Resources resources, float dp) {
        return dipToPx(resources, dp);
    }

    /** A picture given by its MD5 alone. */
    public static String getImageUrlByMd5(String md5) {
        return getImageUrl(md5);
    }

    /** When a notice came (or a list was refreshed): month, day and time. */
    public static String formatRemindTime(long millis) {
        return com.android.lesdo.utilcode.util.TimeUtils.formatTime(millis, "MM-dd HH:mm");
    }

    public static String formatTime(long millis) {
        return formatRemindTime(millis);
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm" (type 1: the date and the time, split at the space by the treasure lists). */
    public static String formatTime(long millis, int type) {
        // The pattern is fixed, so every type gets the date and the time separated by one space.
        return com.android.lesdo.utilcode.util.TimeUtils.formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /** The file behind a content URI the app made for one of its own pictures (FileUriUtils.getUriForFile) in {@code dir}. */
    public static String getRealPathFromUri(android.net.Uri uri, String dir) {
        // Like getImagePath but under getExternalStorageRoot; again only the URI's last path
        // segment is used as the file name.
        File folder = new File(com.android.lesdo.utilcode.util.FileUriUtils.getExternalStorageRoot(), dir);
        return new File(folder, uri.getLastPathSegment()).getAbsolutePath();
    }
}
