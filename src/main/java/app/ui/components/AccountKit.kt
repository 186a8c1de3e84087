package app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.settings2.ProfileAvatar
import app.settings2.ProfileAvatarData

/** A round avatar: the [image] (a data URL) when there is one, else [letter] on the default gradient. */
@Composable
fun Avatar(letter: String, size: Int, image: String?) = ProfileAvatar(
    ProfileAvatarData(if (image.isNullOrEmpty()) "gradient" else "image", letter, "lime", image.orEmpty()), letter, size.toFloat(),
)

/** A soft shadow of [color], [radius] dp wide, around [shape]. */
fun Modifier.softShadow(color: Color, radius: Int, shape: Shape = RoundedCornerShape(12.dp)): Modifier = glow(color, radius.dp, shape)
