/*
 * Collects the keys state and discards each value; never returns normally.
 */
package app.chat2

private class CollectFollowUps(private val viewModel: LibraryRepository) {
    suspend operator fun invoke(): Nothing {
        viewModel.keys.state.collect {  }
    }
}
