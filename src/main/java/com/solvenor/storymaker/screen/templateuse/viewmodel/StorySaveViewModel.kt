/*
 * Holds the state of the story save screen: LiveData for the export result, done, visibility and
 * enabled flags, plus a sticker list and plain page and template fields that the screen reads and
 * writes. saveStoryAsync marks the state as Empty, then on the IO dispatcher writes a cache file,
 * a gallery image and the story file through StoryFileSaver. It publishes the outcome back on the
 * main thread. Both bitmaps passed in are recycled once the save ends, whether or not it
 * succeeded, so callers must not draw them afterwards.
 */
package com.solvenor.storymaker.screen.templateuse.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenor.storymaker.model.Collection
import com.solvenor.storymaker.model.TemplateInfo
import com.solvenor.storymaker.saveopen.StoryFileSaver
import com.solvenor.storymaker.util.UriPathUtils
import com.solvenor.storyview.Sticker
import com.solvenor.storyview.widget.StoryBoard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StorySaveViewModel : ViewModel() {
    /**
     * The state starts as ExportResult.Failure, and resetState puts it back there.
     */
    private val mutableState = MutableLiveData<ExportResult>(ExportResult.Failure)
    val state: LiveData<ExportResult> = mutableState
    private val mutableDone = MutableLiveData<Boolean>()
    val done: LiveData<Boolean> = mutableDone
    var selectedSticker: Sticker? = null



    fun resetDone() {
        mutableDone.value = false
    }

    fun resetState() {
        mutableState.value = ExportResult.Failure
    }

    private val mutableVisible = MutableLiveData(false)
    val visible: LiveData<Boolean> = mutableVisible
    var lastIndex = -1
    private val mutableEnabled = MutableLiveData(false)
    val enabled: LiveData<Boolean> = mutableEnabled
    private val mutableStickers = mutableListOf<Sticker>()
    val stickers: List<Sticker>
        get() = mutableStickers

    /**
     * Copies the given elements into the owned list, so later changes to the caller's list do not
     * show up in stickers.
     */
    fun replaceStickers(stickers: List<Sticker>) {
        mutableStickers.clear()
        mutableStickers.addAll(stickers)
    }




    /**
     * Save to cache and to gallery.
     */
    fun saveStoryAsync(
        appContext: Context,
        storyBitmap: Bitmap,
        previewBitmap: Bitmap,
        storyBoard: StoryBoard,
        fileName: String,
        info: TemplateInfo?,
        imageFileName: String,
    ) {
        // Uses the value setter, so saveStoryAsync must be called on the main thread.
        mutableState.value = ExportResult.Empty
        viewModelScope.launch(Dispatchers.IO) {
            try {

                val cacheFile = StoryFileSaver.createCacheFile(appContext, storyBitmap)
                val uri = StoryFileSaver.createGalleryUri(appContext, storyBitmap, imageFileName)
                StoryFileSaver.saveStory(storyBoard, fileName, previewBitmap, true, info)
                val galleryPath = UriPathUtils.getPath(appContext, uri)
                // LiveData.value may only be set on the main thread, hence the switch back from
                // IO.
                withContext(Dispatchers.Main) {
                    mutableState.value = ExportResult.Success(cacheFile!!, galleryPath)
                }
            } catch (e: Exception) {
                // Any exception from the saves or the path lookup is printed and reported as
                // ExportResult.Loading.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    mutableState.value = ExportResult.Loading
                }
            } finally {
                // The isRecycled checks skip a bitmap that was already recycled, for example when
                // the same bitmap is passed as both arguments.
                if (!storyBitmap.isRecycled) {
                    storyBitmap.recycle()
                }
                if (!previewBitmap.isRecycled) {
                    previewBitmap.recycle()
                }

            }
        }
    }




    /**
     * setVisible uses the main-thread setter, while postEnabled and postDone use postValue and may
     * be called from any thread.
     */
    fun setVisible(value: Boolean) {
        mutableVisible.value = value
    }

    fun postEnabled(value: Boolean) {
        mutableEnabled.postValue(value)
    }

    fun postDone() {
        mutableDone.postValue(true)
    }


    ////////////////////////data/////////////////
    var backgroundBitmap: Bitmap? = null
    var sourceBitmap: Bitmap? = null
    var pageWidth = 0
    var pageHeight = 0
    var pageIndex = -1
    var templateInfo: TemplateInfo? = null
    var background: String? = null
    var collection: Collection? = null

    var selectedIndex = -1
    var identifier: String? = null


    var isEditable = false
    var isLoading = false
    var hasChanged = false
    var needReload = false
    var scale = 0f
}
