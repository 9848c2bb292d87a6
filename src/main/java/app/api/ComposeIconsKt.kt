/*
 * Draws two fixed decorative Compose pieces: a row of three tinted icons and a circular, bordered
 * frame around one image, followed by vertical space. Neither composable takes parameters, so
 * sizes, resources and colors are set here.
 */
package app.api

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.lanrotia.ui.SpacerCompose
import app.theme.borderColor
import app.theme.iconTint
import app.theme.tintFilter
import com.galterel.shufa.R

@Composable
fun threeIconRow() {
    val allIcons = arrayOf(R.drawable.icon_wx, R.drawable.vx4, R.drawable.vx3)
    Row(verticalAlignment = Alignment.CenterVertically) {
        for (icon in allIcons) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        top = (if (icon == R.drawable.icon_wx) {
                            1f
                        } else 0f).dp
                    )
                    .size((if (icon != R.drawable.vx4) 19.5f else 19f).dp),
                colorFilter = tintFilter(iconTint)
            )
            // A 3 dp spacer follows every icon, including the last one, so the row ends with
            // trailing space.
            SpacerCompose.widthSpacer(3.dp)
        }
    }
}

@Composable
fun circleIcon() {
    // Clip comes before border so the 0.2 dp outline follows the circle, and padding comes last so
    // the image sits 4 dp inside it.
    val circle_modifier = Modifier
        .wrapContentSize()
        .clip(CircleShape)
        .border(0.2.dp, borderColor(MaterialTheme.colorScheme), CircleShape)
        .padding(4.dp)
    Row(modifier = circle_modifier, verticalAlignment = Alignment.Top) {
        Image(
            painter = loadPainter(R.drawable.mlcopyright),
            modifier = Modifier
                .padding(2.dp)
                .size(80.dp)
                .clip(CircleShape),
            contentDescription = null
        )
    }
    // The 10 dp spacer is emitted after the Row, not inside it, so it separates the circle from
    // whatever the caller places next.
    SpacerCompose.heightSpacer(10.dp)
}
