/*
 * A Flow that collects the upstream FlowWrapper through an adapter wrapped around the downstream
 * collector. index picks the adapter: 0 gives a SettingFlowMapper, 1 gives a MappingCollector
 * built with 2, and any other value gives a MappingCollector built with 3.
 */
package app.cache3;

import app.chat2.SettingFlowMapper;
import app.chat4.MappingCollector;
import app.facts.FlowWrapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchingFlowCollector implements Flow {
    public final int index;
    public final FlowWrapper upstream;

    public SwitchingFlowCollector(FlowWrapper upstream, int index) {
        this.index = index;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.index) {
            case 0: {
                SettingFlowMapper mapper = new SettingFlowMapper(collector, 28);
                Object result = this.upstream.collect(mapper, continuation);
                // If upstream collection suspended, the COROUTINE_SUSPENDED sentinel is passed
                // back unchanged so the caller suspends too. Any other completion value is
                // replaced by Unit.INSTANCE, so callers never see what upstream returned.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                return result;
            }
            case 1: {
                MappingCollector mappingCollector = new MappingCollector(collector, 2);
                Object result = this.upstream.collect(mappingCollector, continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                return result;
            }
            default: {
                // Every index other than 0 or 1 falls through to this branch.
                MappingCollector mappingCollector = new MappingCollector(collector, 3);
                Object result = this.upstream.collect(mappingCollector, continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                return result;
            }
        }
    }
}
