/* Stand-in for the app's native libraries (SQLCipher): an empty shared library, built for this machine,
   so that System.loadLibrary succeeds; the Java stand-ins in stubs/ do the work. */
