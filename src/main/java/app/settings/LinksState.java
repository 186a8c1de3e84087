/*
 * Immutable value holding a list of links that is always empty, with equality, hashing and a text
 * form built around that list.
 */
package app.settings;

import androidx.fragment.app.v_2;

import kotlin.collections.EmptyList;

import java.util.List;

public final class LinksState {

    public final List links;

    public LinksState() {
        // Every instance gets the shared empty list, so any two instances compare equal.
        links = EmptyList.INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LinksState)) {
                return false;
            }
            LinksState linksUiState = (LinksState) obj;
            if (!this.links.equals(linksUiState.links)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with Boolean.hashCode(true) times 31, which is 1231 × 31 = 38161, then
        // passes it with the list to v_2.i.
        int result = Boolean.hashCode(true) * 31;
        return v_2.i(links, result, 31);
    }

    @Override
    public final String toString() {
        // The loading and error parts are fixed text, not read from any field.
        return "State(loading=true, links=" + links + ", error=null)";
    }
}
