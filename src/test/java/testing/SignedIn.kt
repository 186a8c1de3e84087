package testing

import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpRequest
import com.ixrovio.rai.data.remote.AuthApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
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
