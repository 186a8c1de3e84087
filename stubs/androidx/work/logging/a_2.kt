// Bridges minified names to the library: androidx.work.logging.a_2 is androidx.work.Configuration.Provider.
package androidx.work.logging

typealias a_2 = androidx.work.Configuration.Provider
