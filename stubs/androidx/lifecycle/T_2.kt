// Bridges minified names to the library: androidx.lifecycle.T_2 is ViewModelKt (the viewModelScope facade);
// j(viewModel) is ViewModel.viewModelScope.
package androidx.lifecycle

object T_2 {
    @JvmStatic
    fun j(viewModel: ViewModel): kotlinx.coroutines.CoroutineScope = viewModel.viewModelScope
}
