/*
 * Renders a Google sign-in button as a dark rounded row that holds a white circular icon badge and
 * a centered label. The caller supplies the visual scale, the loading state and the click handler.
 * The handler runs only while uiState.isLoading is false. The row is never narrower than 250dp and
 * otherwise takes the full width it is given.
 */
package app.auth2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppDimens
import app.theme.TextStyles

/* ======================= OAuth Buttons ======================= */

@Composable
private fun OAuthButton(
    buttonScale: Float,
    uiState: AuthUiState,
    onSignInWithGoogle: () -> Unit
) {
    // BoxWithConstraints exposes maxWidth, the incoming width constraint used to size the row.
    BoxWithConstraints {
        // The width is the larger of 250dp and maxWidth, so under a 200dp parent the row is still
        // 250dp wide. Scale comes before clip and background, so the rounded shape and its color
        // grow or shrink with buttonScale. The 12dp horizontal padding is applied last, inside the
        // clickable area.
        Row(
            Modifier
                .width(maxOf(250.dp, maxWidth))
                .height(44.dp)
                .scale(buttonScale)
                .clip(RoundedCornerShape(AppDimens.radius))
                .background(Color(0xFF202124))
                .clickable(enabled = !uiState.isLoading, onClick = onSignInWithGoogle)
                .padding(start = 12.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 36dp white circle holds the icon at the start of the row.
            Box(
                Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // The icon comes from a numeric resource id and has no contentDescription, leaving
                // the label text to describe the button.
                Image(painterResource(2131230851), contentDescription = null, modifier = Modifier.size(18.dp))
            }
            // Weight 1f gives this box all the width left after the badge and padding, so the
            // label is centered in that remainder rather than across the whole button.
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // The label is limited to one line, and medium weight with a 20sp line height
                // override the shared button style.
                Text(
                    text = "Continue with Google",
                    color = Color(0xFFE8EAED),
                    maxLines = 1,
                    style = TextStyles.button.copy(fontWeight = FontWeight.Medium, lineHeight = 20.sp)
                )
            }
        }
    }
}
