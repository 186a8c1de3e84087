package app.auth2

/** The sign-in screen's steps: the welcome page, the email, the emailed code, the second factor. */
enum class AuthStep { Welcome, EnterEmail, EnterCode, SecondFactor }
