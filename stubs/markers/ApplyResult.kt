// Stand-in for Hilt's @HiltWorker marker (androidx.hilt:hilt-work is not served by the registries here): the
// annotation marks a worker that the app's worker factory builds; it does nothing by itself.
package markers

@Target(AnnotationTarget.CLASS)
annotation class ApplyResult
