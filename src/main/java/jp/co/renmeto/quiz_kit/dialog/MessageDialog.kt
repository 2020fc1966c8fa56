/*
 * Dialog fragment with a message and one positive button, both given as string resources through
 * setters before showDialog. When the button is clicked, the listener receives the dialog's
 * positive button view.
 */
package jp.co.renmeto.quiz_kit.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** メッセージとボタン一つのダイアログ */
class MessageDialog : DialogFragment() {
    private var messageResId = 0
    private var positiveButtonResId = 0
    private var positiveListener: View.OnClickListener? = null

    fun setMessage(messageResId: Int) {
        this.messageResId = messageResId
    }

    fun setPositiveButton(textResId: Int, listener: View.OnClickListener) {
        positiveButtonResId = textResId
        positiveListener = listener
    }

    /** false ならボタンでしか閉じられない */
    fun setClosable(closable: Boolean) {
        // With false, the back key and taps outside the dialog do not close it.
        isCancelable = closable
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Message and button text are read from the fields when the dialog is created, so the
        // setters must run before showDialog.
        val dialog = AlertDialog.Builder(requireContext()).setMessage(messageResId).create()
        // The button is set on the built dialog so the click handler can pass that dialog's own
        // button to the listener.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(positiveButtonResId)) { _, _ ->
            positiveListener?.onClick(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        }
        return dialog
    }

    private companion object {
        const val TAG = "MessageDialog"
    }
}
