/*
 * Marks, for Hilt, an empty entry point installed in SingletonComponent with RAIApplication as its
 * originating class; it declares no methods.
 */
package app.navigation;

import com.ixrovio.rai.RAIApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RAIApplication.class)
@InstallIn({SingletonComponent.class})
@GeneratedEntryPoint
public interface ApplicationEntryPoint {
}
