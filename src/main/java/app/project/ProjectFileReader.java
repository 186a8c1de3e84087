/*
 * Coroutine body that reads an attachment from a Uri for a project after totalling the characters
 * the project's existing files already hold. create copies the view model, Uri and file list into
 * a fresh instance and stores its first argument in result, and invoke chains create with
 * invokeSuspend. Any Throwable from the read goes to RecoveryFlowKt.wrapFailure. Whichever value
 * results is passed through x5.m_2.box and returned.
 */
package app.project;

import android.content.Context;
import android.net.Uri;

import app.cloudkey.RecoveryFlowKt;
import app.chat4.AttachmentReader;

import com.ixrovio.rai.data.models.ProjectFile;

import java.util.Iterator;
import java.util.List;

public final class ProjectFileReader extends D5.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object result;
    public final ProjectViewModel viewModel;
    public final Uri uri;
    public final List files;

    public ProjectFileReader(ProjectViewModel projectViewModel, Uri uri, List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = projectViewModel;
        this.uri = uri;
        this.files = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ProjectViewModel projectViewModel = this.viewModel;
        Uri uri = this.uri;
        List list = this.files;
        ProjectFileReader projectFileReader = new ProjectFileReader(projectViewModel, uri, list, continuation);
        // The scope given to create is kept in result so invokeSuspend can read it back.
        projectFileReader.result = obj;
        return projectFileReader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProjectFileReader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume argument is handed to RecoveryFlowKt.throwOnFailure before any work starts.
        RecoveryFlowKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;
        ProjectViewModel projectViewModel = this.viewModel;
        Uri uri = this.uri;
        List list = this.files;
        Object failure;
        try {
            Context context = projectViewModel.context;
            List list2 = list;
            Iterator it = list2.iterator();
            // Characters already used by the project's files
            int i = 0;
            while (it.hasNext()) {
                // Example: files with 1200 and 800 chars give i = 2000, and an empty list gives 0.
                i += ((ProjectFile) it.next()).getChars();
            }
            // The running total and the constant 400000 are passed to readAttachment together with
            // the view model's context and the Uri.
            failure = AttachmentReader.readAttachment(context, uri, i, 400000);
        } catch (Throwable th) {
            // Catching Throwable turns both errors and exceptions from the read into a wrapped
            // value instead of letting them leave the coroutine.
            failure = RecoveryFlowKt.wrapFailure(th);
        }
        return x5.m_2.box(failure);
    }
}
