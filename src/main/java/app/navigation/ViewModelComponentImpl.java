/*
 * Per-ViewModel component that stores its SavedStateHandle and builds 30 DependencyProviders, each
 * tied to the singleton component, this component and an index from 0 to 29. getHiltViewModelMap
 * keys those providers by ViewModel class name, in the same order as
 * ActivityComponentImpl.getViewModelKeys, so every name in the activity's key set has a provider
 * here. The assisted map is read from S3.z_2.n unchanged. The providers are created once in the
 * constructor and reused by every map call, while the map itself is rebuilt on each call.
 */
package app.navigation;

import androidx.lifecycle.SavedStateHandle;

import java.util.Map;

public final class ViewModelComponentImpl extends BaseViewModelComponent {

    /**
     * Assigned first in the constructor, so it is already in place before any provider receives
     * this.
     */
    public final SavedStateHandle savedStateHandle;

    /**
     * Each provider's index equals its position in getHiltViewModelMap: providerViewModelB is
     * index 0 for AuthViewModel, the names run B to Z for indices 0 to 24, and then A, AB, AC, AD
     * and AE take indices 25 to 29.
     */
    public final DependencyProvider providerViewModelB;

    public final DependencyProvider providerViewModelC;

    public final DependencyProvider providerViewModelD;

    public final DependencyProvider providerViewModelE;

    public final DependencyProvider providerViewModelF;
    public final DependencyProvider providerViewModelG;
    public final DependencyProvider providerViewModelH;
    public final DependencyProvider providerViewModelI;
    public final DependencyProvider providerViewModelJ;
    public final DependencyProvider providerViewModelK;
    public final DependencyProvider providerViewModelL;
    public final DependencyProvider providerViewModelM;

    public final DependencyProvider providerViewModelN;
    public final DependencyProvider providerViewModelO;
    public final DependencyProvider providerViewModelP;
    public final DependencyProvider providerViewModelQ;
    public final DependencyProvider providerViewModelR;

    public final DependencyProvider providerViewModelS;

    public final DependencyProvider providerViewModelT;

    public final DependencyProvider providerViewModelU;

    public final DependencyProvider providerViewModelV;
    public final DependencyProvider providerViewModelW;

    public final DependencyProvider providerViewModelX;

    public final DependencyProvider providerViewModelY;
    public final DependencyProvider providerViewModelZ;
    /**
     * Despite its name, providerViewModelA is index 25 and serves PasskeyNudgeViewModel, not the
     * first entry.
     */
    public final DependencyProvider providerViewModelA;
    public final DependencyProvider providerViewModelAB;

    public final DependencyProvider providerViewModelAC;
    public final DependencyProvider providerViewModelAD;
    public final DependencyProvider providerViewModelAE;

    @Override
    public Map getHiltViewModelAssistedMap() {
        // Read from the static field S3.z_2.n on each call; nothing here builds or copies it.
        return S3.z_2.n;
    }

    @Override
    public Map getHiltViewModelMap (){
        com.google.common.base.Preconditions.checkArgument(30 >= 0, "expectedSize cannot be negative but was: %s", 30);
        // The expected size of 30 matches the number of puts below and the number of provider
        // fields.
        B4.f_2 providers = new B4.f_2(30);
        // Example: "app.auth2.AuthViewModel" maps to providerViewModelB, which is built with index
        // 0, the first entry in the constructor.
        providers.s("app.auth2.AuthViewModel", providerViewModelB);
        providers.s("app.chat4.ChatViewModel2", providerViewModelC);
        providers.s("app.cloudkey.CloudKeyViewModel", providerViewModelD);
        providers.s("app.chat4.HomeViewModel", providerViewModelE);
        providers.s("app.chat5.ChatViewModel", providerViewModelF);
        providers.s("app.settings2.ReferralViewModel", providerViewModelG);
        providers.s("app.messaging.ExportViewModel", providerViewModelH);
        providers.s("app.chat4.ChatViewModel", providerViewModelI);
        providers.s("app.facts.MemoryViewModel", providerViewModelJ);
        providers.s("app.account.AccountViewModel", providerViewModelK);
        providers.s("app.library.LibraryViewModel", providerViewModelL);
        providers.s("app.chatui.ChatFragmentState", providerViewModelM);
        providers.s("app.facts.FactsViewModel", providerViewModelN);
        providers.s("app.notifications.ui.VoiceAssistantViewModel", providerViewModelO);
        providers.s("app.notifications.ui.NotificationSettingsViewModel", providerViewModelP);
        providers.s("app.notifications.ui.ReportViewModel", providerViewModelQ);
        providers.s("app.feature.usage.LlmViewModel", providerViewModelR);
        providers.s("app.settings2.ProfilesViewModel", providerViewModelS);
        providers.s("app.project.ProjectEditorViewModel", providerViewModelT);
        providers.s("app.project.ProjectViewModel", providerViewModelU);
        providers.s("app.project.MoveViewModel", providerViewModelV);
        providers.s("app.chat4.RealtimeVoiceViewModel", providerViewModelW);
        providers.s("app.schedule.ui.ScheduledEditorViewModel", providerViewModelX);
        // This key is "security.SecurityViewModel" without the app. prefix, spelled the same way
        // in getViewModelKeys; the two spellings must stay identical for the lookup to match.
        providers.s("security.SecurityViewModel", providerViewModelY);
        providers.s("app.settings.SettingsViewModel", providerViewModelZ);
        providers.s("app.chat4.PasskeyNudgeViewModel", providerViewModelA);
        providers.s("app.settings.SettingsBaseViewModel", providerViewModelAB);
        providers.s("app.feature.ai.SubscriptionViewModel", providerViewModelAC);
        providers.s("app.facts.StatusViewModel", providerViewModelAD);
        // Index 29, last both in this map and in the constructor.
        providers.s("app.settings.UsageViewModel", providerViewModelAE);
        com.google.common.collect.ImmutableMap providerMap = providers.d();
        return new m5.e_2(providerMap);

    }

    /**
     * Builds all 30 providers up front, so they exist once the constructor returns, whichever
     * ViewModel is requested.
     */
    public ViewModelComponentImpl(
            SingletonComponentImpl singletonCImpl,
            ActivityRetainedComponentImpl activityRetainedCImpl,
            SavedStateHandle savedStateHandleParam)
    {
        this.savedStateHandle = savedStateHandleParam;

        // Indices 0 to 19 follow the field order B to U; a new ViewModel needs the next free index
        // here, a field, and entries in both key lists.
        providerViewModelB = new DependencyProvider(singletonCImpl, this, 0);
        providerViewModelC = new DependencyProvider(singletonCImpl, this, 1);
        providerViewModelD =new DependencyProvider(singletonCImpl, this, 2);
        providerViewModelE =new DependencyProvider(singletonCImpl, this,3);
        providerViewModelF = new DependencyProvider(singletonCImpl, this, 4);
        providerViewModelG = new DependencyProvider(singletonCImpl, this,5);
        providerViewModelH = new DependencyProvider(singletonCImpl, this,6);
        providerViewModelI = new DependencyProvider(singletonCImpl, this,7);
        providerViewModelJ = new DependencyProvider(singletonCImpl, this,8);
        providerViewModelK = new DependencyProvider(singletonCImpl, this,9);
        providerViewModelL = new DependencyProvider(singletonCImpl, this,10);
        providerViewModelM = new DependencyProvider(singletonCImpl, this,11);
        providerViewModelN = new DependencyProvider(singletonCImpl, this,12);
        providerViewModelO = new DependencyProvider(singletonCImpl, this,13);
        providerViewModelP = new DependencyProvider(singletonCImpl, this,14);
        providerViewModelQ = new DependencyProvider(singletonCImpl, this,15);
        providerViewModelR = new DependencyProvider(singletonCImpl, this,16);
        providerViewModelS = new DependencyProvider(singletonCImpl, this,17);
        providerViewModelT= new DependencyProvider(singletonCImpl, this,18);
        providerViewModelU= new DependencyProvider(singletonCImpl, this,19);

        providerViewModelV = new DependencyProvider(singletonCImpl, this,20);
        providerViewModelW = new DependencyProvider(singletonCImpl, this,21);
        providerViewModelX = new DependencyProvider(singletonCImpl, this,22);
        providerViewModelY = new DependencyProvider(singletonCImpl, this,23);
        providerViewModelZ = new DependencyProvider(singletonCImpl, this,24);
        // Index 25 goes to providerViewModelA, which breaks the alphabetical order but matches
        // PasskeyNudgeViewModel's position in the map.
        providerViewModelA = new DependencyProvider(singletonCImpl, this,25);
        providerViewModelAB = new DependencyProvider(singletonCImpl, this,26);
        providerViewModelAC = new DependencyProvider(singletonCImpl, this,27);
        providerViewModelAD = new DependencyProvider(singletonCImpl, this,28);
        providerViewModelAE = new DependencyProvider(singletonCImpl, this,29);
    }

}
