package com.garrerex.dict.Interface

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.garrerex.dict.databinding.AppDialogBinding
import com.garrerex.dict.tool.ExtensionsKt

/**
 * Shows the app's own dialog (layout app_dialog) and returns it, already showing. The buttons do
 * not dismiss it: each action gets the dialog and dismisses it itself. A null cancelText hides the
 * cancel button, and no neutral button is shown unless both neutralText and onNeutral are given.
 */
@JvmOverloads
fun showAppDialog(
    context: Context, message: String, title: String, cancelText: String?, okText: String,
    onCancel: (AlertDialog) -> Unit, onOk: (AlertDialog) -> Unit,
    neutralText: String? = null, onNeutral: ((AlertDialog) -> Unit)? = null
): AlertDialog {
    val binding = AppDialogBinding.inflate(LayoutInflater.from(context))
    val dialog = AlertDialog.Builder(context).setView(binding.root).create()
    binding.title.text = title
    binding.message.text = message
    binding.ok.text = okText
    binding.ok.setOnClickListener { onOk(dialog) }
    if (cancelText == null) {
        binding.cancel.visibility = View.GONE
        binding.buttonDivider.visibility = View.GONE
    } else {
        binding.cancel.text = cancelText
        binding.cancel.setOnClickListener { onCancel(dialog) }
    }
    if (neutralText == null || onNeutral == null) {
        binding.neutral.visibility = View.GONE
        binding.buttonDivider2.visibility = View.GONE
    } else {
        binding.neutral.text = neutralText
        binding.neutral.setOnClickListener { onNeutral(dialog) }
    }
    dialog.show()
    return dialog
}

fun getDp(value: Int): Float = ExtensionsKt.getDp(value)

fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)
