package com.solvenor.storymaker.screen.createcustomsticker

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solvenor.storymaker.R
import java.io.File

/**
 * State of the crop screen: the photo, the chosen shape, whether the shape bar is open, and the
 * saving of the cut sticker, whose file comes back through [stickerUri].
 */
class CropViewModel(private val application: Application) : CoroutineViewModel() {

    enum class ResultState { PROCESSING, COMPLETED, FAIL }

    private val _imageUri = MutableLiveData<Uri?>()
    val imageUri: LiveData<Uri?> = _imageUri

    /** True while the shape bar is shown. */
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    private val _stickerUri = MutableLiveData<Uri?>()
    val stickerUri: LiveData<Uri?> = _stickerUri

    private val _resultState = MutableLiveData<ResultState?>()
    val resultState: LiveData<ResultState?> = _resultState

    /** Visibility of the progress overlay while a sticker is saved. */
    private val _progress = MutableLiveData(View.GONE)
    val progress: LiveData<Int> = _progress

    var selectedShape = StickerShape.CIRCLE
        private set
    var tempBitmap: Bitmap? = null
        private set
    /** The bitmap the confirm dialog showed last, saved by [saveCroppedBitmap]. */
    private var confirmedBitmap: Bitmap? = null
    private var processing = false
    private var popup = false
    private var imageLoadRequested = false
    private var saver: StickerSaver? = null

    fun setInitialUri(uri: Uri?) {
        _imageUri.value = uri
    }

    fun setImageUri(uri: Uri) {
        if (_imageUri.value != uri) {
            imageLoadRequested = false
            _imageUri.value = uri
        }
    }

    fun isImageLoaded() = imageLoadRequested

    fun setImageLoadRequested(requested: Boolean) {
        imageLoadRequested = requested
    }

    fun selectShape(shape: StickerShape) {
        selectedShape = shape
    }

    fun setCropping(cropping: Boolean) {
        _loading.value = cropping
    }

    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    /** True while a confirm dialog is open, so a recreated screen shows it again. */
    fun isRestoring() = processing

    fun setTempBitmap(bitmap: Bitmap?) {
        tempBitmap = bitmap
        if (bitmap != null) confirmedBitmap = bitmap
    }

    fun setOval(popup: Boolean) {
        this.popup = popup
    }

    fun isCircleCrop() = popup

    fun setSaver(saver: StickerSaver) {
        this.saver = saver
    }

    fun getCacheFile(): File? = application.cacheDir?.let { File(it, "custom_sticker_crop.png") }

    /** Cuts the cropped file at [uri] into the chosen shape (the circle when [isOval]) and saves it. */
    fun saveSticker(uri: Uri, isOval: Boolean) {
        val shape = if (isOval) StickerShape.CIRCLE else selectedShape
        save { application.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)?.let { shape.cut(it) } }
    }

    /** Saves the whole image the confirm dialog showed. */
    fun saveCroppedBitmap() {
        val bitmap = confirmedBitmap
        save { bitmap }
    }

    fun clearResult() {
        _stickerUri.value = null
        _resultState.value = null
    }

    private fun save(load: () -> Bitmap?) {
        _progress.value = View.VISIBLE
        _resultState.value = ResultState.PROCESSING
        val stickerSaver = saver ?: StickerSaver.create(application)
        doBackground {
            val bitmap = load()
            var path: String? = null
            if (bitmap != null) {
                stickerSaver.save(bitmap, object : StickerCreateCallback {
                    override fun onSuccess(imagePath: String) {
                        path = imagePath
                    }

                    override fun onFailure() {}
                })
            }
            val saved = path
            _progress.postValue(View.GONE)
            if (saved != null) {
                _stickerUri.postValue(Uri.fromFile(File(saved)))
                _resultState.postValue(ResultState.COMPLETED)
            } else {
                _errorMessage.postValue(application.getString(R.string.save_error))
                _resultState.postValue(ResultState.FAIL)
            }
        }
    }
}

class CropViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CropViewModel(application) as T
}
