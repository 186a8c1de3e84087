// Stand-in: the launcher activity's name for explicit intents (the report notification's deep links) while
// the real MainActivity waits in src/pending/java/com/ixrovio/rai/MainActivity.kt on the navigation graph and
// the settings store. Delete this file when the real one comes into the build.
package com.ixrovio.rai

import androidx.activity.ComponentActivity

class MainActivity : ComponentActivity()
