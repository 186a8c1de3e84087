package app.navigation;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

/**
 * Activity-scoped component. It keeps its singleton and retained parents so every child builder it
 * creates is wired to the same graph.
 */
public final class ActivityComponentImpl extends MainActivityComponent
{
    public final ActivityComponentImpl self;

    public final ActivityRetainedComponentImpl retainedCImpl;

    public final SingletonComponentImpl singletonCImpl;

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder. Passing self as the activity component keeps fragments
        // on this activity's graph rather than a new one.
        app.ui.compose.EmbeddingService builder = new app.ui.compose.EmbeddingService();
        builder.singletonCImpl = singletonCImpl;
        builder.activityRetainedCImpl = retainedCImpl;
        builder.activityCImpl = self;
        return builder;
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        return new  ViewComponentBuilderImpl();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a new view-model builder that shares this activity's singleton and
        // retained parents.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new app.navigation.ViewModelComponentBuilderImpl(singletonCImpl, retainedCImpl));
    }

    public ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
            ActivityRetainedComponentImpl retainedCImpl)
    {
        self = this;
        this.singletonCImpl = singletonCImpl;
        this.retainedCImpl = retainedCImpl;
    }

    /**
     * These 30 keys must stay in the same set as the provider map in
     * ViewModelComponentImpl.getHiltViewModelMap. Both lists hold the same keys in the same order.
     */
    @Override
    public Map getViewModelKeys(){
        // The check value, the capacity below and the number of keys added must agree. Update all
        // three together when a key is added or removed.
        r2.t_2.m(30, "expectedSize");
        B4.f_2 keys = new B4.f_2(30);
        // Every key maps to the same TRUE value, so the map works as a key set.
        Boolean present = Boolean.TRUE;
        keys.s("q3.q", present);
        keys.s("r3.P1", present);
        keys.s("t3.F", present);
        keys.s("r3.h2", present);
        keys.s("v3.g", present);
        keys.s("I3.d0", present);
        keys.s("T2.g", present);
        keys.s("r3.F2", present);
        keys.s("A3.b", present);
        keys.s("y3.i", present);
        keys.s("z3.F", present);
        keys.s("I3.r0", present);
        keys.s("A3.v", present);
        keys.s("B3.g", present);
        keys.s("B3.R0", present);
        keys.s("B3.B1", present);
        keys.s("C3.t", present);
        keys.s("I3.j1", present);
        keys.s("D3.h", present);
        keys.s("D3.q", present);
        keys.s("D3.m0", present);
        keys.s("r3.K3", present);
        keys.s("F3.G", present);
        keys.s("G3.p", present);
        keys.s("H3.y0", present);
        keys.s("r3.S3", present);
        keys.s("H3.A0", present);
        keys.s("K3.u", present);
        keys.s("A3.z", present);
        keys.s("H3.C0", present);
        S3.z_2 keyMap = keys.d();
        return new m5.e_2(keyMap);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelComponentBuilderImpl(singletonCImpl, retainedCImpl);
    }
}
