/*
 * Gathers stand-alone helpers for work scheduling and UI code. Two composables render view-model
 * state or animate an icon, and serializer pairs turn a network request and a set of URI triggers
 * into bytes and back. The rest map integer codes between numbering schemes and format dates,
 * error text, scroll modifiers and unsigned numbers. Each serializer writes a count and then the
 * elements as raw primitives through ObjectOutputStream, and its deserializer must read them back
 * in exactly that order, so both sides of a pair must change together. The object keeps no state
 * of its own; state lives only in Compose remember calls or in the passed view model.
 */
package app.work

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.format.DateFormat
import android.util.Log

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel

import app.listing.ListingViewModel
import app.listing.ui.ListingContent

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.AccessController
import java.security.PrivilegedAction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

object WorkUtils {

    @Composable
    @JvmStatic
    fun ListingScreen(viewModel: ListingViewModel = viewModel()) {
        // Both flows are collected as Compose state, so any new emission recomposes the screen,
        // while the three callbacks only forward user actions back to the view model.
        val listingState = viewModel.listingState.collectAsState()
        val statusState = viewModel.statusState.collectAsState()
        ListingContent(
            listingState.value.items,
            listingState.value.title,
            listingState.value.subtitle,
            { item -> viewModel.onItemSelected(item) },
            statusState.value.isActive,
            statusState.value.message,
            { viewModel.onConfirm() },
            { viewModel.onDismiss() }
        )
    }

    @Composable
    @JvmStatic
    fun BreathingIcon(angle: () -> Float, breath: () -> Float, modifier: Modifier) {
        val icon = painterResource(2131230875)
        // Angle and breath are passed as lambdas and read inside the graphicsLayer block, so their
        // changes update the layer without recomposing the composable.
        val layeredModifier = modifier.graphicsLayer {
            rotationZ = angle()
            val scale = breath()
            scaleX = scale
            scaleY = scale
        }
        Canvas(layeredModifier) {
            // Breath drives scale and also the drawn alpha, so a breath of 0.5 gives the icon half
            // size at half opacity.
            rotate(angle()) {
                with(icon) { draw(size, alpha = breath()) }
            }
        }
    }

    @JvmStatic
    fun serializeNetworkRequest(networkRequestCompat: A2.k_2): ByteArray {
        // Below API 28 nothing is encoded, and a wrapper whose a is null also yields an empty
        // array; deserializeNetworkRequest turns an empty array back into a wrapper around null,
        // so both sides agree on that case.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val networkRequest = networkRequestCompat.a
                ?: return ByteArray(0)

            val bos = ByteArrayOutputStream()
            var oos = ObjectOutputStream(bos)

            try {
                // From API 31 the platform reports transports and capabilities directly, while
                // earlier versions probe fixed candidate lists, so values missing from a list are
                // left out of the encoding.
                val transportTypes: IntArray =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        networkRequest.transportTypes
                    } else {
                        // Before API 31 each known transport type is checked one by one
                        val transportTypeCandidates = intArrayOf(2, 0, 3, 6, 10, 9, 8, 4, 1, 5)
                        transportTypeCandidates.filter { transport ->
                            networkRequest.hasTransport(transport)
                        }.toIntArray()
                    }

                val capabilities: IntArray =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        networkRequest.capabilities
                    } else {
                        // Before API 31 each known capability is checked one by one
                        val capabilityCandidates = intArrayOf(
                            17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35,
                            34, 8, 1, 25, 14, 16, 6, 9
                        )
                        capabilityCandidates.filter { capability ->
                            networkRequest.hasCapability(capability)
                        }.toIntArray()
                    }

                // The written int sequence is the transport count, the transports, the capability
                // count and then the capabilities; two transports and one capability give 2, t1,
                // t2, 1, c1.
                oos.writeInt(transportTypes.size)
                for (transportType in transportTypes) {
                    oos.writeInt(transportType)
                }
                oos.writeInt(capabilities.size)
                for (capability in capabilities) {
                    oos.writeInt(capability)
                }
            } finally {
                // use with an empty body just closes the object stream, which flushes its buffered
                // ints into bos; without it toByteArray could return incomplete data.
                oos.use { }
            }

            bos.close()
            bos.toByteArray()
        } else {
            ByteArray(0)
        }
    }

    @JvmStatic
    fun deserializeNetworkRequest(bytes: ByteArray): A2.k_2 {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // An empty array yields a wrapper around null without trying to read a stream header,
            // which such an array does not have.
            if (bytes.isEmpty()) {
                A2.k_2(null)
            } else {
                var requestCompat: A2.k_2
                var ois = ObjectInputStream(ByteArrayInputStream(bytes))

                try {
                    // Reads mirror the write order exactly; a negative count throws
                    // NegativeArraySizeException, truncated input makes readInt throw
                    // EOFException, and either exception reaches the caller after finally closes
                    // the stream.
                    val networkTransportTypesSize = ois.readInt()
                    val networkTransportTypes = IntArray(networkTransportTypesSize) {
                        ois.readInt()
                    }

                    val capabilitiesSize = ois.readInt()
                    val capabilities = IntArray(capabilitiesSize) {
                        ois.readInt()
                    }

                    // The rebuilt arrays are passed capabilities first and transports second, the
                    // reverse of the order they are stored in.
                    requestCompat = A2.l.c(capabilities, networkTransportTypes)
                } finally {
                    ois.use { }
                }

                requestCompat
            }
        } else {
            A2.k_2(null)
        }
    }

    @JvmStatic
    fun serializeTriggers(triggers: Set<q2.d_2>): ByteArray {
        // An empty set becomes an empty array, which deserializeTriggers turns back into an empty
        // set.
        if (triggers.isEmpty()) {
            return ByteArray(0)
        }

        val bos = ByteArrayOutputStream()
        var oos = ObjectOutputStream(bos)

        try {
            oos.writeInt(triggers.size)
            // Each trigger stores its URI text through writeUTF and then its boolean, which the
            // reader takes back with Uri.parse in the same order; writeUTF throws when the encoded
            // text exceeds 65535 bytes.
            for (contentUriTrigger in triggers) {
                oos.writeUTF(contentUriTrigger.a.toString())
                oos.writeBoolean(contentUriTrigger.b)
            }
        } finally {
            oos.use { }
        }

        bos.close()
        return bos.toByteArray()
    }

    @JvmStatic
    fun deserializeTriggers(bytes: ByteArray): LinkedHashSet<q2.d_2> {
        val triggerSet = LinkedHashSet<q2.d_2>()
        if (bytes.isEmpty()) {
            return triggerSet
        }

        val bis = ByteArrayInputStream(bytes)

        try {
            // ois stays null when reading the stream header fails, which is why finally closes it
            // with a safe call.
            var ois: ObjectInputStream? = null
            try {
                ois = ObjectInputStream(bis)
                val uriTriggersSize = ois.readInt()

                // The LinkedHashSet keeps stored order and skips any trigger equal to one already
                // added, so the result can hold fewer entries than the stored count.
                for (i in 0 until uriTriggersSize) {
                    val uri = Uri.parse(ois.readUTF())
                    val isNotifyForDescendants = ois.readBoolean()
                    triggerSet.add(q2.d_2(isNotifyForDescendants, uri))
                }
            } finally {
                ois?.use { }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return triggerSet
    }

    @JvmStatic
    fun convertBackoffPolicy(apiValue: Int): Int {
        // Each converter raises a zero-based input by one, so 1 becomes 2, and rejects any input
        // outside its listed range with IllegalArgumentException.
        return when (apiValue) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException("Could not convert $apiValue to BackoffPolicy")
        }
    }

    @JvmStatic
    fun convertNetworkType(apiValue: Int): Int {
        return when (apiValue) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            // Input 5 maps to 6 only on API 30 and above; on older versions it is rejected like an
            // unknown value.
            5 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                6
            } else {
                throw IllegalArgumentException("Could not convert $apiValue to NetworkType")
            }
            else -> throw IllegalArgumentException("Could not convert $apiValue to NetworkType")
        }
    }

    @JvmStatic
    fun convertOutOfQuotaPolicy(apiValue: Int): Int {
        return when (apiValue) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException("Could not convert $apiValue to OutOfQuotaPolicy")
        }
    }

    @JvmStatic
    fun convertState(apiValue: Int): Int {
        return when (apiValue) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            else -> throw IllegalArgumentException("Could not convert $apiValue to State")
        }
    }

    @JvmStatic
    fun toNetworkTypeCode(networkType: Int): Int {
        // Branches on the position of the network type value
        return when (w.i_2.d(networkType)) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == 6) {
                5
            } else {
                throw IllegalArgumentException(
                    "Could not convert ${androidx.fragment.app.v_2.A(networkType)} to int"
                )
            }
        }
    }

    @JvmStatic
    fun toWorkStateCode(state: Int): Int {
        // Branches on the position of the state value
        return when (w.i_2.d(state)) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmStatic
    fun formatTimestamp(timestamp: Long): String {
        val now = System.currentTimeMillis()
        // Zero or negative timestamps give an empty string before any calendar work.
        if (timestamp <= 0L) {
            return ""
        }
        val then = Calendar.getInstance()
        then.timeInMillis = timestamp
        val today = Calendar.getInstance()
        today.timeInMillis = now
        // Same day means equal year and day of year in the default time zone, and such a timestamp
        // shows as a time like 3:05 PM.
        val sameDay = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
        val locale = Locale.getDefault()
        if (sameDay) {
            return SimpleDateFormat("h:mm a", locale).format(Date(timestamp))
        }
        // Less than six days ago: show the weekday
        if (now - timestamp < 518400000L) {
            // A future timestamp on another day also lands here, because the difference is then
            // negative.
            return SimpleDateFormat("EEEE", locale).format(Date(timestamp))
        }
        // Older dates from the current year show month and day in the locale's preferred pattern,
        // and dates from other years add the year.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMMd"), locale)
                .format(Date(timestamp))
        }
        return SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMMMd"), locale)
            .format(Date(timestamp))
    }

    @Composable
    @JvmStatic
    fun rememberFlingBehavior(): z.m_2 {
        val density = LocalDensity.current
        // The decay spec is rebuilt only when the density value changes, and the returned object
        // only when the spec changes, so recompositions reuse one instance.
        val decaySpec = remember(density.density) {
            w.u_2(n.f_2(density))
        }
        return remember(decaySpec) {
            z.m_2(decaySpec)
        }
    }

    @JvmStatic
    fun getClassLoader(): ClassLoader? {
        // Reads the current thread's context class loader inside doPrivileged, and the result is
        // null when the thread has none.
        return AccessController.doPrivileged(PrivilegedAction<ClassLoader?> {
            Thread.currentThread().contextClassLoader
        }) as ClassLoader?
    }

    @JvmStatic
    fun getBiometricErrorMessage(context: Context?, errorCode: Int): String {
        // A null context yields an empty string without any resource lookup.
        if (context == null) {
            return ""
        }
        return when (errorCode) {
            1 -> context.getString(2131755247)
            // Codes 7 and 9 share one message, and any unlisted code is logged under the
            // BiometricUtils tag before a general message is returned.
            7, 9 -> context.getString(2131755249)
            10 -> context.getString(2131755251)
            11 -> context.getString(2131755250)
            12 -> context.getString(2131755248)
            else -> {
                Log.e("BiometricUtils", "Unknown error code: $errorCode")
                context.getString(2131755243)
            }
        }
    }

    @JvmStatic
    fun withHorizontalScroll(modifier: Modifier, state: x.A0_2): Modifier {
        // The horizontal and vertical helpers differ only in the boolean passed with the state.
        return d0.a_2.a(modifier, androidx.compose.foundation.f_2(state, false))
    }

    @JvmStatic
    fun withVerticalScroll(modifier: Modifier, state: x.A0_2): Modifier {
        return d0.a_2.a(modifier, androidx.compose.foundation.f_2(state, true))
    }

    @Composable
    @JvmStatic
    fun rememberScrollPosition(): x.A0_2 {
        // The saver keeps the position across configuration changes and process recreation, and a
        // fresh screen starts at 0.
        return rememberSaveable(saver = x.A0_2.i) {
            x.A0_2(0)
        }
    }

    // Reads the long as an unsigned value
    @JvmStatic
    fun unsignedToDouble(value: Long): Double {
        // Shifting by 11 leaves a non-negative value of at most 53 bits that converts to double
        // exactly; it is scaled by 2048 and the low 11 bits are added, so -1 gives about 1.8e19
        // instead of -1.0.
        return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL).toDouble()
    }
}
