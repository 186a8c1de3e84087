/*
 * Two-argument lambda that forwards its stored ProjectStatus, CloudKeyViewModel and two Function0
 * values to ProjectScreens.showProjectState, with the first argument cast to R.p_2. All three
 * branches are identical, so the variant changes nothing. The second argument is unboxed and
 * discarded, and R.d_2.a0(1) supplies the last parameter instead.
 */
package app.project;

import app.chat2.ProjectStatus;
import app.cloudkey.CloudKeyViewModel;

public final class ComposeLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final ProjectStatus scope;
    public final CloudKeyViewModel status;
    public final kotlin.jvm.functions.Function0 onSuccess;
    public final kotlin.jvm.functions.Function0 onFailure;

    /**
     * Only the sixth argument sets the variant. onSuccess and onFailure are later passed third and
     * fourth, in that order.
     */
    public ComposeLambda(ProjectStatus projectStatus, CloudKeyViewModel cloudKeyViewModel, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int i, int i2) {
        this.variant = i2;
        this.scope = projectStatus;
        this.status = cloudKeyViewModel;
        this.onSuccess = function0;
        this.onFailure = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:

                R.p_2 composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                int a02 = R.d_2.a0(1);
                kotlin.jvm.functions.Function0 function0 = this.onSuccess;
                kotlin.jvm.functions.Function0 function02 = this.onFailure;
                // scope goes first and status second, matching the ProjectStatus and
                // CloudKeyViewModel types these fields hold rather than their names.
                ProjectScreens.showProjectState(this.scope, this.status, function0, function02, composer, a02);
                return kotlin.Unit.INSTANCE;
            case 1:
                composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                a02 = R.d_2.a0(1);
                function0 = this.onSuccess;
                function02 = this.onFailure;
                ProjectScreens.showProjectState(this.scope, this.status, function0, function02, composer, a02);
                return kotlin.Unit.INSTANCE;
            default:
                composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                a02 = R.d_2.a0(1);
                function0 = this.onSuccess;
                function02 = this.onFailure;
                ProjectScreens.showProjectState(this.scope, this.status, function0, function02, composer, a02);
                return kotlin.Unit.INSTANCE;
        }
    }
}
