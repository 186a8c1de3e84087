// Bridges minified names to the library: W5.k_2 is kotlinx.coroutines.channels.Channel.Factory; b = its internal
// CHANNEL_DEFAULT_CAPACITY (64 unless the kotlinx.coroutines.channels.defaultBuffer property says otherwise).
package W5;

import kotlinx.coroutines.channels.Channel;

public final class k_2 {
    public static final int b = Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core();

    private k_2() {
    }
}
