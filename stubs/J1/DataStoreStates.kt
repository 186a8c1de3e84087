// Bridges minified names to the library: J1.* are datastore-core's State classes (internal in the library).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
package J1

typealias D_2<T> = androidx.datastore.core.State<T>
typealias h_2<T> = androidx.datastore.core.ReadException<T>
typealias g_2<T> = androidx.datastore.core.Final<T>
typealias b_2<T> = androidx.datastore.core.Data<T>
typealias E_2 = androidx.datastore.core.UnInitialized
