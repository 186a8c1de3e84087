/*
 * Gathers static helpers in a companion object with one cached field. toUIntOrNull and
 * toULongOrNull parse unsigned decimals, using xor with MIN_VALUE so signed comparisons behave as
 * unsigned ones and so catch overflow. readRecipientInfos reads each recipient structure into a
 * typed info and then turns it into zero or more recipient objects. Other helpers move a text
 * range after a deletion, build a paragraph, search intervals or keys for an index, and scale a
 * drawable into a bitmap through computeSizeMultiplier. The builders put together an image loader,
 * a font resolver and a WorkManager instance with its database, processor and schedulers, and
 * updateData hands a store one message whose deferred supplies the result.
 */
package r2

import B3.M1_2
import B3.N1_2
import B3.S_2
import B3.U1_2
import B3.v0_2
import D0.w0_2
import E3.N_2
import H3.y0_2
import I3.l0_2
import L0.J_2
import O.Y_2
import R.X_2
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import androidx.lifecycle.Q_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import app.download.V_2
import com.ixrovio.rai.RAIApplication
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.io.Serializable
import java.io.StringWriter
import java.math.BigInteger
import o6.L_2

// The rest of r2.t_2 (src/main/java/r2/t_2.kt), waiting: the on-device model pieces (their view model and
// download types come with the on-device model screen) and copies of library internals that reach private or
// internal members (BouncyCastle CMS, Coil's RealImageLoader, WorkManager's database builder, DataStore 1.0's
// actor, PdfBox's font mapper, credentials' DOM exceptions).
public abstract class t_2 {
    public companion object {
        /**
         * Written only by defaultInstance in the shown code; it holds null until the first call.
         */
        @JvmField
        public var cachedInstance: T4.i_2? = null

        /**
         * Stores T4.j_2.a when the field is null and returns the field, so the same object comes
         * back on every call unless something clears the field from outside.
         */
        @JvmStatic
        public fun defaultInstance(): T4.f_2 {
            if (cachedInstance == null) {
                cachedInstance = T4.j_2.a
            }
            return cachedInstance!!
        }

        // Parses an unsigned decimal int, returning null on bad input or overflow.
        @JvmStatic
        public fun toUIntOrNull(text: String): x5.s_2? {
            z2.c_2.P(10)
            val length = text.length
            if (length == 0) {
                return null
            }
            var result = 0
            val first = text[0]
            var index: Int
            // A leading char below '0' must be '+' followed by at least one digit: "+7" gives 7,
            // while "-7" and "+" alone give null; text starting with a digit is read from index 0.
            if (first < '0') {
                index = 1
                if (length == 1 || first != '+') {
                    return null
                }
            } else {
                index = 0
            }
            // the exact overflow limit is only computed once the cheap one is exceeded
            var limit = 119304647
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                // xor with Int.MIN_VALUE flips the sign bit so the signed > comparison orders
                // values as unsigned, which keeps results above Int.MAX_VALUE comparable.
                val unsignedResult = result xor Int.MIN_VALUE
                if (unsignedResult > (limit xor Int.MIN_VALUE)) {
                    if (limit != 119304647) {
                        return null
                    }
                    // 0xFFFFFFFF / 10 = 429496729, the largest value that can still be multiplied
                    // by 10 within 32 bits. A second excess returns null, because the limit no
                    // longer equals the starting constant.
                    limit = ((-1L and 0xffffffffL) / (0xffffffffL and 10L)).toInt()
                    if (unsignedResult > (limit xor Int.MIN_VALUE)) {
                        return null
                    }
                }
                val multiplied = result * 10
                result = digit + multiplied
                // Adding the digit can still wrap after the multiply: "4294967295" ends with
                // 4294967290 + 5 and passes, while "4294967296" wraps to 0, which is below
                // 4294967290, so null is returned.
                if ((result xor Int.MIN_VALUE) < (multiplied xor Int.MIN_VALUE)) {
                    return null
                }
                index++
            }
            return x5.s_2(result)
        }

        // Parses an unsigned decimal long, returning null on bad input or overflow.
        @JvmStatic
        public fun toULongOrNull(text: String): x5.u_2? {
            z2.c_2.P(10)
            val length = text.length
            if (length == 0) {
                return null
            }
            val first = text[0]
            var index: Int
            if (first < '0') {
                if (length == 1 || first != '+') {
                    return null
                }
                index = 1
            } else {
                index = 0
            }
            val radix = 10L
            var result = 0L
            // Same steps as toUIntOrNull with 64-bit values: the fixed starting limit is swapped
            // for the exact one only after the first time the result exceeds it.
            var limit = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                val unsignedResult = result xor Long.MIN_VALUE
                if (unsignedResult > (limit xor Long.MIN_VALUE)) {
                    if (limit != 512409557603043100L) {
                        return null
                    }
                    if (radix < 0L) {
                        limit = if (Long.MAX_VALUE < (radix xor Long.MIN_VALUE)) 0L else 1L
                    } else {
                        // For radix 10, Long.MAX_VALUE / 10 = 922337203685477580, doubled to
                        // 1844674407370955160. The unsigned remainder of 2^64 - 1 minus ten times
                        // that is 15, which is at least 10, so the limit becomes
                        // 1844674407370955161.
                        val quotient = (Long.MAX_VALUE / radix) shl 1
                        limit = quotient +
                            (if (((-1L - quotient * radix) xor Long.MIN_VALUE) >= (radix xor Long.MIN_VALUE)) 1 else 0)
                    }
                    if (unsignedResult > (limit xor Long.MIN_VALUE)) {
                        return null
                    }
                }
                val multiplied = result * radix
                // The digit is zero-extended before the add, and a sum below multiplied in
                // unsigned order means it wrapped: "18446744073709551616" gives
                // 18446744073709551610 + 6, which wraps to 0, so null is returned.
                result = (digit.toLong() and 0xffffffffL) + multiplied
                if ((result xor Long.MIN_VALUE) < (multiplied xor Long.MIN_VALUE)) {
                    return null
                }
                index++
            }
            return x5.u_2(result)
        }

        // Moves a text range so that it stays valid after the deleted range is removed.
        @JvmStatic
        public fun updateRangeAfterDelete(range: Long, deleted: Long): Long {
            // start and end come from L0.I_2.e and L0.I_2.d of range; the same accessors give
            // deleted's bounds, and L0.I_2.c(deleted) is the amount subtracted whenever a bound
            // moves left.
            var start = L0.I_2.e(range)
            var end = L0.I_2.d(range)
            // Overlap exists when deleted begins before range ends and range begins before deleted
            // ends. Inside it, a deleted span covering the whole range collapses it to deleted's
            // start, and a range covering deleted loses that amount from end.
            if (L0.I_2.e(deleted) < L0.I_2.d(range) && L0.I_2.e(range) < L0.I_2.d(deleted)) {
                if (L0.I_2.e(deleted) <= L0.I_2.e(range) && L0.I_2.d(range) <= L0.I_2.d(deleted)) {
                    start = L0.I_2.e(deleted)
                    end = start
                } else if (L0.I_2.e(range) <= L0.I_2.e(deleted) && L0.I_2.d(deleted) <= L0.I_2.d(range)) {
                    end -= L0.I_2.c(deleted)
                } else {
                    // Partial overlap: when deleted begins after start it cuts the tail, so end
                    // moves to deleted's start, e.g. range 2..8 with deleted 5..10 becomes 2..5.
                    // When it begins at or before start it cuts the head, so start moves to
                    // deleted's start and end is reduced.
                    val deletedStart = L0.I_2.e(deleted)
                    if (start >= L0.I_2.d(deleted) || deletedStart > start) {
                        end = L0.I_2.e(deleted)
                    } else {
                        start = L0.I_2.e(deleted)
                        end -= L0.I_2.c(deleted)
                    }
                }
            } else if (end > L0.I_2.e(deleted)) {
                start -= L0.I_2.c(deleted)
                end -= L0.I_2.c(deleted)
            }
            return u0.c_2.i(start, end)
        }

        @JvmStatic
        public fun createParagraph(
            text: String,
            style: J_2,
            constraints: Long,
            density: X0.b_2,
            fontFamilyResolver: Q0.i_2,
            maxLines: Int,
            overflow: Int
        ): L0.a_2 {
            // Both list arguments get the same empty y5.u_2.h, and only an overflow value of 2
            // turns the boolean argument of L0.a_2 on.
            val none = y5.u_2.h
            return L0.a_2(T0.c_2(text, style, none, none, fontFamilyResolver, density), maxLines, overflow == 2, constraints)
        }

        // Binary search for the interval that contains the given item index.
        @JvmStatic
        public fun findIntervalIndex(index: Int, intervals: T.d_2): Int {
            // Searches the first intervals.j entries of intervals.h by each entry's start value a.
            // Example: starts 0, 5, 9 and index 7: middle 1 starts at 5 < 7, low becomes 2, and
            // since 7 < 9 the answer is 1. With no entries high is -1, the loop is skipped and 0
            // comes back.
            var high = intervals.j - 1
            var low = 0
            while (low < high) {
                val middle = (high - low) / 2 + low
                val content = intervals.h
                val startIndex = (content[middle] as F.h_2).a
                if (startIndex == index) {
                    return middle
                }
                if (startIndex >= index) {
                    high = middle - 1
                    continue
                }
                low = middle + 1
                if (index < (content[low] as F.h_2).a) {
                    return middle
                }
            }
            // Any index at or past the last start ends here: with starts 0, 5, 9 and index 12, low
            // and high meet at 2, so the last entry is returned.
            return low
        }

        /**
         * Only the type of cause matters. A1.a_2 or A1.b_2 yields a new exception of that type
         * from origin and message, without the cause attached; any other type makes the call throw
         * B1.a_2 instead of returning.
         */
        @JvmStatic
        @Throws(B1.a_2::class)
        public fun copyException(origin: z1.a_2, message: String, cause: Exception): Exception {
            if (cause is A1.a_2) {
                return A1.a_2(origin, message)
            }
            if (cause !is A1.b_2) {
                throw B1.a_2()
            }
            return A1.b_2(origin, message)
        }

        /**
         * Walks infos.h in order and wraps the collected recipients in J6.r. Depending on its
         * kind, an element adds none, one or several recipients.
         */
        @JvmStatic
        public fun readRecipientInfos(infos: o6.x_2, contentAlgorithm: F6.a_2, secureReadable: w4.p_2): J6.r {
            val recipients = ArrayList<Any?>()
            var index = 0
            while (true) {
                val elements = infos.h
                if (index == elements.size) {
                    return J6.r(recipients)
                }
                val element = elements[index]
                val recipientInfo: q6.s_2
                // An element is used as is when it is already a q6.s_2. o6.w_2 and o6.z_2 values
                // are wrapped in one, and any other type throws IllegalArgumentException naming
                // its class.
                if (element != null && element !is q6.s_2) {
                    if (element is o6.w_2) {
                        recipientInfo = q6.s_2(element)
                    } else {
                        if (element !is o6.z_2) {
                            throw IllegalArgumentException("unknown object in factory: " + element.javaClass.name)
                        }
                        recipientInfo = q6.s_2(element)
                    }
                } else {
                    recipientInfo = element as q6.s_2
                }
                val value = recipientInfo.h
                val octetStringFactory = o6.q_2.i
                val sequenceFactory = o6.w_2.i
                val info: o6.m_2?
                if (value is o6.z_2) {
                    when (value.j) {
                        1 -> {
                            val sequence = sequenceFactory.f(value, false) as o6.w_2?
                            if (sequence != null) {
                                val fields = o6.w_2.G(sequence)
                                val keyAgree = q6.i_2()
                                // Tag 1 reads field 0 into h and the originator from tagged field
                                // 1. It then reads an optional tagged field into j and takes k and
                                // l from the next two positions.
                                keyAgree.h = fields.I(0) as o6.l?
                                val originatorObject = (fields.I(1) as o6.z_2).G()
                                // The originator is null, an issuer-serial from an o6.w_2, or one
                                // of two L_2-wrapped choices for tags 0 and 1; any other object
                                // throws IllegalArgumentException.
                                val originator: q6.k_2?
                                if (originatorObject == null) {
                                    originator = null
                                } else if (originatorObject is o6.w_2) {
                                    val issuerSerial = q6.e_2.t(originatorObject)
                                    originator = q6.k_2().also { it.h = issuerSerial }
                                } else if (originatorObject is o6.z_2 && originatorObject.j == 0) {
                                    val keyIdentifier = octetStringFactory.f(originatorObject, false) as o6.q_2?
                                    val subjectKeyId: F6.e_2? = if (keyIdentifier != null) {
                                        val bytes = o6.q_2.E(keyIdentifier).h
                                        F6.e_2().also { it.h = u0.c_2.m(bytes) }
                                    } else {
                                        null
                                    }
                                    originator = q6.k_2().also { it.h = L_2(2, 128, 0, subjectKeyId, 1) }
                                } else if (originatorObject is o6.z_2 && originatorObject.j == 1) {
                                    val keySequence = sequenceFactory.f(originatorObject, false) as o6.w_2?
                                    val publicKey: q6.m_2? = if (keySequence != null) {
                                        val keyFields = o6.w_2.G(keySequence)
                                        q6.m_2().also {
                                            it.h = F6.a_2.t(keyFields.I(0))
                                            it.i = keyFields.I(1) as o6.Q_2?
                                        }
                                    } else {
                                        null
                                    }
                                    originator = q6.k_2().also { it.h = L_2(2, 128, 1, publicKey, 1) }
                                } else {
                                    throw IllegalArgumentException(
                                        "Invalid OriginatorIdentifierOrKey: " + originatorObject.javaClass.name
                                    )
                                }
                                keyAgree.i = originator
                                val nextIndex: Int
                                // When field 2 is tagged it fills j and moves k and l to fields 3
                                // and 4; otherwise they come from fields 2 and 3.
                                if (fields.I(2) is o6.z_2) {
                                    keyAgree.j = octetStringFactory.f(fields.I(2) as o6.z_2, true) as o6.q_2?
                                    nextIndex = 3
                                } else {
                                    nextIndex = 2
                                }
                                keyAgree.k = F6.a_2.t(fields.I(nextIndex))
                                keyAgree.l = fields.I(nextIndex + 1) as o6.w_2?
                                info = keyAgree
                            } else {
                                info = null
                            }
                        }
                        2 -> {
                            info = if (value.H()) q6.g_2.t(value, true) else q6.g_2.t(value, false)
                        }
                        3 -> {
                            val sequence = sequenceFactory.f(value, false) as o6.w_2?
                            if (sequence == null) {
                                info = null
                            } else {
                                val fields = o6.w_2.G(sequence)
                                val password = q6.p_2()
                                info = password
                                password.h = fields.I(0) as o6.l?
                                val encryptedKey: o6.g_2?
                                if (fields.I(1) is o6.z_2) {
                                    password.i = F6.a_2.t(o6.w_2.H(fields.I(1) as o6.z_2, false))
                                    password.j = F6.a_2.t(fields.I(2))
                                    encryptedKey = fields.I(3)
                                } else {
                                    password.j = F6.a_2.t(fields.I(1))
                                    encryptedKey = fields.I(2)
                                }
                                password.k = encryptedKey as o6.q_2?
                            }
                        }
                        4 -> {
                            // Tag 4 builds a q6.o_2, but no branch in the conversion step below
                            // handles that type, so such elements add no recipient.
                            val sequence = sequenceFactory.f(value, false) as o6.w_2?
                            if (sequence == null) {
                                info = null
                            } else {
                                val fields = o6.w_2.G(sequence)
                                val other = q6.o_2()
                                info = other
                                other.h = o6.p_2.G(fields.I(0))
                                other.i = fields.I(1)
                            }
                        }
                        else -> throw IllegalStateException("unknown tag")
                    }
                } else {
                    // Untagged values read h from field 0, the recipient identifier from field 1,
                    // j from field 2 and the key from field 3.
                    val fields = o6.w_2.G(value)
                    val keyTrans = q6.j_2()
                    keyTrans.h = fields.I(0) as o6.l?
                    val identifierObject = fields.I(1)
                    val recipientId: q6.r?
                    if (identifierObject != null && identifierObject !is q6.r) {
                        if (identifierObject is q6.e_2) {
                            recipientId = q6.r().also { it.h = identifierObject }
                        } else if (identifierObject is o6.q_2) {
                            recipientId = q6.r().also { it.h = L_2(2, 128, 0, identifierObject, 1) }
                        } else {
                            if (identifierObject !is o6.t_2) {
                                throw IllegalArgumentException(
                                    "Illegal object in RecipientIdentifier: " + identifierObject.javaClass.name
                                )
                            }
                            recipientId = q6.r().also { it.h = identifierObject }
                        }
                    } else {
                        recipientId = identifierObject as q6.r?
                    }
                    keyTrans.i = recipientId
                    keyTrans.j = F6.a_2.t(fields.I(2))
                    keyTrans.k = fields.I(3) as o6.q_2?
                    info = keyTrans
                }

                // Each parsed kind maps to its own J6 recipient class, all built with
                // contentAlgorithm and secureReadable; a null info from a tagged value whose
                // sequence came back null adds nothing.
                if (info is q6.j_2) {
                    val recipient = J6.l(info.j, contentAlgorithm, secureReadable)
                    recipient.e = info
                    val id = info.i.h
                    val recipientId: J6.k_2
                    // A tagged id yields a J6.k_2 holding only the key id bytes; otherwise the
                    // issuer and a BigInteger of the serial bytes fill it, with no key id.
                    if (id is o6.z_2) {
                        val keyId = o6.q_2.E(octetStringFactory.f(id, false) as o6.q_2?).h
                        recipientId = J6.k_2(null, null, keyId)
                    } else {
                        val issuerSerial = q6.e_2.t(q6.e_2.t(id))
                        val issuer = issuerSerial.h
                        val serial = issuerSerial.i
                        recipientId = J6.k_2(issuer, BigInteger(serial.h), null)
                    }
                    recipient.a = recipientId
                    recipients.add(recipient)
                } else if (info is q6.g_2) {
                    val recipient = J6.h_2(info.j, contentAlgorithm, secureReadable)
                    recipient.a = J6.g_2(info.i.h.h)
                    recipients.add(recipient)
                } else if (info is q6.i_2) {
                    // The tag-1 kind fans out into one J6.j_2 per entry in l, all sharing info.k
                    // and each carrying its own J6.i_2 id.
                    val encryptedKeys = info.l
                    var keyIndex = 0
                    while (keyIndex < encryptedKeys.size()) {
                        val keyElement = encryptedKeys.I(keyIndex)
                        val encryptedKey: q6.q_2?
                        if (keyElement is q6.q_2) {
                            encryptedKey = keyElement
                        } else if (keyElement != null) {
                            val keyFields = o6.w_2.G(keyElement)
                            val parsed = q6.q_2()
                            val idObject = keyFields.I(0)
                            val keyRecipientId: q6.h_2?
                            if (idObject != null && idObject !is q6.h_2) {
                                if (idObject !is o6.w_2) {
                                    if (idObject !is o6.z_2 || idObject.j != 0) {
                                        throw IllegalArgumentException(
                                            "Invalid KeyAgreeRecipientIdentifier: " + idObject.javaClass.name
                                        )
                                    }
                                    val keyIdSequence = sequenceFactory.f(idObject, false) as o6.w_2?
                                    val recipientKeyId: q6.t_2? = if (keyIdSequence != null) {
                                        val idFields = o6.w_2.G(keyIdSequence)
                                        q6.t_2().also { keyId ->
                                            keyId.h = o6.q_2.E(idFields.I(0))
                                            // The key-id sequence has 1 to 3 fields: one is the id
                                            // alone; two adds either an o6.j_2 into i or a q6.n_2
                                            // into j; three fills both. Any other size throws.
                                            when (idFields.size()) {
                                                1 -> {}
                                                2 -> if (idFields.I(1) is o6.j_2) {
                                                    keyId.i = o6.j_2.G(idFields.I(1))
                                                } else {
                                                    keyId.j = q6.n_2.t(idFields.I(1))
                                                }
                                                3 -> {
                                                    keyId.i = o6.j_2.G(idFields.I(1))
                                                    keyId.j = q6.n_2.t(idFields.I(2))
                                                }
                                                else -> throw IllegalArgumentException("Invalid RecipientKeyIdentifier")
                                            }
                                        }
                                    } else {
                                        null
                                    }
                                    keyRecipientId = q6.h_2().also {
                                        it.h = null
                                        it.i = recipientKeyId
                                    }
                                } else {
                                    val issuerSerial = q6.e_2.t(idObject)
                                    keyRecipientId = q6.h_2().also {
                                        it.h = issuerSerial
                                        it.i = null
                                    }
                                }
                            } else {
                                keyRecipientId = idObject as q6.h_2?
                            }
                            parsed.h = keyRecipientId
                            parsed.i = keyFields.I(1) as o6.q_2?
                            encryptedKey = parsed
                        } else {
                            encryptedKey = null
                        }
                        // A null entry in l reaches this !! and throws NullPointerException, so it
                        // stops the whole call rather than being skipped.
                        val identifier = encryptedKey!!.h
                        val issuerSerial = identifier.h
                        val recipientId: J6.i_2
                        // Issuer and serial fill the id when present; otherwise it takes only the
                        // bytes reached through identifier.i.
                        if (issuerSerial != null) {
                            val serial = issuerSerial.i
                            val serialNumber = BigInteger(serial.h)
                            recipientId = J6.i_2(issuerSerial.h, serialNumber, null)
                        } else {
                            recipientId = J6.i_2(null, null, identifier.i.h.h)
                        }
                        val recipient = J6.j_2(info.k, contentAlgorithm, secureReadable)
                        recipient.a = recipientId
                        recipients.add(recipient)
                        keyIndex++
                    }
                } else if (info is q6.p_2) {
                    // The tag-3 kind gets a fresh J6.n_2 as its id, with nothing taken from info.
                    val recipient = J6.o_2(info.j, contentAlgorithm, secureReadable)
                    recipient.a = J6.n_2()
                    recipients.add(recipient)
                }
                index++
            }
        }

        @JvmStatic
        public fun computeSizeMultiplier(
            srcWidth: Int,
            srcHeight: Int,
            dstWidth: Int,
            dstHeight: Int,
            scale: O2.f_2
        ): Double {
            // Example: source 100 x 50 into 200 x 200 gives ratios 2.0 and 4.0, so ordinal 0
            // returns 4.0 and ordinal 1 returns 2.0.
            val widthPercent = dstWidth.toDouble() / srcWidth
            val heightPercent = dstHeight.toDouble() / srcHeight
            // Ordinal 0 takes the larger ratio, so the source covers the destination. Ordinal 1
            // takes the smaller ratio, so it fits inside. Any other ordinal throws NoWhenBranchMatchedException.
            val ordinal = scale.ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw NoWhenBranchMatchedException()
                }
                return Math.min(widthPercent, heightPercent)
            }
            return Math.max(widthPercent, heightPercent)
        }

        @JvmStatic
        public fun toBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: O2.g_2,
            scale: O2.f_2,
            allowInexactSize: Boolean
        ): Bitmap {
            // The drawable's own bitmap, not a copy, is returned when its config equals the wanted
            // one and either allowInexactSize is true or the multiplier is exactly 1.0. The wanted
            // config is config itself, or ARGB_8888 when config is null or u0.c_2.F(config) is
            // true.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap.config == (if (config != null && !u0.c_2.F(config)) config else Bitmap.Config.ARGB_8888)) {
                    if (allowInexactSize) {
                        return bitmap
                    }
                    val width = bitmap.width
                    val height = bitmap.height
                    val original = O2.g_2.c
                    // When size equals O2.g_2.c, the bitmap's own width and height are the target,
                    // which gives exactly 1.0 for any positive bitmap size.
                    if (computeSizeMultiplier(
                            width, height,
                            if (size == original) bitmap.width else Q2.e_2.d(size.a, scale),
                            if (size == original) bitmap.height else Q2.e_2.d(size.b, scale),
                            scale
                        ) == 1.0
                    ) {
                        return bitmap
                    }
                }
            }
            val mutable = drawable.mutate()
            val isBitmapDrawable = mutable is BitmapDrawable
            val widthSource = if (isBitmapDrawable) mutable as BitmapDrawable else null
            val widthBitmap = widthSource?.bitmap
            // Width and height each fall back to 512 when there is no bitmap and no positive
            // intrinsic size: intrinsic width -1 with height 300 gives 512 x 300.
            var width = if (widthBitmap != null) widthBitmap.width else mutable.intrinsicWidth
            var height = 512
            if (width <= 0) {
                width = 512
            }
            val heightSource = if (isBitmapDrawable) mutable as BitmapDrawable else null
            val heightBitmap = heightSource?.bitmap
            val intrinsicHeight = if (heightBitmap != null) heightBitmap.height else mutable.intrinsicHeight
            if (intrinsicHeight > 0) {
                height = intrinsicHeight
            }
            val original = O2.g_2.c
            val multiplier = computeSizeMultiplier(
                width, height,
                if (size == original) width else Q2.e_2.d(size.a, scale),
                if (size == original) height else Q2.e_2.d(size.b, scale),
                scale
            )
            // The output size is the source size times the multiplier, passed through M5.a_2.I;
            // for 512 x 300 and 0.5 the products are 256.0 and 150.0.
            val bitmapWidth = M5.a_2.I(width * multiplier)
            val bitmapHeight = M5.a_2.I(multiplier * height)
            val output = Bitmap.createBitmap(
                bitmapWidth, bitmapHeight,
                if (config == null || u0.c_2.F(config)) Bitmap.Config.ARGB_8888 else config
            )
            // The previous bounds are saved and put back after drawing, so the drawable ends with
            // the bounds it had before being drawn at the output size.
            val bounds = mutable.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            mutable.setBounds(0, 0, bitmapWidth, bitmapHeight)
            mutable.draw(Canvas(output))
            mutable.setBounds(left, top, right, bottom)
            return output
        }

        @JvmStatic
        public fun createImageLoader(context: Context): D2.l {
            // The builder supplies the context, defaults and options. The memory and disk cache
            // values come from D2.e_2 with 0 and 1, each passed with B3.r(11) through s3.h_2.n,
            // and D2.c_2 receives five empty lists.
            val builder = D2.f_2(context)
            val memoryCache = s3.h_2.n(D2.e_2(builder, 0))
            val diskCache = s3.h_2.n(D2.e_2(builder, 1))
            val callFactory = s3.h_2.n(B3.r(11))
            val none = y5.u_2.h
            val components = D2.c_2(none, none, none, none, none)
            val options = builder.c
            val appContext = builder.a
            val defaults = builder.b
            return D2.l(appContext, defaults, memoryCache, diskCache, callFactory, components, options)
        }

        @JvmStatic
        public fun createFontFamilyResolver(context: Context): Q0.k_2 {
            // From API 31 the weight adjustment comes from Q0.v_2.a.a(context); earlier releases
            // pass 0 to Q0.b_2.
            val loader = Q0.a_2(context, 0)
            val weightAdjustment = if (Build.VERSION.SDK_INT >= 31) Q0.v_2.a.a(context) else 0
            val interceptor = Q0.b_2(weightAdjustment)
            return Q0.k_2(loader, interceptor)
        }

        @JvmStatic
        public fun createWorkManager(context: Context, configuration: q2.b_2): r {
            // The task executor wraps configuration.c, and its serial executor becomes the
            // database builder's executor, while configuration.d is given to the b_2 callback.
            val executorService = configuration.c
            val taskExecutor = B2.a_2(executorService)
            val applicationContext = context.applicationContext
            val serialExecutor = taskExecutor.a
            // The boolean resource with this id chooses between an unnamed builder with j set to
            // true and one named "androidx.work.workdb" with C1.b_2(applicationContext, 9) as i.
            val inMemory = context.resources.getBoolean(2131034117)
            val clock = configuration.d
            val builder: f2.y_2
            if (inMemory) {
                builder = f2.y_2(applicationContext, WorkDatabase::class.java, null)
                builder.j = true
            } else {
                builder = T5.e_2.w(applicationContext, WorkDatabase::class.java, "androidx.work.workdb")
                builder.i = C1.b_2(applicationContext, 9)
            }
            builder.g = serialExecutor
            val cleanupCallback = b_2(clock)
            builder.d.add(cleanupCallback)
            // Fifteen builder.a calls run in a fixed order, mixing shared d_2 values with f_2
            // instances, most of which carry a pair of numbers.
            builder.a(d_2.h)
            builder.a(f_2(applicationContext, 2, 3))
            builder.a(d_2.i)
            builder.a(d_2.j)
            builder.a(f_2(applicationContext, 5, 6))
            builder.a(d_2.k)
            builder.a(d_2.l)
            builder.a(d_2.m)
            builder.a(f_2(applicationContext))
            builder.a(f_2(applicationContext, 10, 11))
            builder.a(d_2.d)
            builder.a(d_2.e)
            builder.a(d_2.f)
            builder.a(d_2.g)
            builder.a(f_2(applicationContext, 21, 22))
            builder.m = false
            builder.n = true
            // The database is built only after every builder option is set; the processor and the
            // background scheduler both receive it, while the trackers take only the context and
            // task executor.
            val database = builder.b() as WorkDatabase
            val trackersContext = context.applicationContext
            val trackers = x2.j_2(trackersContext, taskExecutor)
            val processor = e_2(context.applicationContext, configuration, taskExecutor, database)
            val backgroundScheduler = u2.d_2(context, database, configuration)
            // A2.m_2.a runs with SystemJobService and true before the scheduler list is built.
            A2.m_2.a(context, SystemJobService::class.java, true)
            q2.x_2.c()
            // The scheduler list has two entries: backgroundScheduler, and an s2.c_2 over the
            // trackers, the processor and a z2.b_2 of the processor and task executor.
            val schedulers = y5.n_2.t(
                arrayOf<g_2>(
                    backgroundScheduler,
                    s2.c_2(context, configuration, trackers, processor, z2.b_2(processor, taskExecutor), taskExecutor)
                )
            ) as List<*>
            return r(context.applicationContext, configuration, taskExecutor, database, schedulers, processor, trackers)
        }

        @JvmStatic
        public fun updateData(store: android.javax.sip.p_2, transform: K5.d_2, continuation: B5.d_2): Any? {
            // store.h must be a J1.C_2 or the cast throws ClassCastException. The transform is
            // wrapped by M1.f_2 and then M1.c_2, and the message carries it with the deferred, the
            // state read from delegate.f and the caller's coroutine context. That same deferred
            // then supplies the return value through u(continuation).
            val block = M1.f_2(transform, null)
            val wrapped = M1.c_2(block, null)
            val delegate = store.h as J1.C_2
            val deferred = U5.o_2(true)
            deferred.Q(null)
            val state = delegate.f.value as J1.D_2
            val message = J1.k_2(wrapped, deferred, state, continuation.context)
            delegate.h.h(message)
            return deferred.u(continuation)
        }

        @JvmStatic
        public fun findIndexByKey(index: Int, keyIndexMap: F.A, key: Any?): Int {
            // The index is kept when key is null, when keyIndexMap.b() is 0, or when index is
            // below b() and c(index) equals key. Otherwise a(key) is used unless it is -1: index 3
            // with c(3) = "b", key "a" and a("a") = 1 gives 1, while a missing key gives 3.
            if (key != null && keyIndexMap.b() != 0 && (index >= keyIndexMap.b() || key != keyIndexMap.c(index))) {
                val found = keyIndexMap.a(key)
                if (found != -1) {
                    return found
                }
            }
            return index
        }
    }
}
