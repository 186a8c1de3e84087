package app.ui.theme;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import N2.h_2;
import N2.i_2;

import O2.e_2;
import O2.g_2;

import R.l;
import R.p_2;

public abstract class ContextDefaults
{
    public static final long ZeroConstraints = T5.c_2.w(0,0,0,0);

    public static final e_2 EmptyPopupProperties;

    static
    {
        // Reading the field initializes g_2 before e_2 is created.
        g_2 value = g_2.c;
        EmptyPopupProperties = new e_2();
    }

    /**
     * Returns the given request, or, when it is null, builds one from the
     * local context and remembers it across recompositions.
     */
    public static final i_2 rememberWithContext(i_2 request, p_2 $composer)
    {
        // Opens a group that every exit must close with q(false), so the early return closes it
        // itself.
        $composer.X(1087186730);
        if (request != null)
        {
            $composer.q(false);
            return request;
        }
        Context context = (Context) $composer.k(AndroidCompositionLocals_androidKt.b);
        // A second group nests inside the first, so the normal path ends with two q(false) calls.
        $composer.X(-1245195153);
        boolean changed = $composer.f(context) | $composer.f(request);
        Object obj = $composer.N();
        // A new request is built only when the context or request key changed, or the slot still
        // holds the empty marker l.a. Otherwise the stored one is reused.
        if (changed || obj == l.a)
        {
            h_2 builder = new h_2(context);
            builder.c = request;
            obj = builder.a();
            $composer.g0(obj);
        }
        i_2 imageRequest = (i_2) obj;
        $composer.q(false);
        $composer.q(false);
        return imageRequest;
    }
}
