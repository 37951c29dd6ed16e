package viewmodel;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.lifecycle.ViewModel;

import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.model.TemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The animated editor's state behind AnimatedEditActivity.editorState(). It outlives a rotation, so
 * the recreated activity takes the project, page, stickers and snapshot back from here.
 */
public class AnimatedEditViewModel extends ViewModel {

    /** Where a template text stood when the template was opened, keyed by its index in the texts. */
    public static class TextTransform {
        public float x;
        public float y;
        public float width;
        public float height;
        public float rotation;
        public float fontSize;

        public TextTransform(float x, float y, float width, float height, float rotation, float fontSize) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.fontSize = fontSize;
        }
    }

    private boolean initialized;
    private Project project;
    private TemplateInfo templateInfo;
    private String savedFileName;
    private String savedStoryFileName;
    private int openFrom;
    private boolean previewing;
    private long previewTime;
    private boolean favorite;
    private boolean needSave;
    private float editRadio;
    private int currentPage;
    private Bitmap previewBitmap;
    private final HashMap<Integer, TextTransform> textTransforms = new HashMap<>();
    private final HashMap<Integer, PointF> savedPositions = new HashMap<>();
    private final List<Attachment> stickers = new ArrayList<>();

    public boolean isInitialized() { return initialized; }
    public void setInitialized(boolean initialized) { this.initialized = initialized; }
    public Project getProject() { return project; }
    public void setProject(Project project) { this.project = project; }
    public TemplateInfo getTemplateInfo() { return templateInfo; }
    public void setTemplateInfo(TemplateInfo templateInfo) { this.templateInfo = templateInfo; }
    public String getSavedFileName() { return savedFileName; }
    public void setSavedFileName(String savedFileName) { this.savedFileName = savedFileName; }
    public String getSavedStoryFileName() { return savedStoryFileName; }
    public void setSavedStoryFileName(String savedStoryFileName) { this.savedStoryFileName = savedStoryFileName; }
    /** The story file the project is saved under; the same value the bundle keeps as SAVED_STORY_FILE_NAME. */
    public String getStoryFileName() { return savedStoryFileName; }
    public int getOpenFrom() { return openFrom; }
    public void setOpenFrom(int openFrom) { this.openFrom = openFrom; }
    public boolean isPreviewing() { return previewing; }
    public void setPreviewing(boolean previewing) { this.previewing = previewing; }
    public long getPreviewTime() { return previewTime; }
    public void setPreviewTime(long previewTime) { this.previewTime = previewTime; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean getNeedSave() { return needSave; }
    public void setNeedSave(boolean needSave) { this.needSave = needSave; }
    public float getEditRadio() { return editRadio; }
    public void setEditRadio(float editRadio) { this.editRadio = editRadio; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public Bitmap getPreviewBitmap() { return previewBitmap; }
    public void setPreviewBitmap(Bitmap previewBitmap) { this.previewBitmap = previewBitmap; }
    /** The capture taken in onStop, shown over the pager while the recreated editor lays out. */
    public Bitmap getRotationSnapshot() { return previewBitmap; }
    public void setRotationSnapshot(Bitmap snapshot) { this.previewBitmap = snapshot; }
    public Map<Integer, TextTransform> getTextTransforms() { return textTransforms; }
    /** The texts whose on-screen offsets are kept across a rotation: the template texts of textTransforms. */
    public Map<Integer, TextTransform> getSavedPositionIndexes() { return textTransforms; }
    public Map<Integer, PointF> getSavedPositions() { return savedPositions; }
    /** Stickers other than the project's texts, kept in onStop and onSaveInstanceState. */
    public List<Attachment> getStickers() { return stickers; }
    /** The same stickers, read back when the editor is recreated. */
    public List<Attachment> getAttachments() { return stickers; }
}
