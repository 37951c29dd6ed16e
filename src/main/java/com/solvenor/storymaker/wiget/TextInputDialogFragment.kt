/*
 * Lets the user edit one piece of text in a dialog and hands the result to a listener. newInstance
 * stores the starting text and an animated flag in the arguments, and onViewCreated reads them
 * back, wires the buttons and, in animated mode only, installs an insets listener that tracks the
 * keyboard. onStart then sizes the window and asks for the keyboard. Both submit paths set
 * isSubmitted before dismissing, so onDismissCallback fires only when the dialog closes without a
 * submit.
 */
package com.solvenor.storymaker.wiget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import com.solvenor.storymaker.R
import com.solvenor.storymaker.databinding.DlgTextInputBinding
import com.solvenor.storymaker.util.DeviceUtils

/**
 * Full-screen dialog for entering text.
 *
 * In animated mode, a keyboard action button is shown while the IME is visible
 * and the layout is padded above the keyboard.
 */
class TextInputDialogFragment : DialogFragment() {

    /**
     * onTextFinished comes from the submit text button and onTextConfirmed from the keyboard
     * action button; if the field is empty, both receive the double_tap_to_edit_text string rather
     * than an empty string.
     */
    interface TextInputListener {
        fun onTextFinished(text: String)
        fun onTextConfirmed(text: String)
    }

    companion object {
        private const val INITIAL_TEXT_KEY = "initial_text"
        private const val IS_ANIMATED_KEY = "is_animated"

        fun newInstance(initialText: String, isAnimated: Boolean): TextInputDialogFragment {
            return TextInputDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(INITIAL_TEXT_KEY, initialText)
                    putBoolean(IS_ANIMATED_KEY, isAnimated)
                }
            }
        }
    }

    var listener: TextInputListener? = null
    var onDismissCallback: Runnable? = null

    private var _binding: DlgTextInputBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var initialText: String = ""
    private var isAnimated: Boolean = false
    /**
     * Set before dismiss() in both submit paths, so the following onDismiss skips
     * onDismissCallback.
     */
    private var isSubmitted = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DlgTextInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs for cancel or any other non-submit dismissal, but not when the
        // activity is being recreated for a configuration change; a null activity counts as not
        // changing, so the callback still runs.
        if (!isSubmitted && activity?.isChangingConfigurations != true) {
            onDismissCallback?.run()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return

        window.decorView.setPadding(0, 0, 0, 0)

        val params = window.attributes
        if (DeviceUtils.isTablet(window.context)) {
            // On tablets the dialog takes 40% of the screen width, so a 2000 px wide display gives
            // 800 px; phones use the full width.
            params.width = (resources.displayMetrics.widthPixels * 0.4).toInt()
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Auto-show keyboard (for both phone and tablet)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialText = arguments?.getString(INITIAL_TEXT_KEY).orEmpty()
        isAnimated = arguments?.getBoolean(IS_ANIMATED_KEY) ?: false

        setupClickListeners()

        if (isAnimated) {
            setupInsetsListener()
        } else {
            binding.keyboardActionButton.visibility = View.GONE
        }

        // Set initial text
        if (initialText == getString(R.string.double_tap_to_edit_text)) {
            binding.editText.setHint(R.string.type_your_text_here)
        } else {
            binding.editText.setText(initialText)
        }
        binding.editText.selectAll()
        binding.editText.requestFocus()
    }

    private fun setupClickListeners() {
        binding.tvCancel.setOnClickListener { dismiss() }
        val doneAction = { finishEditing() }
        binding.tvSubmit.setOnClickListener { doneAction() }
        binding.keyboardActionButton.setOnClickListener { confirmEditing() }
    }

    private fun finishEditing() {
        isSubmitted = true
        // An empty field sends the placeholder back, so reopening the dialog with that value shows
        // the hint again.
        if (binding.editText.text.toString().isEmpty()) {
            listener?.onTextFinished(getString(R.string.double_tap_to_edit_text))
        } else {
            listener?.onTextFinished(binding.editText.text.toString())
        }
        dismiss()
    }

    private fun confirmEditing() {
        isSubmitted = true
        if (binding.editText.text.toString().isEmpty()) {
            listener?.onTextConfirmed(getString(R.string.double_tap_to_edit_text))
        } else {
            listener?.onTextConfirmed(binding.editText.text.toString())
        }
        dismiss()
    }

    private fun setupInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // The bottom padding equals the keyboard height and drops to 0 when the keyboard
            // hides, keeping the content above it under SOFT_INPUT_ADJUST_RESIZE.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, imeHeight)
            binding.keyboardActionButton.visibility =
                if (isKeyboardVisible) View.VISIBLE else View.GONE
            insets
        }
        // Removes the insets listener when the dialog closes, then forwards to onDismiss so the
        // isSubmitted check still runs.
        dialog?.setOnDismissListener {
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, null)
            onDismiss(it)
        }
    }
}
