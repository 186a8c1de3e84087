/*
 * Maps an integer chosen at construction to one CloudKeyViewModel action, run each time invoke is
 * called: opening the key dialog, resetting UI state, showing a dialog for a chosen UnlockMethod,
 * or, for variant 18, fetching the "rai_e2e_ui" shared preferences from the view model's context.
 * Every branch but 18 returns kotlin.Unit. Variant 18 returns the SharedPreferences object itself,
 * so a caller using that variant gets a non-Unit result.
 */
package app.project;

import app.cloudkey.CloudKeyViewModel;
import app.cloudkey.UnlockMethod;

/**
 * Many variants share the same branch body, so two instances with different numbers can behave
 * identically.
 */
public final class DispatchAction implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final CloudKeyViewModel viewModel;

    public DispatchAction(CloudKeyViewModel cloudKeyViewModel, int i) {
        this.variant = i;
        this.viewModel = cloudKeyViewModel;
    }

    @Override
    public final Object invoke() {
        // Variants 0, 1, 19 and any unlisted number open the key dialog. Variants 4, 5, 7 to 12,
        // 14 and 17 reset the UI state.
        switch (this.variant) {
            case 0:
                this.viewModel.openKeyDialog();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.viewModel.openKeyDialog();
                return kotlin.Unit.INSTANCE;
            case 2:


                // Variants 2, 3, 6, 13, 15 and 16 pass an UnlockMethod to showDialog: BIOMETRIC
                // for 2, UNAVAILABLE for 3 and 13, METHODS_LIST for 6, and RESET for 15 and 16.
                UnlockMethod biometric = UnlockMethod.BIOMETRIC;
                this.viewModel.showDialog(biometric);
                return kotlin.Unit.INSTANCE;
            case 3:

                UnlockMethod unavailable = UnlockMethod.UNAVAILABLE;
                this.viewModel.showDialog(unavailable);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 5:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 6:


                UnlockMethod methodsList = UnlockMethod.METHODS_LIST;
                this.viewModel.showDialog(methodsList);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 8:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 9:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 10:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 11:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 12:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 13:


                UnlockMethod unavailable2 = UnlockMethod.UNAVAILABLE;
                this.viewModel.showDialog(unavailable2);
                return kotlin.Unit.INSTANCE;
            case 14:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 15:


                UnlockMethod reset = UnlockMethod.RESET;
                this.viewModel.showDialog(reset);
                return kotlin.Unit.INSTANCE;
            case 16:


                UnlockMethod reset2 = UnlockMethod.RESET;
                this.viewModel.showDialog(reset2);
                return kotlin.Unit.INSTANCE;
            case 17:
                this.viewModel.resetUiState();
                return kotlin.Unit.INSTANCE;
            case 18:
                // Mode 0 is Context.MODE_PRIVATE, so the preferences file is readable only by this
                // app.
                return this.viewModel.getContext().getSharedPreferences("rai_e2e_ui", 0);
            case 19:
                this.viewModel.openKeyDialog();
                return kotlin.Unit.INSTANCE;
            default:
                // The default branch takes every other value, including 20 and negatives, so an
                // unknown variant opens the key dialog instead of throwing.
                this.viewModel.openKeyDialog();
                return kotlin.Unit.INSTANCE;
        }
    }
}
