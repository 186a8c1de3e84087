// Bridges minified names to the library: m4.a_2 is ZXing's EncodeHintType.
package m4

typealias a_2 = com.google.zxing.EncodeHintType
