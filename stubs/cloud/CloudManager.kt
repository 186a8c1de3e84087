// Bridges a minified name to the project's class: cloud.CloudManager is app.chat2.CloudHistoryRepository
// (navigation provider 27, which AutoLockObserver receives lazily).
package cloud

typealias CloudManager = app.chat2.CloudHistoryRepository

/** The project list's cloud status and one project, as the move-to-project modal names them. */
typealias CloudStatus = app.chat2.ProjectStatus
typealias Project = app.chat2.ProjectSummary
