/*
 * Draws one analysis-mode thumbnail in a lazy row. The bitmap is loaded through Coil, rotated and
 * framed, and a tap hands the mode to SingleActionLambda with kind 2. The frame reads analyzeType
 * during composition, so the highlight follows the selection as it changes.
 */
package app.lanrotia.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.AnalyzeMode
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.galterel.shufa.ui.lanrotia.SingleActivity

class SingleItemLambda(private val activity: SingleActivity, private val bitmap: Bitmap, private val rotation: Int, private val mode: AnalyzeMode, private val context: Context, private val analyzeType: MutableState<AnalyzeMode>) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
    // Size.ORIGINAL keeps the bitmap's full resolution instead of scaling it down to the layout
    // bounds.
    val itemPainter = rememberAsyncImagePainter(
          ImageRequest.Builder(activity).data(bitmap).crossfade(true).size(Size.ORIGINAL).build()
        )
    scope.run { Modifier.fillMaxHeight().padding(horizontal = 5.dp).wrapContentWidth() }.let { rowModifier ->
      Row(rowModifier, Arrangement.Start, Alignment.CenterVertically) {
        // Rotation is in degrees clockwise, so 90 turns the image a quarter turn.
        Modifier.rotate(rotation.toFloat()).clickable(onClick = SingleActionLambda(mode, activity, context, analyzeType, 2)).let {
          // The selected mode gets a red 1.5 dp border, and every other mode gets a white 0.5 dp
          // one.
          imageModifier -> val borderColor = if (analyzeType.value == mode) Color.Red else Color.White
          val borderWidth = if (analyzeType.value == mode) 1.5f.dp else .5f.dp
          // The border is drawn before clipping, and both use the shared rounded shape so the
          // image corners match the frame.
          Image(itemPainter, null, imageModifier.border(borderWidth, borderColor, SingleActivity.roundedShape).clip(SingleActivity.roundedShape))
        }
      }
    }
  }
}
