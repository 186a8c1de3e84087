/*
 * A no-argument action whose kind selects its behaviour. Kind 0 passes a new ItemSyncTask to
 * U5.C_2.x, using androidx.lifecycle.T_2.j of the HomeViewModel. Any other kind builds a kind-0
 * copy and either runs it at once or hands it to acknowledgeLegal.
 */
package app.chat4;

import app.download.ChatAction;

public final class LoadChatAction implements K5.a_2 {
    public final int kind;
    public final HomeViewModel viewModel;
    public final ChatAction source;

    public LoadChatAction(HomeViewModel homeViewModel, ChatAction chatAction, int i) {
        this.kind = i;
        this.viewModel = homeViewModel;
        this.source = chatAction;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HomeViewModel homeViewModel = this.viewModel;
                U5.C_2.x(androidx.lifecycle.T_2.j(homeViewModel), null, null, new ItemSyncTask(homeViewModel, this.source, null), 3);
                break;
            default:
                HomeViewModel homeViewModel2 = this.viewModel;
                ChatAction chatAction = this.source;
                // Example: with source REQUIRES_ACK, the kind-0 action goes to acknowledgeLegal
                // instead of running. With any other source, it runs at once, so the sync starts
                // immediately.
                LoadChatAction loadChatAction = new LoadChatAction(homeViewModel2, chatAction, 0);
                if (chatAction != ChatAction.REQUIRES_ACK) {
                    loadChatAction.invoke();
                    break;
                } else {
                    homeViewModel2.acknowledgeLegal(loadChatAction);
                    break;
                }
        }
        return x5.z_2.a;
    }
}
