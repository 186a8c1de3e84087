// Stand-in for an unidentified minified library type: the value SettingsDispatchFunction's untaken branch hands to
// sink.ModeSink. It carries nothing.
package input

class SinkInput
