package app.settings2

import com.ixrovio.rai.data.models.VoiceProvider

/** A group of the Models pane's catalogue: its provider (voice groups only), label and models. */
data class CatalogGroup(val provider: VoiceProvider?, val label: String, val models: List<CatalogModel>)

/** One model of the catalogue: the id stored when it is picked, its label and a short line under it. */
data class CatalogModel(val id: String, val label: String, val sub: String)
