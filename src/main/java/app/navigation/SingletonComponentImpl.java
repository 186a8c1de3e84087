/*
 * Root singleton component that creates every application-wide provider in its constructor and
 * then serves injections, receivers and child builders from them. Each provider is tied to this
 * instance and an int index. HashUtils.provider makes most of them, while indices 0 and 25 to 42
 * (except 35, 39 and 41) wrap a ComponentProvider through m5.h_2.a or m5.b_2.c. lazySlot is
 * created empty and receives the index 41 provider later in the constructor. The retained and
 * service builders take this component as their parent, and lower components reach singleton
 * bindings through these fields.
 */
package app.navigation;

import app.builders.RetainedComponentBuilder;
import app.chat2.ChatSettingsRepository;
import app.common.HashUtils;
import app.security.SecureAuthStore;
import app.cache3.NotifRepository;
import app.chat3.ReportNotifier;
import app.notes.NotificationScheduler;
import com.ixrovio.rai.notifications.listener.NotificationActionReceiver;
import com.ixrovio.rai.notifications.report.ReportNotificationReceiver;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import java.util.Set;

public final class SingletonComponentImpl extends BaseSingletonComponent {
    /**
     * Field names do not follow indices: the index passed in the constructor fixes each binding,
     * so providerX is index 35 and providerU is index 39. Check the index before reusing a field.
     */
    public final m5.f_2 provider5;

    public final m5.f_2 provider4;

    public final m5.f_2 provider3;

    public final m5.f_2 provider6;

    public final m5.f_2 provider7;

    public final m5.f_2 provider8;

    public final m5.f_2 provider9;

    public final m5.f_2 provider10;

    public final m5.f_2 provider11;

    public final m5.f_2 provider2;

    public final m5.f_2 provider12;

    public final m5.f_2 provider14;

    public final m5.f_2 provider16;

    public final m5.f_2 provider17;

    public final m5.f_2 provider18;

    public final m5.f_2 provider15;

    public final m5.f_2 provider22;

    public final m5.f_2 provider23;

    public final m5.f_2 provider21;

    public final m5.f_2 provider20;

    public final m5.f_2 provider19;

    public final m5.f_2 provider13;

    public final m5.f_2 provider1;

    public final m5.f_2 provider24;

    public final m5.f_2 providerA;

    public final m5.f_2 providerB;

    public final m5.f_2 providerC;

    public final m5.f_2 providerD;

    public final m5.f_2 providerE;

    public final m5.f_2 providerF;

    public final m5.f_2 providerG;

    public final m5.f_2 providerH;

    public final m5.f_2 providerI;

    public final m5.f_2 providerJ;

    public final m5.f_2 providerK;

    public final m5.f_2 providerL;

    public final m5.f_2 providerM;

    public final m5.f_2 providerN;

    public final m5.f_2 providerO;

    public final m5.f_2 providerP;

    public final m5.a_2 lazySlot;

    public final m5.f_2 providerR;

    public final m5.f_2 providerS;

    public final m5.f_2 providerT;

    public final m5.f_2 providerU;

    public final m5.f_2 providerV;

    public final m5.f_2 providerW;

    public final m5.f_2 providerX;

    public final m5.f_2 providerY;

    public final m5.f_2 providerZ;

    public final m5.f_2 providerA0;

    public final m5.f_2 providerB0;

    public final m5.f_2 providerC0;

    public final m5.f_2 providerD0;

    public final m5.f_2 providerE0;

    public final m5.f_2 providerF0;

    public final m5.f_2 providerG0;

    public final m5.f_2 providerH0;

    public final m5.f_2 providerI0;

    public final m5.f_2 providerJ0;

    public final m5.f_2 providerK0;

    public final m5.f_2 providerL0;

    /**
     * Assigned before any provider below, so it is already set whenever something created during
     * the constructor reads it.
     */
    public final ApplicationContextModule applicationContextModule;

    public final SingletonComponentImpl self;

    public SingletonComponentImpl(ApplicationContextModule applicationContextModule)
    {
        this.self = this;
        this.applicationContextModule = applicationContextModule;

        // Every provider is made from this component and an index, but the lines do not run in
        // index order (5, 4, 3, then 6), so the line order does not mirror the numbering.
        this.provider5 = HashUtils.provider(this,5);

        this.provider4 = HashUtils.provider(this,4);
        this.provider3 = HashUtils.provider(this,3);
        this.provider6 = HashUtils.provider(this,6);
        this.provider7 = HashUtils.provider(this,7);
        this.provider8 = HashUtils.provider(this,8);
        this.provider9 = HashUtils.provider(this,9);
        this.provider10 = HashUtils.provider(this,10);
        this.provider11 = HashUtils.provider(this,11);
        this.provider2 = HashUtils.provider(this,2);
        this.provider12 = HashUtils.provider(this,12);
        this.provider14 = HashUtils.provider(this,14);
        this.provider16 = HashUtils.provider(this,16);
        this.provider17 = HashUtils.provider(this,17);
        this.provider18 = HashUtils.provider(this,18);
        this.provider15 = HashUtils.provider(this,15);
        this.provider22 = HashUtils.provider(this,22);
        this.provider23 = HashUtils.provider(this,23);
        this.provider21 =  HashUtils.provider(this,21);
        this.provider20 = HashUtils.provider(this,20);
        this.provider19 = HashUtils.provider(this,19);
        this.provider13 = HashUtils.provider(this,13);
        this.provider1 = HashUtils.provider(this,1);
        this.provider24 = HashUtils.provider(this,24);
        // Indices 0, 25 and 26 are wrapped with m5.h_2.a, unlike the HashUtils providers above and
        // the m5.b_2.c ones below; keep the same wrapper if one of these is rebuilt.
        this.providerA = m5.h_2.a(new ComponentProvider(this, 0));
        this.providerB = m5.h_2.a(new ComponentProvider(this, 25));
        this.providerC = m5.h_2.a(new ComponentProvider(this, 26));
        // Indices 27 to 34, 36 to 38, 40 and 42 pass through m5.b_2.c; among them, providerK (34)
        // supplies MainActivity's motion detector.
        this.providerD = m5.b_2.c(new ComponentProvider(this, 28));
        this.providerE = m5.b_2.c(new ComponentProvider(this, 29));
        this.providerF = m5.b_2.c(new ComponentProvider(this, 31));
        this.providerG = m5.b_2.c(new ComponentProvider(this, 30));
        this.providerH = m5.b_2.c(new ComponentProvider(this, 32));
        this.providerI = m5.b_2.c(new ComponentProvider(this, 27));
        this.providerJ = m5.b_2.c(new ComponentProvider(this, 33));
        this.providerK = m5.b_2.c(new ComponentProvider(this, 34));
        this.providerL = m5.b_2.c(new ComponentProvider(this, 36));
        this.providerM = m5.b_2.c(new ComponentProvider(this, 37));
        this.providerN = m5.b_2.c(new ComponentProvider(this, 38));
        this.providerO = m5.b_2.c(new ComponentProvider(this, 40));
        this.providerP = m5.b_2.c(new ComponentProvider(this, 42));
        // The slot starts empty and receives its delegate only after providerR exists, so
        // providerR is created while lazySlot has no delegate yet.
        this.lazySlot = new m5.a_2();
        this.providerR = HashUtils.provider(this,43);
        m5.a_2 slot = lazySlot;
        // Index 41 becomes the slot's delegate, and MainActivityInjector reads it through
        // lazySlot.get().
        m5.f_2 delegate = HashUtils.provider(this,41);

        // The delegate slot may only be filled once.
        if (slot.a != null) {
            throw new IllegalStateException();
        }
        slot.a = delegate;
        this.providerS = HashUtils.provider(this,44);
        this.providerT = HashUtils.provider(this,45);
        this.providerU = HashUtils.provider(this,39);

        this.providerV = HashUtils.provider(this,46);

        this.providerW = HashUtils.provider(this,47);

        // providerX, index 35, supplies the AuthRepository that MainActivityInjector sets on
        // MainActivity.
        this.providerX = HashUtils.provider(this,35);

        this.providerY = HashUtils.provider(this,49);

        this.providerZ = HashUtils.provider(this,50);

        this.providerA0 = HashUtils.provider(this,51);

        this.providerB0 = HashUtils.provider(this,52);

        this.providerC0 = HashUtils.provider(this,53);

        this.providerD0 = HashUtils.provider(this,54);

        this.providerE0 = HashUtils.provider(this,48);

        this.providerF0 = HashUtils.provider(this,55);

        this.providerG0 = HashUtils.provider(this,56);

        this.providerH0 = HashUtils.provider(this,57);

        this.providerI0 = HashUtils.provider(this,58);

        this.providerJ0 = HashUtils.provider(this,59);

        // providerK0 takes index 61 and providerL0 takes 60, so the last two indices are swapped
        // relative to the field order.
        this.providerK0 = HashUtils.provider(this,61);

        this.providerL0 = HashUtils.provider(this,60);

    }

    /**
     * Returns provider5's value cast to SecureAuthStore, so a provider giving any other type fails
     * at this cast.
     */
    public SecureAuthStore getPrimaryProvidedValue(){
        return (SecureAuthStore)provider5.get();
    }

    /**
     * Reads provider14, the same provider MainActivityInjector uses for MainActivity's settings
     * repository.
     */
    public ChatSettingsRepository getSecondaryProvidedValue(){
        return (ChatSettingsRepository)provider14.get();
    }


    @Override
    public Set getDisableFragmentGetContextFix() {
        int flags = S3.l.j;
        return S3.A.q;
    }

    @Override
    public void injectNotificationActionReceiver(NotificationActionReceiver receiver) {
        // Shares provider2 with ServiceComponentImpl's listener injection, so both receive
        // whatever instance that provider hands out.
        receiver.repository = (NotifRepository) provider2.get();
    }

    @Override
    public void injectReportNotificationReceiver(ReportNotificationReceiver receiver) {
        // Scheduler and notifier come from two separate providers, 24 and 12, read in that order.
        receiver.scheduler = (NotificationScheduler) provider24.get();
        receiver.notifier = (ReportNotifier) provider12.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Every call makes a new retained builder with this component as its parent.
        return new RetainedComponentBuilder(self);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // A new service builder is made on each call and given this component through its field
        // before it is returned.
        app.ui.compose.ApplyResult builder = new app.ui.compose.ApplyResult();
        builder.singletonCImpl = self;
        return builder;
    }

}
