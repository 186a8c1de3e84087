/*
 * Marks, for Hilt, an empty entry point installed in ActivityComponent with MainActivity as its
 * originating class; MainActivityComponent extends it.
 */
package app.navigation;

import com.ixrovio.rai.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MainActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface MainActivityEntryPoint {
}
