/*
 * Runs the puzzle screen and saves its result. Items handed over through the companion field
 * become PuzzleItems in the view model before the base onCreate runs, and then the Compose content
 * is set and the view model's save callbacks are wired to this activity. A save ends in
 * onStorageResult. That method writes the bitmap as a timestamped JPEG when storage is granted, or
 * shows a dialog that can open the app's settings page. dialogState and permissionTarget hand the
 * view model's dialog state and pending image to the base class.
 */
package com.galterel.shufa.ui.tool

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.galterel.shufa.view.BasePermissionActivity
import data.AppSettings
import data.ImageSaver
import gallery.ImageItem
import theme.ColorUtils
import toast.ToastState
import app.api.UiHelper

class PuzzleActivity : BasePermissionActivity() {
    val viewModel: PuzzleViewModel by viewModels()

    companion object {
        // Shared static slot that a caller fills before starting this activity. onCreate reads it
        // once and sets it back to null.
        var pendingPuzzleItems: List<ImageItem>? = null
    }

    override fun dialogState(): ToastState = viewModel.dialogState

    override fun permissionTarget(): Any? = viewModel.pendingImage.value

    @Composable
    fun Content() {
        ColorUtils.Scaffold {
            PuzzleActivityScreen(viewModel = viewModel, activity = this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Items are converted and added before super.onCreate and setContent. The slot is then
        // cleared, so a later onCreate without a fresh list adds nothing.
        pendingPuzzleItems?.let { items ->
            val puzzleItems = items.map { PuzzleItem().apply { url = it.url } }
            viewModel.items.addAll(puzzleItems)
            pendingPuzzleItems = null
        }
        super.onCreate(savedInstanceState)
        setContent { Content() }

        // Passes granted = true directly, so this save path goes straight to writing the file
        // without any permission prompt.
        viewModel.onSaveCallback = { bitmap ->
            onStorageResult(bitmap, true)
        }
        viewModel.saveCallback = ::saveImage
    }

    override fun onStorageResult(bitmap: Any?, granted: Boolean) {
        if (granted) {
            // The name is the current epoch milliseconds plus ".jpg", so two saves in the same
            // millisecond get the same name.
            val name = "${System.currentTimeMillis()}.jpg"
            // Falls back to no watermark when azureConfig is null.
            val isWatermark = AppSettings.azureConfig?.puzzleWatermark ?: false
            // The cast throws ClassCastException if anything other than a Bitmap reaches this
            // branch.
            ImageSaver.saveImage(bitmap as Bitmap, name, viewModel.dialogState, null, isWatermark)
        } else {
            viewModel.dialogState.show(
                message = UiHelper.translate("need_storage_permission"),
                positiveText = UiHelper.translate("cancel"),
                negativeText = UiHelper.translate("goto_settings"),
                listener = {
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                    )
                }
            )
        }
    }

}
