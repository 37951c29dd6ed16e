/*
 * Reads animated story projects from JSON and writes them back to disk. Gson is set up with a
 * runtime type adapter, so each page element is rebuilt as a media or widget subclass according to
 * its "type" property. A single shared instance keeps two pieces of state: the current project,
 * set by openTemplate, and a parsing Gson that parseProject builds on first use. openTemplate
 * parses a downloaded template and stores it in project. It then downloads from Firebase Storage
 * any fonts its text stickers need that are not present. The editor activity starts once the
 * downloads end, whether they succeed or fail.
 */
package com.solvenor.storymaker.animatedstory.project

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.element.BaseElement
import com.solvenor.storymaker.animatedstory.bean.element.MediaElement
import com.solvenor.storymaker.animatedstory.bean.element.WidgetElement
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager
import com.solvenor.storymaker.animatedstory.util.FileUtil
import com.solvenor.storymaker.animatedstory.util.TypefaceCache
import com.solvenor.storymaker.model.AnimatedTemplate
import com.solvenor.storymaker.model.Collection
import com.solvenor.storymaker.model.Template
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import com.solvenor.storymaker.util.DateFormatter
import com.solvenor.storymaker.util.FileUtils
import com.solvenor.storymaker.util.TemplateDownloadManager
import dialog.ProgressDialogBuilder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

class ProjectManager {
    /**
     * Chooses the concrete class from each element's "type" value: "media" gives MediaElement,
     * "widget" gives WidgetElement, and the label "type" gives BaseElement itself. parseProject
     * and loadProject both use it, but the saving gson does not.
     */
    private val typeFactory: RuntimeTypeAdapterFactory<BaseElement> = RuntimeTypeAdapterFactory
        .of(BaseElement::class.java, "type")
        .registerSubtype(MediaElement::class.java, "media")
        .registerSubtype(WidgetElement::class.java, "widget")
        .registerSubtype(BaseElement::class.java, "type")
    /**
     * Stays null until openTemplate parses a template; it is assigned before any font download
     * starts.
     */
    var project: Project? = null
    /**
     * Used only by saveProject. serializeSpecialFloatingPointValues writes NaN and infinite floats
     * instead of throwing on them.
     */
    private var gson: Gson = GsonBuilder()
        .setExclusionStrategies(GsonExclusionStrategy())
        .serializeSpecialFloatingPointValues()
        .create()



    companion object {
        // Created eagerly; Manager and getInstance both return this same object.
        private val instance = ProjectManager()

        // Built lazily by parseProject while it is null. Whatever setGson stores is used by later
        // parses, and setGson(null) forces a rebuild on the next parse.
        private var sharedGson: Gson? = null
        fun getGson(): Gson? {
            return sharedGson
        }

        fun setGson(s: Gson?) {
            sharedGson = s
        }

        @JvmStatic
        val Manager: ProjectManager
            get() = instance

        fun getInstance(): ProjectManager = instance

        // All three strategies apply identical rules. Field names are matched case-sensitively, so
        // a field called previewBitmap escapes the field rule. Its type android.graphics.Bitmap
        // still contains "Bitmap", though, so the class rule drops it.
        private class ProjectJsonExclusionStrategy : ExclusionStrategy {
            override fun shouldSkipClass(aClass: Class<*>): Boolean {
                // Kotlin's infix or does not short-circuit, so both name checks always run.
                return aClass.name.contains("DownloadState") or aClass.name.contains("Bitmap")
            }

            override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
                return fieldAttributes.name.contains("bitmap")
            }
        }

        private class GsonExclusionStrategy : ExclusionStrategy {
            override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
                return fieldAttributes.name.contains("bitmap")
            }

            override fun shouldSkipClass(aClass: Class<*>): Boolean {
                return aClass.name.contains("DownloadState") or aClass.name.contains("Bitmap")
            }
        }

        private class CachedProjectExclusionStrategy : ExclusionStrategy {
            override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
                return fieldAttributes.name.contains("bitmap")
            }

            override fun shouldSkipClass(aClass: Class<*>): Boolean {
                return aClass.name.contains("DownloadState") or aClass.name.contains("Bitmap")
            }
        }
    }

    /**
     * Returns null for a null or empty string, and also when Gson throws on malformed JSON. Unlike
     * loadProject, it leaves the element type labels exactly as parsed.
     */
    private fun parseProject(json: String?): Project? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        if (sharedGson == null) {
            sharedGson = GsonBuilder()
                .setExclusionStrategies(CachedProjectExclusionStrategy())
                .registerTypeAdapterFactory(typeFactory)
                .create()
        }
        return try {
            sharedGson?.fromJson(
                json,
                Project::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Checks only that the directory exists, not its contents. For example, folder "f" and name
     * "n" resolve to <animated templates dir>/f/n.
     */
    fun isProjectDownloaded(context: Context, project: Project?): Boolean {
        if (project == null) {
            return false
        }
        val root = File(
            TemplateDownloadManager.getInstance(context).getAnimatedTemplatesDir(),
            project.folder + "/" + project.name
        )
        return root.exists()
    }



    /**
     * Returns without calling either dialog callback, and without opening the editor, when the
     * template file is missing or its JSON does not parse. The cast requires template to be an
     * AnimatedTemplate.
     */
    fun openTemplate(
        context: Context,
        collection: Collection,
        template: Template,
        isSilent: Boolean,
        onShowDialog: () -> Unit,
        onDismissDialog: () -> Unit
    ) {
        val projectPath = TemplateDownloadManager.getInstance(context).getAnimatedTemplatePath(template as AnimatedTemplate)
        val projectFile = File(projectPath)
        if (!projectFile.exists()) {
            return
        }
        val json = FileUtil.readProjectJson(projectFile.path)
        val project = loadProject(json) ?: return
        // Replaced with the template name and collection folder, the same two parts
        // isProjectDownloaded joins into a path.
        project.name = template.name
        project.folder = collection.folder

        // Fonts used by the text stickers that are not available locally
        val textStickers = ArrayList<String>()
        project.texts?.let {
            if (it.isNotEmpty()) {
                for (sticker in it) {
                    val font = sticker.fontName
                    // Each missing font is collected once; contains skips a font that a second
                    // sticker repeats.
                    if (font != null && !TextUtils.isEmpty(font) && !TypefaceCache.getInstance().isFontAvailable(font) && !textStickers.contains(font)) {
                        textStickers.add(font)
                    }
                }
            }
        }
        // Stored before any download, so it is set even if the downloads later fail.
        this.project = project
        if (textStickers.isEmpty()) {
            startEditor(context, template)
            return
        }

        val tasks = ArrayList<FileDownloadTask>()
        textStickers.forEach {
            val file = MediaFileManager.getInstance().getFontFile(it)
            // Maps a sticker's font name to its file name in storage. A null or empty result skips
            // that font, and the editor still opens without it.
            val fontName = TypefaceCache.getInstance().getRealName(it)
            if (fontName != null) {
                if (!TextUtils.isEmpty(fontName)) {
                    val font = FirebaseStorage
                        .getInstance()
                        .reference
                        .child("story-maker")
                        .child("font")
                        .child(fontName)
                    tasks.add(font.getFile(file))
                }
            }
        }
        // No font could be resolved to a storage name, so nothing needs to be waited for.
        if (tasks.isEmpty()) {
            startEditor(context, template)
            return
        }
        // With isSilent, showing and hiding the wait UI is left to the caller's callbacks;
        // otherwise this method shows its own progress dialog.
        if (isSilent) {
            onShowDialog()
            // whenAll succeeds only when every download succeeds and fails as soon as any one
            // fails. Both listeners open the editor, so a failed font simply stays missing.
            Tasks.whenAll(tasks)
                .addOnSuccessListener(
                    OnSuccessListener { result: Void? ->
                        onDismissDialog()
                        startEditor(context, template)
                    }
                )
                .addOnFailureListener(OnFailureListener { e: Exception? ->
                    onDismissDialog()
                    startEditor(context, template)
                })
        } else {
            val dialog = ProgressDialogBuilder.from(context)
                .setTitle(R.string.downloading)
                .setDisconnectMessages(
                    R.string.internet_disconnect_title,
                    R.string.internet_disconnect_description,
                    R.string.close_dialog_download_template
                )
                .show()
            Tasks.whenAll(tasks)
                .addOnSuccessListener(
                    OnSuccessListener {
                        // Only the success path checks isShowing; the failure path dismisses the
                        // dialog without checking.
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        startEditor(context, template)
                    }
                )
                .addOnFailureListener(OnFailureListener {
                    dialog.dismiss()
                    startEditor(context, template)
                })
        }
    }

    /**
     * Builds a new Gson on every call. A null string, or JSON that deserializes to null, falls
     * through the elvis and returns null, as do parse exceptions.
     */
    fun loadProject(string: String?): Project? {
        val project: Project = try {
            GsonBuilder()
                .setExclusionStrategies(ProjectJsonExclusionStrategy())
                .registerTypeAdapterFactory(typeFactory)
                .create()
                .fromJson(
                    string,
                    Project::class.java
                )
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } ?: return null

        // Restore the type labels of the parsed elements
        for (item in project.pages) {
            item.elements?.let {
                if (it.isNotEmpty()) {
                    // Writes "media" or "widget" back into each element's type field. These are
                    // the labels typeFactory reads, so the JSON saveProject writes can be parsed
                    // again into the same subclasses.
                    for (elem in item.elements) {
                        if (elem is MediaElement) {
                            elem.type = "media"
                        } else if (elem is WidgetElement) {
                            (elem as WidgetElement).type = "widget"
                        }
                    }
                }
            }

        }
        return project
    }

    /**
     * Goes through parseProject and its shared Gson, so type labels are not restored here as they
     * are in loadProject.
     */
    fun loadProjectFile(animatedFile: File?): Project? {
        return if (animatedFile == null || !animatedFile.exists()) {
            null
        } else parseProject(FileUtil.readProjectJson(animatedFile.path))
    }

    /**
     * The default name is "animated_story_" followed by the current timestamp. An existing folder
     * of the same name is deleted first, so saving under an existing name replaces that story. An
     * IOException from opening the preview file propagates to the caller.
     */
    @Throws(IOException::class)
    fun saveProject(context: Context, project: Project?, previewProject: Bitmap?, filename: String?) {
        val name = filename ?: String.format(Locale.US, "animated_story_%s", DateFormatter.currentTimestamp())
        val storyDir = FileUtils.getOrCreateDir(context.filesDir, "story_file")
        val storyRoot = File(storyDir, name)
        if (storyRoot.exists()) {
            FileUtils.deleteRecursively(storyRoot)
        }
        // Recreates the folder that storyRoot points to, so the JSON and preview.png end up
        // together in story_file/<name>/.
        val workingDir = FileUtils.getOrCreateDir(storyDir, name)

        if (workingDir != null) {
            // Gson writes a null project as the text null, so the file is still written in that
            // case.
            val serializedProject = gson.toJson(project)
            if (serializedProject != null) {
                FileUtil.writeStringToFile(serializedProject, "${storyRoot.path}/$name.json")
            }
            // The file is opened and created even when previewProject is null, and is left empty
            // in that case.
            val previewFile = File(workingDir, "preview.png")
            FileOutputStream(previewFile).use { previewOutputStream ->
                if (previewProject != null) {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    previewProject.compress(Bitmap.CompressFormat.PNG, 100, previewOutputStream)
                }
            }
        }
    }

    /**
     * Passes only identifiers — template.zipName, the collection folder and open_from 0 — and not
     * the parsed project.
     */
    fun startEditor(context: Context, template: Template) {
        val intent = Intent(context, AnimatedEditActivity::class.java)
        intent.putExtra("open_from", 0)
        intent.putExtra("template_name", template.zipName)
        intent.putExtra("collection_name", template.collection.folder)
        context.startActivity(intent)
    }


}
