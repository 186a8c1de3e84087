package testing

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpRequest
import com.ixrovio.rai.data.remote.AuthApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.robolectric.Shadows.shadowOf
import server.BackendStub

/** The app's Retrofit services on the backend stand-in; the stored token goes out as a Bearer header. */
fun backendRetrofit(backend: BackendStub, tokens: SecureAuthStore): Retrofit = Retrofit.Builder()
    .baseUrl(backend.baseUrl())
    .client(OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
        tokens.getJwtToken()?.let { request.header("Authorization", "Bearer $it") }
        chain.proceed(request.build())
    }.build())
    .addConverterFactory(GsonConverterFactory.create())
    .build()

/** Signs in with the code the stand-in prints and keeps the session as the app does. */
suspend fun signIn(backend: BackendStub, retrofit: Retrofit, tokens: SecureAuthStore, email: String = "ada@example.com") {
    val auth = retrofit.create(AuthApiService::class.java)
    auth.sendOtp(SendOtpRequest(email))
    val signedIn = auth.verifyOtp(VerifyOtpRequest(email, backend.lastCode(email)))
    tokens.setJwtToken(signedIn.accessToken!!)
    tokens.saveUserInfo(signedIn.user!!)
}

/** The README's sign-in on the app's own screens: the emailed code, then a new account's name and the agreements; returns on the empty chat. */
fun ComposeTestRule.signInOnScreen(backend: BackendStub, email: String, name: String) {
    fun waitFor(text: String) = waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
    waitFor("Continue with email")
    onNode(hasSetTextAction()).performTextInput(email)
    onNodeWithText("Continue with email").performClick()
    waitFor("Verify code")
    onNode(hasSetTextAction()).performTextInput(backend.lastCode(email))
    waitFor("Your name")
    onNode(hasSetTextAction()).performTextInput(name)
    val box = SemanticsMatcher("checkbox, no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config }
    onNode(hasClickAction() and box and hasAnySibling(hasText("I agree", substring = true))).performClick()
    onNodeWithText("Continue").performClick()
    waitFor("What are you working on?")
}
