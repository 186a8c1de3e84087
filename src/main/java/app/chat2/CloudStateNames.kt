package app.chat2

/** The account has no chat key set up (SingletonA). */
val NotSetUp: CloudState get() = SingletonA.INSTANCE

/** The server can't be reached and no key envelope is cached (SingletonB). */
val Offline: CloudState get() = SingletonB.INSTANCE
