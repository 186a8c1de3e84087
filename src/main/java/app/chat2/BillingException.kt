package app.chat2

/**
 * A checkout refused because the user already has an active subscription (HTTP 400 "Already
 * subscribed"); BillingRepository returns it so SubscriptionViewModel opens the portal instead of
 * showing an error. The message is the server's, or BillingRepository's fallback.
 */
class BillingException(message: String) : Exception(message)
