/*
 * Runs one of several small jobs chosen by taskId. Each job casts payload to the type it needs and
 * returns its result as Any?, so a single Function0 class can serve as many zero-argument lambdas.
 * The largest branch decodes an image stream with BitmapFactory in steps: a bounds-only pass, an
 * optional EXIF orientation read, sample-size and density scaling, a full decode, and an optional
 * flip or rotate onto a new bitmap. The other branches build encrypted preferences or a master
 * key, collect own phone numbers from sent MMS, load a prompt map from assets, reset scheduled
 * work and read state values.
 */
package app.notifications.ui

import android.app.job.JobScheduler
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.provider.Telephony
import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.assistant.SmsMessagesTool
import app.feature.usage.LlmViewModel
import app.feature.usage.ShutdownContinuation
import app.models.ModelStorage
import app.security.E2EKeyManager
import app.security.EncryptionManager
import app.settings.AuthResult
import app.speech.TtsManager
import com.ixrovio.rai.notifications.report.ReportGroup
import com.ixrovio.rai.service.SystemPromptProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * taskId picks the branch, and payload must be of the type that branch casts to, or the cast
 * throws ClassCastException. Any taskId outside 0 to 15 falls through to the default read at the
 * end.
 */
class TaskRunner(val payload: Any?, val taskId: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        when (taskId) {
            0 -> {
                // A null draft reply becomes an empty string before it is passed with R.Q_2.m to
                // R.d_2.O, whose result is returned.
                return R.d_2.O((payload as ReportGroup).draftReply ?: "", R.Q_2.m)
            }
            1 -> {
                val viewModel = payload as LlmViewModel
                // The shutdown coroutine is only launched, not awaited, so invoke returns Unit
                // before it finishes. It is cancelled along with the view model's scope.
                viewModel.viewModelScope.launch(block = ShutdownContinuation(viewModel, null))
                return Unit
            }
            2 -> {
                // Returns the current value of field y, cast to N2.i_2; any other value type
                // throws ClassCastException.
                return (payload as E2.m_2).y.value as N2.i_2
            }
            3 -> {
                val options = BitmapFactory.Options()
                val decoder = payload as F2.e_2
                val imageSource = decoder.a
                // After each decode pass, field i of this wrapper is checked and any exception
                // stored there is rethrown, so a recorded error stops decoding.
                val exceptionSource = F2.b_2(imageSource.A())
                val source = m6.b_2.c(exceptionSource)
                // Read only the image bounds first.
                options.inJustDecodeBounds = true
                // With inJustDecodeBounds set, decodeStream only fills outWidth, outHeight and
                // outMimeType and allocates no pixels. This pass reads through source.peek(), and
                // only the final decode reads source itself.
                BitmapFactory.decodeStream(m6.j_2(source.peek(), 1), null, options)
                val boundsException = exceptionSource.i as Exception?
                if (boundsException != null) {
                    throw boundsException
                }
                options.inJustDecodeBounds = false
                val outMimeType = options.outMimeType
                val policy = decoder.d.ordinal
                // Policy ordinal 0 skips EXIF, 1 reads it only for MIME types in F2.l.a, and 2
                // always reads it. Any other ordinal throws. F2.h_2.c is used whenever no EXIF is
                // read.
                val exifData = when {
                    policy == 0 -> F2.h_2.c
                    policy != 1 && policy != 2 -> throw NoWhenBranchMatchedException()
                    policy == 1 && (outMimeType == null || !F2.l.a.contains(outMimeType)) -> F2.h_2.c
                    else -> {
                        val exif = Q1.g_2(F2.i_2(m6.j_2(source.peek(), 1)))
                        val flipAttribute = exif.c("Orientation")
                        val flipOrientation = if (flipAttribute != null) {
                            try {
                                flipAttribute.e(exif.f)
                            } catch (e: NumberFormatException) {
                                1
                            }
                        } else {
                            1
                        }
                        // Orientation values 2, 4, 5 and 7 count as mirrored. A missing or
                        // unparsable attribute falls back to 1, which is neither mirrored nor
                        // rotated.
                        val isFlipped = flipOrientation == 2 || flipOrientation == 7
                            || flipOrientation == 4 || flipOrientation == 5
                        val rotationAttribute = exif.c("Orientation")
                        val rotationOrientation = if (rotationAttribute != null) {
                            try {
                                rotationAttribute.e(exif.f)
                            } catch (e: NumberFormatException) {
                                1
                            }
                        } else {
                            1
                        }
                        // The flip flag and the angle combine. For example, orientation 7 gives
                        // isFlipped true and 90 degrees, and orientation 5 gives isFlipped true
                        // and 270.
                        val rotationDegrees = when (rotationOrientation) {
                            3, 4 -> 180
                            5, 8 -> 270
                            6, 7 -> 90
                            else -> 0
                        }
                        F2.h_2(isFlipped, rotationDegrees)
                    }
                }
                val exifException = exceptionSource.i as Exception?
                if (exifException != null) {
                    throw exifException
                }
                options.inMutable = false
                val decodeOptions = decoder.b
                if (Build.VERSION.SDK_INT >= 26) {
                    val colorSpace = decodeOptions.c
                    if (colorSpace != null) {
                        options.inPreferredColorSpace = colorSpace
                    }
                }
                options.inPremultiplied = decodeOptions.h
                val rotation = exifData.b
                val flipped = exifData.a
                var bitmapConfig = decodeOptions.b
                // A flip or rotation is drawn onto a new bitmap later. In that case the config
                // becomes ARGB_8888 when none was requested or when u0.c_2.F accepts the requested
                // one.
                if ((flipped || rotation > 0)
                    && (bitmapConfig == null || u0.c_2.F(bitmapConfig))
                ) {
                    bitmapConfig = Bitmap.Config.ARGB_8888
                }
                // When decodeOptions.g allows it, a JPEG that would decode as ARGB_8888 uses
                // RGB_565 instead. JPEG carries no alpha, so only colour depth is lost.
                if (decodeOptions.g && bitmapConfig == Bitmap.Config.ARGB_8888
                    && options.outMimeType == "image/jpeg"
                ) {
                    bitmapConfig = Bitmap.Config.RGB_565
                }
                // On API 26 and up, a source that reports RGBA_F16 keeps that config unless
                // HARDWARE was requested.
                options.inPreferredConfig = if (Build.VERSION.SDK_INT >= 26
                    && options.outConfig == Bitmap.Config.RGBA_F16
                    && bitmapConfig != Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.RGBA_F16
                } else {
                    bitmapConfig
                }
                val metadata = imageSource.b()
                val context = decodeOptions.a
                val size = decodeOptions.d
                if (metadata is F2.n_2 && size == O2.g_2.c) {
                    // Resource images are scaled from their own density to the display density.
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.a
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    if (outWidth > 0 && outHeight > 0) {
                        // Width and height are swapped for 90 and 270 degrees because the target
                        // size refers to the image after rotation.
                        val srcWidth = if (rotation == 90 || rotation == 270) outHeight else outWidth
                        val srcHeight = if (rotation == 90 || rotation == 270) outWidth else outHeight
                        val scale = decodeOptions.e
                        val dstWidth = if (size == O2.g_2.c) {
                            srcWidth
                        } else {
                            Q2.e_2.d(size.a, scale)
                        }
                        val dstHeight = if (size == O2.g_2.c) {
                            srcHeight
                        } else {
                            Q2.e_2.d(size.b, scale)
                        }
                        // highestOneBit rounds each ratio down to a power of two. For example,
                        // 4000/1000 gives 4 and 3000/1000 = 3 gives 2. Scale ordinal 0 keeps the
                        // smaller factor and ordinal 1 the larger one.
                        val widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
                        val heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
                        var sampleSize = when (scale.ordinal) {
                            0 -> Math.min(widthSampleSize, heightSampleSize)
                            1 -> Math.max(widthSampleSize, heightSampleSize)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // A source smaller than the target gives a ratio of 0, and
                        // highestOneBit(0) is 0, so the sample size is clamped to 1.
                        if (sampleSize < 1) sampleSize = 1
                        options.inSampleSize = sampleSize
                        // These are the scale factors still needed after sampling. For example, a
                        // 4000x3000 source with a 1000x1000 target under ordinal 0 samples by 2,
                        // giving 0.5 and about 0.667, and the max, 0.667, is kept. Under ordinal 1
                        // it samples by 4, giving 1.0 and about 1.333, and the min, 1.0, leaves
                        // the image unscaled.
                        val widthPercent = dstWidth / (srcWidth / sampleSize.toDouble())
                        val heightPercent = dstHeight / (srcHeight / sampleSize.toDouble())
                        var multiplier = when (scale.ordinal) {
                            0 -> Math.max(widthPercent, heightPercent)
                            1 -> Math.min(widthPercent, heightPercent)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // decodeOptions.f caps the multiplier at 1.0, so the image is never
                        // enlarged past its sampled size.
                        if (decodeOptions.f && multiplier > 1.0) multiplier = 1.0
                        val unscaled = multiplier == 1.0
                        options.inScaled = !unscaled
                        if (!unscaled) {
                            if (multiplier > 1.0) {
                                // BitmapFactory scales by inTargetDensity / inDensity. Pinning one
                                // side at Integer.MAX_VALUE lets the other side express the
                                // multiplier with fine precision. A multiplier of 0.5 gives
                                // inDensity MAX_VALUE and inTargetDensity 1073741824.
                                options.inDensity = (Integer.MAX_VALUE / multiplier).roundToInt()
                                options.inTargetDensity = Integer.MAX_VALUE
                            } else {
                                options.inDensity = Integer.MAX_VALUE
                                options.inTargetDensity = (Integer.MAX_VALUE * multiplier).roundToInt()
                            }
                        }
                    } else {
                        // Unknown bounds (zero or negative) decode at full size with no sampling
                        // or scaling.
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                // use closes source once the full decode returns or throws.
                val bitmap = source.use {
                    BitmapFactory.decodeStream(m6.j_2(it, 1), null, options)
                }
                val decodeException = exceptionSource.i as Exception?
                if (decodeException != null) {
                    throw decodeException
                }
                if (bitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // The bitmap density is set to the display density, so the BitmapDrawable's
                // intrinsic size equals the bitmap's pixel size.
                bitmap.density = context.resources.displayMetrics.densityDpi
                val drawableBitmap = if (flipped || rotation > 0) {
                    // The flip and rotation both pivot on the centre, and mapRect then gives the
                    // transformed bounds. For example, a 100x50 bitmap rotated 90 degrees maps to
                    // left 25 and top -25, so it is translated by (-25, 25) into a 50x100 bitmap.
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (flipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotation > 0) {
                        matrix.postRotate(rotation.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    if (rect.left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }
                    val transformed = if (rotation == 90 || rotation == 270) {
                        Bitmap.createBitmap(
                            bitmap.height,
                            bitmap.width,
                            bitmap.config ?: Bitmap.Config.ARGB_8888
                        )
                    } else {
                        Bitmap.createBitmap(
                            bitmap.width,
                            bitmap.height,
                            bitmap.config ?: Bitmap.Config.ARGB_8888
                        )
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, F2.k_2.a)
                    // The decoded bitmap is recycled once it has been drawn into the transformed
                    // copy, and only the copy is returned.
                    bitmap.recycle()
                    transformed
                } else {
                    bitmap
                }
                val drawable = BitmapDrawable(context.resources, drawableBitmap)
                // The flag is true whenever sampling or density scaling changed the size from the
                // source.
                return F2.g_2(drawable, options.inSampleSize > 1 || options.inScaled)
            }
            4 -> {
                // Same call as task 0, but the AuthResult itself is passed instead of a draft
                // string.
                return R.d_2.O(payload as AuthResult, R.Q_2.m)
            }
            5 -> {
                val smsMessagesTool = payload as SmsMessagesTool
                // The LinkedHashSet drops duplicates and keeps the newest-first query order. A
                // null cursor returns the empty set. Any exception is logged, and the numbers
                // found so far are returned.
                val ownNumbers = LinkedHashSet<String>()
                try {
                    val cursor = smsMessagesTool.context.contentResolver.query(
                        Telephony.Mms.CONTENT_URI,
                        arrayOf("_id"),
                        "msg_box = ?",
                        arrayOf("2"),
                        "date DESC"
                    ) ?: return ownNumbers
                    cursor.use {
                        // Only the three most recent sent messages are checked.
                        var checked = 0
                        while (it.moveToNext() && checked < 3) {
                            // Only messages whose readMmsAddresses result has a non-null first
                            // element add a number. Each number is stored after
                            // SmsMessagesTool.lastTenDigits, so duplicates are judged on that
                            // form.
                            checked++
                            smsMessagesTool.readMmsAddresses(it.getLong(0)).first?.let { addr ->
                                ownNumbers.add(SmsMessagesTool.lastTenDigits(addr))
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.w("MessagesTool", "Own number lookup failed", e)
                }
                return ownNumbers
            }
            6 -> {
                val context = (payload as E2EKeyManager).context
                // A new EncryptedSharedPreferences instance is built on every call over the file
                // "rai_e2e_prefs". Keys use AES256_SIV, which is deterministic, so lookups by key
                // still work. Values use AES256_GCM.
                val preferences = EncryptedSharedPreferences.create(
                    context,
                    "rai_e2e_prefs",
                    MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                return preferences
            }
            7 -> {
                val context = (payload as EncryptionManager).context
                // Builds a MasterKey with the same AES256_GCM scheme and the library's default
                // alias as task 6, so both tasks refer to the same key.
                val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                return masterKey
            }
            8 -> {
                (payload as androidx.fragment.app.L_2).reportFullyDrawn()
                // Returns null rather than Unit, unlike the other side-effect branches.
                return null
            }
            9 -> {
                val modelsDir = File((payload as ModelStorage).context.filesDir, "models")
                // The result of mkdirs is ignored, so the directory is returned whether it was
                // just created, already existed or could not be made.
                modelsDir.mkdirs()
                return modelsDir
            }
            10 -> {
                val promptProvider = payload as SystemPromptProvider
                return try {
                    // The whole asset is read into one string, and use closes the reader. A
                    // missing asset or malformed JSON is logged and yields an empty map.
                    val reader = BufferedReader(
                        InputStreamReader(
                            promptProvider.context.assets.open("system_prompts.json"),
                            Charsets.UTF_8
                        ), 8192
                    )
                    val json = reader.use { it.readText() }
                    // The anonymous TypeToken subclass keeps the Map<String, String> generic type,
                    // so Gson can read the JSON object as string pairs.
                    val mapType = object : TypeToken<Map<String, String>>() {}.type
                    Gson().fromJson<Map<String, String>>(json, mapType)
                } catch (e: Exception) {
                    Log.e("SystemPromptProvider", "Failed to load system prompts", e)
                    emptyMap<String, String>()
                }
            }
            11 -> {
                A2.e_2.a(payload as r2.o_2)
                return Unit
            }
            12 -> {
                val workManager = payload as r2.r
                val context = workManager.a
                // On API 34 and up, u2.a_2.b(context) has all its jobs cancelled before the
                // scheduler's pending jobs are cancelled one by one.
                if (Build.VERSION.SDK_INT >= 34) {
                    u2.a_2.b(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs = u2.d_2.e(context, jobScheduler)
                // A null or empty list from u2.d_2.e cancels nothing. Otherwise each job is
                // cancelled by its id through u2.d_2.b.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs) {
                        u2.d_2.b(jobScheduler, info.id)
                    }
                }
                val database = workManager.c
                val workSpecDao = database.y()
                val roomDatabase = workSpecDao.a
                // roomDatabase.b() runs before the statement is acquired. The update then runs
                // between c() and l(), and r() is called only after the update succeeds.
                roomDatabase.b()
                val resetStatement = workSpecDao.n
                val statement = resetStatement.a()
                try {
                    roomDatabase.c()
                    try {
                        statement.executeUpdateDelete()
                        roomDatabase.r()
                    } finally {
                        roomDatabase.l()
                    }
                } finally {
                    resetStatement.i(statement)
                }
                // Runs only after the reset statement has completed, and receives fields b and e
                // of the payload together with the database.
                r2.j_2.b(workManager.b, database, workManager.e)
                return Unit
            }
            13 -> {
                (payload as TtsManager).shutdown()
                return Unit
            }
            14 -> {
                val state = payload as D.B_2
                // Short-circuits, so state.d() is called only when state.i.a() returns false.
                return state.i.a() || state.d()
            }
            15 -> {
                // The result of d() must be a Number, or the cast throws. Its value is returned as
                // a Float.
                return ((payload as w.c_2).d() as Number).toFloat()
            }
        }
        // default
        return ((payload as app.animation.D_2).j.value as Number).toFloat()
    }

}
