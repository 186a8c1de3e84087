/*
 * Runs the wrapped content, first emitting EmailComposables.WindowInsetsEffect when variant is 0;
 * any other variant runs only the content. Both variants share one guard: when the low two bits of
 * changedArg equal 2 and E() returns true, only R() runs.
 */
package app.chat.ui;

import R.p_2;

import app.ui.email.EmailComposables;

/**
 * Invokes the wrapped composable content; variant 0 first emits
 * EmailComposables.WindowInsetsEffect.
 */
public final class ContentWrapper implements K5.d_2
{
    public final K5.d_2 content;
    public final int variant;

    public ContentWrapper(K5.d_2 content, int variant)
    {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg)
    {
        switch (this.variant)
        {
            case 0:
                p_2 $composer = (p_2)composerArg;
                int $changed = ((Number)changedArg).intValue();
                if (($changed & 3) == 2 && $composer.E())
                {
                    $composer.R();
                }
                else
                {
                    EmailComposables.WindowInsetsEffect(0, $composer);
                    // The content receives 0 instead of this call's changed value, in both
                    // branches.
                    content.invoke($composer, 0);
                }
                return x5.z_2.a;
            default:
                p_2 $composer_2 = (p_2)composerArg;
                int changed_2 = ((Number)changedArg).intValue();
                if ((changed_2 & 3) == 2 && $composer_2.E())
                {
                    $composer_2.R();
                }
                else
                {
                    content.invoke($composer_2, 0);
                }
                return x5.z_2.a;
        }
    }
}
