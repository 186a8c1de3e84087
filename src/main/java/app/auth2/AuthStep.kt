package app.auth2

/** The sign-in screen's steps: the welcome page, the email, the emailed code, the second factor, the new account's name and terms. */
enum class AuthStep { Welcome, EnterEmail, EnterCode, SecondFactor, Name }
