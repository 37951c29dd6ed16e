package com.solvenor.storymaker.screen.createcustomsticker

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CoroutineViewModel : ViewModel() {
    /**
     * Parent of every coroutine started from scope, so cancelling it cancels them all.
     */
    private val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * When the [CoroutineViewModel] is finished, we cancel our coroutine [Job], which tells the
     * scheduler to cancel any child [Job]s.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun doBackground(onBackground: () -> Unit) {
        scope.launch {
            // The launched coroutine suspends until onBackground returns.
            withContext(Dispatchers.IO) { onBackground() }
        }
    }
}
