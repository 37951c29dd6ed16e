/*
 * Turns a StoryBoard into a folder on disk and back again. saveStory walks the board's stickers
 * and writes story.json plus one PNG for each picture. open parses that JSON and rebuilds the
 * ratio, background and stickers. Both sides share the key names and the type strings text,
 * placeholder, striped and picture, so a key changed on one side must change on the other.
 * Pictures are named relative to the story folder, so a folder opens wherever it lies.
 * createCacheFile and createGalleryUri write a finished bitmap for export, apart from the story
 * format.
 */
package com.solvenor.storymaker.saveopen;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.solvenor.storymaker.model.TemplateInfo;
import com.solvenor.storyview.ResourceIds;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.model.AspectRatio;
import com.solvenor.storyview.models.FontOption;
import com.solvenor.storyview.sticker.BitmapSticker;
import com.solvenor.storyview.sticker.DefaultBitmapSticker;
import com.solvenor.storyview.sticker.PlaceholderSticker;
import com.solvenor.storyview.sticker.SizedSticker;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.sticker.StripedSticker;
import com.solvenor.storyview.widget.StoryBoard;
import com.solvenor.storyview.widget.StoryView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Saves and opens stories. A story (or a static template) is a folder holding story.json (ratio,
 * background, the stickers in drawing order with their matrices and text styles), the pictures it
 * names and preview.png; saved stories lie under filesDir/story_file/&lt;name&gt;.
 */
public final class StoryFileSaver {
    public static final String STORY_FOLDER = "story_file";
    /**
     * open and readTemplateInfo both start from this file. A folder without it fails in readStory
     * with an IOException.
     */
    public static final String STORY_JSON = "story.json";
    /**
     * saveStory writes this only when it is given a preview bitmap, so a story folder may lack it.
     */
    public static final String PREVIEW = "preview.png";
    private static final String GALLERY_FOLDER = "StoryMaker";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private StoryFileSaver() {
    }

    /** The exported story as a PNG in the cache, shown by the done screen. */
    public static File createCacheFile(Context context, Bitmap bitmap) throws IOException {
        // The millisecond timestamp gives each export its own name in the cache folder.
        File file = new File(context.getCacheDir(), "story_" + System.currentTimeMillis() + ".png");
        writePng(bitmap, file);
        return file;
    }

    /** The exported story as a PNG in the gallery (MediaStore), under Pictures/StoryMaker. */
    public static Uri createGalleryUri(Context context, Bitmap bitmap, String name) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // From API 29, RELATIVE_PATH places the file and MediaStore creates the folder. Older
        // versions need an absolute path in the DATA column, so the folder is made by hand first.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + GALLERY_FOLDER);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GALLERY_FOLDER);
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name + ".png").getPath());
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the row cannot be created. This becomes an IOException, so
        // callers handle one kind of failure.
        if (uri == null) {
            throw new IOException("MediaStore refused " + name);
        }
        // try-with-resources closes the stream even on failure. A null stream or a failed compress
        // also ends in an IOException.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + uri);
            }
        }
        return uri;
    }

    /**
     * The name is used as a path segment exactly as given, and nothing here creates the folder.
     */
    public static File getStoryFolder(Context context, String name) {
        return new File(new File(context.getFilesDir(), STORY_FOLDER), name);
    }

    /**
     * Writes the board's story under filesDir/story_file/name; with replace, a story of that name
     * is cleared first.
     */
    public static File saveStory(StoryBoard board, String name, Bitmap preview, boolean replace, TemplateInfo info)
            throws IOException, JSONException {
        File dir = getStoryFolder(board.getContext(), name);
        // With replace set, every file of an older story of that name is removed first. Without
        // it, existing files stay and same-named ones are overwritten.
        if (replace) {
            deleteTree(dir);
        }
        dir.mkdirs();
        StoryView view = board.getStoryView();
        JSONObject story = new JSONObject();
        // The template origin is written only when info is given. templateInfo later needs both
        // keys to return a value.
        if (info != null) {
            story.put("collection", info.getCollection()).put("template", info.getTemplate());
        }
        AspectRatio ratio = board.getRatio();
        // The ratio is stored as its two parts; 9:16 gives ratio_width 9 and ratio_height 16. open
        // falls back to those same numbers when they are missing.
        story.put("ratio_width", ratio.getWidth()).put("ratio_height", ratio.getHeight());
        // The view's pixel width at save time. With fit on, open divides the current width by it
        // to scale sticker positions.
        story.put("width", view.getWidth());
        story.put("background_color", view.getBackgroundColor());
        story.put("background_mode", view.getBackgroundMode());
        story.put("tone", view.getColorTone());
        story.put("background_tone", view.isBackgroundHaveTone());
        // The background bitmap is written only when present. open checks the background key to
        // choose between this picture and a plain colour.
        if (view.getBackgroundBitmap() != null) {
            writePng(view.getBackgroundBitmap(), new File(dir, "background.png"));
            story.put("background", "background.png");
        }
        JSONArray stickers = new JSONArray();
        // Counts the stickers written to the array, text stickers included. That makes N in
        // sticker_N.png the sticker's position in the array: a text sticker then a picture saves
        // the picture as sticker_1.png.
        int index = 0;
        for (Sticker sticker : view.getStickers()) {
            JSONObject item = new JSONObject();
            // getValues fills nine floats in row order. open reads exactly nine back.
            float[] values = new float[9];
            sticker.getMatrix().getValues(values);
            item.put("matrix", new JSONArray(values));
            item.put("locked", sticker.isLocked());
            // Only sized stickers store their base rectangle, as left, top, right and bottom.
            if (sticker instanceof SizedSticker) {
                RectF r = ((SizedSticker) sticker).baseRect;
                item.put("rect", new JSONArray(new float[]{r.left, r.top, r.right, r.bottom}));
            }
            if (sticker instanceof StickerText) {
                StickerText text = (StickerText) sticker;
                // Every style value gets its own key so open can restore each one. The font is
                // kept by name only and is reloaded from assets/fonts.
                item.put("type", "text").put("text", text.getText()).put("size", text.getTextSize())
                        .put("color", text.getTextColor()).put("alignment", text.getAlignment())
                        .put("line_spacing", text.getLineSpacing()).put("letter_spacing", text.getLetterSpacing())
                        .put("stroke_width", text.getStrokeWidth()).put("stroke_color", text.getStrokeColor())
                        .put("shadow_radius", text.getShadowRadius()).put("shadow_color", text.getShadowColor())
                        .put("shadow_dx", text.getShadowDx()).put("shadow_dy", text.getShadowDy())
                        .put("background_color", text.getBackgroundColor());
                if (text.getFont() != null) {
                    item.put("font", text.getFont().getName());
                }
            } else if (sticker instanceof BitmapSticker) {
                BitmapSticker picture = (BitmapSticker) sticker;
                // The subclass picks the type string, with PlaceholderSticker tested before
                // StripedSticker. Any other bitmap sticker is saved as picture.
                item.put("type", sticker instanceof PlaceholderSticker ? "placeholder"
                        : sticker instanceof StripedSticker ? "striped" : "picture");
                // A bitmap sticker without a bitmap is still saved, with no image key. open then
                // gives it a null bitmap.
                if (picture.getBitmap() != null) {
                    String file = "sticker_" + index + ".png";
                    writePng(picture.getBitmap(), new File(dir, file));
                    item.put("image", file);
                }
            } else {
                // Stickers of any other kind are left out of the file and do not advance index.
                continue;
            }
            stickers.put(item);
            index++;
        }
        story.put("stickers", stickers);
        // story.json is written after all the pictures, in UTF-8, which readStory expects.
        Files.write(new File(dir, STORY_JSON).toPath(), story.toString().getBytes(StandardCharsets.UTF_8));
        if (preview != null) {
            writePng(preview, new File(dir, PREVIEW));
        }
        return dir;
    }

    /**
     * Opens a story or template folder into the board; with fit, positions saved at another
     * width are scaled to the board's. Returns the template the story was made from, or null.
     */
    public static TemplateInfo open(StoryBoard board, File dir, boolean fit) throws IOException {
        try {
            // Parsing comes before the board is touched, so a missing or malformed story.json
            // leaves the board as it was. JSON errors are rethrown as IOException at the end.
            JSONObject story = readStory(dir);
            board.setRatio(new AspectRatio(story.optInt("ratio_width", 9), story.optInt("ratio_height", 16)));
            StoryView view = board.getStoryView();
            Context context = board.getContext();
            // Old stickers are cleared, and below the background bitmap is reset to null when
            // absent, so nothing from the previous story remains.
            view.removeAllStickers();
            // A missing colour falls back to opaque white. A missing mode keeps the view's current
            // mode.
            view.setBackgroundColor(story.optInt("background_color", 0xFFFFFFFF));
            view.setBackgroundMode(story.optInt("background_mode", view.getBackgroundMode()));
            view.setBgHaveTone(story.optBoolean("background_tone"));
            view.setColorTone((float) story.optDouble("tone", 0));
            if (story.has("background")) {
                view.setBackgroundBitmap(readBitmap(new File(dir, story.getString("background"))));
            } else {
                view.setBackgroundBitmap(null);
            }
            // The scale applies only with fit and when both widths are positive; otherwise it is
            // 1. For example, a story saved 1080 wide on a board 720 wide gives 720/1080 ≈ 0.667,
            // so a sticker at x 540 lands at x 360.
            float scale = fit && view.getWidth() > 0 && story.optInt("width") > 0
                    ? (float) view.getWidth() / story.getInt("width") : 1f;
            JSONArray stickers = story.optJSONArray("stickers");
            // A missing stickers array reads as no stickers.
            for (int i = 0; stickers != null && i < stickers.length(); i++) {
                JSONObject item = stickers.getJSONObject(i);
                Sticker sticker;
                // getString throws when type is absent, and that fails the whole open.
                String type = item.getString("type");
                if (type.equals("text")) {
                    // Each setter below falls back to this fresh sticker's own value, so keys
                    // missing from the file keep the defaults.
                    StickerText text = new StickerText(context, ResourceIds.Strings.DEFAULT_TEXT);
                    text.setText(item.optString("text"));
                    text.setTextSize((float) item.optDouble("size", text.getTextSize()));
                    text.setTextColor(item.optInt("color", text.getTextColor()));
                    text.setAlignment(item.optInt("alignment", text.getAlignment()));
                    text.setLineSpacing((float) item.optDouble("line_spacing", text.getLineSpacing()));
                    text.setLetterSpacing((float) item.optDouble("letter_spacing", text.getLetterSpacing()));
                    text.setStrokeWidth((float) item.optDouble("stroke_width", text.getStrokeWidth()));
                    text.setStrokeColor(item.optInt("stroke_color", text.getStrokeColor()));
                    text.setShadowRadius((float) item.optDouble("shadow_radius", text.getShadowRadius()));
                    text.setShadowColor(item.optInt("shadow_color", text.getShadowColor()));
                    text.setShadowDx((float) item.optDouble("shadow_dx", text.getShadowDx()));
                    text.setShadowDy((float) item.optDouble("shadow_dy", text.getShadowDy()));
                    text.setBackgroundColor(item.optInt("background_color", text.getBackgroundColor()));
                    if (item.has("font")) {
                        text.setFont(new FontOption(item.getString("font"),
                                android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/" + item.getString("font"))));
                    }
                    sticker = text;
                } else {
                    // Any type other than text, placeholder or striped, picture included, becomes
                    // a DefaultBitmapSticker.
                    sticker = type.equals("placeholder") ? new PlaceholderSticker()
                            : type.equals("striped") ? new StripedSticker() : new DefaultBitmapSticker();
                }
                if (item.has("rect") && sticker instanceof SizedSticker) {
                    JSONArray r = item.getJSONArray("rect");
                    ((SizedSticker) sticker).baseRect.set((float) r.getDouble(0), (float) r.getDouble(1), (float) r.getDouble(2), (float) r.getDouble(3));
                }
                // The image is read from the story folder. If it fails to decode, IOException
                // stops the open, and the stickers added before it stay on the board.
                if (sticker instanceof BitmapSticker) {
                    ((BitmapSticker) sticker).setBitmap(item.has("image") ? readBitmap(new File(dir, item.getString("image"))) : null, true);
                }
                // All nine values are required. A shorter array throws JSONException.
                JSONArray m = item.getJSONArray("matrix");
                float[] values = new float[9];
                for (int k = 0; k < 9; k++) {
                    values[k] = (float) m.getDouble(k);
                }
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                // postScale runs after the saved values, so the scale scales position and size
                // together, around the origin.
                matrix.postScale(scale, scale);
                sticker.setMatrix(matrix);
                sticker.setLocked(item.optBoolean("locked", sticker.isLocked()));
                view.addStickerToList(sticker);
            }
            // One redraw after the whole list is added.
            view.invalidate();
            return templateInfo(story);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The temporary story a design is tried out with, in the given temp folder. */
    public static File getTemporaryStoryFile(File tempFolder) {
        // Only builds the path. Nothing is created here.
        return new File(tempFolder, "temporary_story");
    }

    /** Opens the temporary story (test mode of the editor). */
    public static TemplateInfo openTestStory(StoryBoard board) throws IOException {
        // fit is on, so a test story saved at another width fills this board.
        return open(board, getTemporaryStoryFile(com.solvenor.storymaker.util.StoragePaths.getTempFolder(board.getContext())), true);
    }

    /** The template a story folder was made from, or null when it names none. */
    public static TemplateInfo readTemplateInfo(File dir) throws IOException {
        try {
            return templateInfo(readStory(dir));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static TemplateInfo templateInfo(JSONObject story) {
        // Both keys must be present. Either one alone gives null.
        return story.has("collection") && story.has("template")
                ? new TemplateInfo(story.optString("collection"), story.optString("template")) : null;
    }

    private static JSONObject readStory(File dir) throws IOException, JSONException {
        // Decodes as UTF-8, matching how saveStory writes the file.
        return new JSONObject(new String(Files.readAllBytes(new File(dir, STORY_JSON).toPath()), StandardCharsets.UTF_8));
    }

    private static Bitmap readBitmap(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded as mutable, so the loaded bitmap can be changed or drawn on later.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // decodeFile returns null for a missing or undecodable file. That is turned into an
        // IOException.
        if (bitmap == null) {
            throw new IOException("Cannot read " + file);
        }
        return bitmap;
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        // FileOutputStream creates or truncates the file, and try-with-resources closes it on
        // every path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
        }
    }

    private static void deleteTree(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        // Children go first because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
