package app.project

/** The project list's view model, as the project screens name it: MoveViewModel (the graph's). */
typealias ConversationViewModel = MoveViewModel
