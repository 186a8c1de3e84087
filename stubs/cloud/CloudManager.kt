// Bridges a minified name to the project's class: cloud.CloudManager is app.chat2.CloudHistoryRepository
// (navigation provider 27, which AutoLockObserver receives lazily).
package cloud

typealias CloudManager = app.chat2.CloudHistoryRepository
