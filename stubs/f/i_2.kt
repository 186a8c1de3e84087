// Bridges minified names to the library: f.i_2 is androidx.activity.result.ActivityResultLauncher (the launcher
// rememberLauncherForActivityResult returns); its launch(input) is kept with the member bridges as i_2.a.
package f

typealias i_2 = androidx.activity.result.ActivityResultLauncher<Any?>
