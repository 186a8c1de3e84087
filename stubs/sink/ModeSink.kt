// Stand-in for an unidentified minified library type: the first commit only casts to it and calls accept in one
// branch of SettingsDispatchFunction that nothing takes. It carries that member and nothing else.
package sink

import input.SinkInput

interface ModeSink {
    fun accept(input: SinkInput)
}
