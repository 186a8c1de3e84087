// Stand-in: sherpa-onnx's KeywordSpotter is a native on-device speech engine (an Android AAR, not on Maven Central);
// only its type is named here (EmailTextProcessor holds a nullable field of it), nothing creates or runs one.
package com.k2fsa.sherpa.onnx;

public class KeywordSpotter {
}
